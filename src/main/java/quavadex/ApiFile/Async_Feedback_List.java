package quavadex.ApiFile;

public class Async_Feedback_List {

    public Async_Feedback_List() {
    }
}
