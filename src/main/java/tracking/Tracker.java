/*
 * Holds tracking parameters and running state for sweeps every sweepInterval frames. The fixed
 * limits include maxAge 12, graceFrames 12 and the 0.1 match threshold, the adjustable limits
 * include maxLag and minScore, and the state includes the list of tracks and the latest frame
 * seen. predict moves a track's box by the change in an offset, and isActive checks a track
 * against lastFrame and these limits, so its result depends on lastFrame being current.
 */
package tracking;

import pools.ExecutorHolder;
import java.util.ArrayList;

public final class Tracker {

    public final double matchThreshold;
    public final int maxAge;

    public float followConfidence;
    public final int cropInterval;
    public final ArrayList tracks;
    public int lastFrame;

    public final ExecutorHolder pool;
    public float minScore;
    public final int graceFrames;
    public final int sweepInterval;
    public final double windowScale;
    public final double mergeIou;
    public int maxLag;
    public boolean mergeCropRois;
    public float cropConfidence;
    public float sweepConfidence;
    public double weakMatchIou;
    public final TileBuilder tileBuilder;
    public int lastSweepFrame;
    public double weakAreaRatio;

    public Tracker(TileBuilder tileBuilder, int sweepInterval, int cropInterval) {
        this.tileBuilder = tileBuilder;
        this.sweepInterval = sweepInterval;
        this.cropInterval = cropInterval;
        this.windowScale = 2.4d;
        this.maxAge = 12;
        this.maxLag = Integer.MAX_VALUE;
        this.minScore = 0.0F;
        this.graceFrames = 12;
        this.matchThreshold = 0.1d;
        this.sweepConfidence = 0.0F;
        this.cropConfidence = 0.0F;
        this.followConfidence = 0.0F;
        this.weakMatchIou = 0.35d;
        this.weakAreaRatio = 0.5d;
        this.mergeCropRois = false;
        this.mergeIou = 0.25d;
        this.tracks = new ArrayList();
        this.lastSweepFrame = Integer.MIN_VALUE;
        this.lastFrame = Integer.MIN_VALUE;
        this.pool = new ExecutorHolder(3, false);
    }

    /** Shifts the track's box by how far the offset moved since it was last seen. */
    public static Box predict(TrackState track, Vec2 latestOffset) {
        Box box = track.box;
        // Example: box x 0.3 with the offset x moving from 0.1 to 0.15 gives predicted x 0.35;
        // width and height are unchanged and no scores are copied.
        double x = box.x + (latestOffset.x - track.lastOffset.x);
        double y = box.y + (latestOffset.y - track.lastOffset.y);
        double w = box.w;
        double h = box.h;
        return new Box(x, y, w, h, 0.0f, null, 0.0f, 0.0f, null, 0.0f, null, 2032);
    }

    public final boolean isActive(TrackState trackState) {
        // A track is active while at most maxAge frames have passed since its lastMatchFrame and at
        // most maxLag since its lastConfirmedFrame. When minScore is positive, it must also still be within
        // graceFrames of initialFrame or have reached minScore. While maxLag stays at
        // Integer.MAX_VALUE the lag test always passes, and while minScore is 0 the score test
        // does too.
        return this.lastFrame - trackState.lastMatchFrame <= this.maxAge && this.lastFrame - trackState.lastConfirmedFrame <= this.maxLag && (this.minScore <= 0.0f || this.lastFrame - trackState.initialFrame <= this.graceFrames || trackState.score >= this.minScore);
    }
}
