package quavadex.ApiFile;

public class Async_UpdateTestStatus {

    public Async_UpdateTestStatus() {
    }
}
