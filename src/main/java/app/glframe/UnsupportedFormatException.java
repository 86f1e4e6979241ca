package app.glframe;

/** A decoded frame comes in a pixel layout the ARGB conversion cannot read. */
public final class UnsupportedFormatException extends IllegalStateException {
    public UnsupportedFormatException(String message) {
        super(message);
    }
}
