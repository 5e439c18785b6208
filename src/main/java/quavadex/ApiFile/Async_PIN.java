package quavadex.ApiFile;

public class Async_PIN {

    public Async_PIN() {
    }
}
