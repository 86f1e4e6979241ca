package app.glframe;

/** A rendered frame waiting in one of the renderer's framebuffer slots, with its output time. */
public final class Timestamped {
    public final long timeUs;
    public final int slot;

    public Timestamped(long timeUs, int slot) {
        this.timeUs = timeUs;
        this.slot = slot;
    }
}
