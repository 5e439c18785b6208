package quavadex.ApiFile;

public class Async_INFOMATTER {

    public Async_INFOMATTER() {
    }
}
