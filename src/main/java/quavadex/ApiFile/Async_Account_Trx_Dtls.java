package quavadex.ApiFile;

public class Async_Account_Trx_Dtls {

    public Async_Account_Trx_Dtls() {
    }
}
