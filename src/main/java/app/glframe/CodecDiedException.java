package app.glframe;

/**
 * A codec failed while decoding. midStream tells that it died on a running stream (not at setup);
 * decoderInfo is DecoderDiagnostics.describeDecoder's line for the codec.
 */
public final class CodecDiedException extends RuntimeException {
    public final boolean midStream;
    public final String decoderInfo;

    public CodecDiedException(boolean midStream, String decoderInfo, Throwable cause) {
        super("decoder died" + (midStream ? " mid-stream" : "") + ": " + decoderInfo, cause);
        this.midStream = midStream;
        this.decoderInfo = decoderInfo;
    }
}
