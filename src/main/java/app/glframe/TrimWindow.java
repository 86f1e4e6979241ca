package app.glframe;

/**
 * The part of a video to export, in microseconds of the (cut) source: from startUs, included, to
 * endUs, excluded. Output timestamps count from startUs.
 */
public final class TrimWindow {
    public final long startUs;
    public final long endUs;

    public TrimWindow(long startUs, long endUs) {
        this.startUs = startUs;
        this.endUs = endUs;
    }

    /** Whether a source timestamp lies in the window. */
    public final boolean contains(long ptsUs) {
        return ptsUs >= startUs && ptsUs < endUs;
    }

    @Override
    public String toString() {
        return "TrimWindow(startUs=" + startUs + ", endUs=" + endUs + ")";
    }
}
