package quavadex.ApiFile;

public class Async_GetServerSwipe {

    public Async_GetServerSwipe() {
    }
}
