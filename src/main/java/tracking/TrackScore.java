/*
 * Holds one track's scoring: the combined score, its head and body parts, counts of anchors and
 * bodies, a frame list and a noBlur flag. equals, hashCode and toString cover every field, so two
 * results match only when all eight fields agree.
 */
package tracking;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class TrackScore {
    public final Timeline track;
    public final float score;
    public final float head;
    public final float body;
    public final int anchors;
    public final int bodies;
    public final List frames;

    public final boolean noBlur;

    /**
     * frames is stored as given, not copied, so later changes to that list through the caller's
     * reference alter equals and hashCode.
     */
    public TrackScore(Timeline track, float score, float head, float body, int anchors, int bodies, List frames, boolean noBlur) {
        this.track = track;
        this.score = score;
        this.head = head;
        this.body = body;
        this.anchors = anchors;
        this.bodies = bodies;
        this.frames = frames;
        this.noBlur = noBlur;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof TrackScore)) return false;
        TrackScore that = (TrackScore) other;
        if (!Intrinsics.areEqual(this.track, that.track)) return false;
        // Float.compare counts NaN as equal to NaN and 0.0 as different from -0.0, in step with
        // Float.hashCode below.
        if (Float.compare(this.score, that.score) != 0) return false;
        if (Float.compare(this.head, that.head) != 0) return false;
        if (Float.compare(this.body, that.body) != 0) return false;
        if (this.anchors != that.anchors) return false;
        if (this.bodies != that.bodies) return false;
        // List equality compares elements in order, so the same frames in a different order do not
        // match.
        if (!Intrinsics.areEqual(this.frames, that.frames)) return false;
        return this.noBlur == that.noBlur;
    }

    public int hashCode() {
        // Dereferences track and frames directly, so hashing throws unless both are non-null, even
        // though equals goes through Intrinsics.areEqual.
        int result = this.track.hashCode();
        result = result * 31 + Float.hashCode(this.score);
        result = result * 31 + Float.hashCode(this.head);
        result = result * 31 + Float.hashCode(this.body);
        result = result * 31 + Integer.hashCode(this.anchors);
        result = result * 31 + Integer.hashCode(this.bodies);
        result = result * 31 + this.frames.hashCode();
        result = result * 31 + Boolean.hashCode(this.noBlur);
        return result;
    }

    public String toString() {
        return "TrackScore(track=" + this.track + ", score=" + this.score + ", head=" + this.head + ", body=" + this.body + ", anchors=" + this.anchors + ", bodies=" + this.bodies + ", frames=" + this.frames + ", noBlur=" + this.noBlur + ")";
    }
}
