package quavadex.ApiFile;

public class Async_Notification {

    public Async_Notification() {
    }
}
