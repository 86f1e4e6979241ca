/*
 * Holds the current box of one track, its running score, its last matched and last confirmed
 * frames, and the offset recorded with the box; initialFrame keeps the starting frame fixed.
 */
package tracking;

public final class TrackState {
    public final int initialFrame;

    public int lastConfirmedFrame;

    public Box box;

    public int lastMatchFrame;

    public float score;

    public Vec2 lastOffset;

    public TrackState(int i, Box box, Vec2 vec2) {
        this.lastMatchFrame = i;
        this.box = box;
        this.lastOffset = vec2;
        this.lastConfirmedFrame = i;
        this.initialFrame = i;
        Float fValueOf = Float.valueOf(box.score);
        // A NaN box score starts the track at 0.
        fValueOf = Float.isNaN(fValueOf.floatValue()) ? null : fValueOf;
        this.score = fValueOf != null ? fValueOf.floatValue() : 0.0f;
    }
}
