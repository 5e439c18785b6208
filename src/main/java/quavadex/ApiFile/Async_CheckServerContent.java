package quavadex.ApiFile;

public class Async_CheckServerContent {

    public Async_CheckServerContent() {
    }
}
