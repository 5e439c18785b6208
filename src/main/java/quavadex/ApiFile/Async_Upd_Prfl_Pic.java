package quavadex.ApiFile;

public class Async_Upd_Prfl_Pic {

    public Async_Upd_Prfl_Pic() {
    }
}
