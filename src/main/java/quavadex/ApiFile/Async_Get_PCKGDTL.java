package quavadex.ApiFile;

public class Async_Get_PCKGDTL {

    public Async_Get_PCKGDTL() {
    }
}
