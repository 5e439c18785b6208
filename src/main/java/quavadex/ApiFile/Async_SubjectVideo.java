package quavadex.ApiFile;

public class Async_SubjectVideo {

    public Async_SubjectVideo() {
    }
}
