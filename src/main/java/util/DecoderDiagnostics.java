package util;

import java.util.Locale;

/** Helpers for the decoder's diagnostics. */
public final class DecoderDiagnostics {
    private DecoderDiagnostics() {
    }

    /**
     * One line naming a decoder and what it decodes, for the logs and CodecDiedException. For
     * example "c2.android.avc.decoder 1920x1080 @29.97 fps HDR".
     */
    public static String describeDecoder(String codecName, int width, int height, double frameRate, boolean hdr) {
        return codecName + " " + width + "x" + height + " @" + String.format(Locale.ROOT, "%.2f", frameRate) + " fps"
                + (hdr ? " HDR" : " SDR");
    }
}
