package quavadex.ApiFile;

public class Async_TSInstruction {

    public Async_TSInstruction() {
    }
}
