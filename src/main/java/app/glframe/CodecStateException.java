package app.glframe;

/**
 * The media at hand cannot be processed as asked: for example a file to cut that holds no video
 * track. The message says what is missing.
 */
public final class CodecStateException extends IllegalStateException {
    public CodecStateException(String message) {
        super(message);
    }
}
