package quavadex.ApiFile;

public class Async_MyIssue {

    public Async_MyIssue() {
    }
}
