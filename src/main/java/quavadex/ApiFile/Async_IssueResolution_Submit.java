package quavadex.ApiFile;

public class Async_IssueResolution_Submit {

    public Async_IssueResolution_Submit() {
    }
}
