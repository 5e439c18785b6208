package quavadex.ApiFile;

public class Async_MyIssue_Submit {

    public Async_MyIssue_Submit() {
    }
}
