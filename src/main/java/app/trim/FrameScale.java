package app.trim;

import kotlin.ranges.RangesKt;

/**
 * Maps horizontal positions to times within a duration, and back.
 *
 * @property inputWidth The full width
 * @property margin The inset at both ends
 * @property scale The zoom level
 * @property offset The offset
 * @property durationMs The duration that the scaled content width spans
 */
public final class FrameScale {

    public final float margin;
    public final float scale;
    public final float offset;

    public final long duration;

    /** Width without margins, zoom is applied on this */
    public final float innerWidth;

    public final float contentWidth;
    public final float excess;

    /**
     * innerWidth is at least 1. For example, width 1000, margin 20 and scale 2 give innerWidth
     * 960, contentWidth 1920 and excess 960.
     */
    public FrameScale(float inputWidth, float margin, float scale, float offset, long durationMs) {
        this.margin = margin;
        this.scale = scale;
        this.offset = offset;
        this.duration = durationMs;

        innerWidth = Math.max(1f, inputWidth - 2 * margin);
        contentWidth = scale * innerWidth;
        excess = Math.max(0f, contentWidth - innerWidth);
    }

    /**
     * Maps a position to a time in the duration's unit. Positions outside the content clamp to 0
     * or duration.
     */
    public long toTime(float position) {
        var span = contentWidth;

        var ratio = (double) (position - margin + offset) / span;
        var time = ratio * duration;
        // NaN occurs with scale 0 when the position lands exactly at the content start.
        if (Double.isNaN(time)) {
            throw new IllegalArgumentException("Cannot round NaN value.");
        }

        // Clamp to [0, duration]
        var bounded = RangesKt.coerceIn(Math.round(time), 0L, duration);
        return bounded;
    }

    /**
     * With duration 0 the result is NaN or infinite.
     */
    public float toPosition(long time) {
        float ratio = (float) time / duration;
        var span = contentWidth;
        return ratio * span + margin - offset;
    }
}
