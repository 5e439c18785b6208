package quavadex.ApiFile;

public class Async_CreateServerTestRecords {

    public Async_CreateServerTestRecords() {
    }
}
