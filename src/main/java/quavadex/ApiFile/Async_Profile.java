package quavadex.ApiFile;

public class Async_Profile {

    public Async_Profile() {
    }
}
