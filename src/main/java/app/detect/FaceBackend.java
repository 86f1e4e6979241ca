package app.detect;

import android.graphics.Bitmap;

/**
 * Face detector abstraction. Implementations wrap a concrete detector.
 */
public interface FaceBackend {
    /**
     * Releases the wrapped detector; BlazeFaceBackend logs close failures rather than throwing.
     */
    void close();

    /**
     * The region-detector session for one frame: detection on the whole frame
     * ({@code detect(null)}) or within a region of interest.
     */
    RegionDetector createSession(Bitmap bitmap);

    /** One-line description of the backend. */
    String describe();
}
