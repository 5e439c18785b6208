package quavadex.ApiFile;

public class Async_DoubtChatFatch {

    public Async_DoubtChatFatch() {
    }
}
