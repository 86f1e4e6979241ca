/*
 * Pairs an index with an on/off flag, both fixed at construction.
 */
package app.glframe;

public final class FrameFlag {
    public final int index;
    public final boolean enabled;

    public FrameFlag(int index, boolean enabled) {
        this.index = index;
        this.enabled = enabled;
    }
}
