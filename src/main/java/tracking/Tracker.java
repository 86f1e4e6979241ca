/*
 * Holds tracking parameters and running state for a frame of frameWidth by frameHeight. The fixed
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

    public float meanHeight;
    public final int frameHeight;
    public final ArrayList tracks;
    public int lastFrame;

    public final ExecutorHolder history;
    public float minScore;
    public final int graceFrames;
    public final int frameWidth;
    public final double maxScale;
    public final double smoothing;
    public int maxLag;
    public boolean locked;
    public float meanWidth;
    public float bestScore;
    public double alphaFast;
    public final TileBuilder detector;
    public int minFrame;
    public double alphaSlow;

    public Tracker(TileBuilder detector, int frameWidth, int frameHeight) {
        this.detector = detector;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.maxScale = 2.4d;
        this.maxAge = 12;
        this.maxLag = Integer.MAX_VALUE;
        this.minScore = 0.0F;
        this.graceFrames = 12;
        this.matchThreshold = 0.1d;
        this.bestScore = 0.0F;
        this.meanWidth = 0.0F;
        this.meanHeight = 0.0F;
        this.alphaFast = 0.35d;
        this.alphaSlow = 0.5d;
        this.locked = false;
        this.smoothing = 0.25d;
        this.tracks = new ArrayList();
        this.minFrame = Integer.MIN_VALUE;
        this.lastFrame = Integer.MIN_VALUE;
        this.history = new ExecutorHolder(3, false);
    }

    /** Shifts the track's box by how far the offset moved since it was last seen. */
    public static Box predict(TrackState track, Vec2 latestOffset) {
        Box box = track.box;
        // Example: box x 0.3 with the offset x moving from 0.1 to 0.15 gives predicted x 0.35;
        // width and height are unchanged and no scores are copied.
        double d = box.x + (latestOffset.x - track.lastOffset.x);
        double d2 = box.y + (latestOffset.y - track.lastOffset.y);
        double d3 = box.w;
        double d4 = box.h;
        return new Box(d, d2, d3, d4, 0.0f, null, 0.0f, 0.0f, null, 0.0f, null, 2032);
    }

    public final boolean isActive(TrackState trackState) {
        // A track is active while at most maxAge frames have passed since its firstFrame and at
        // most maxLag since its lastFrame. When minScore is positive, it must also still be within
        // graceFrames of initialFrame or have reached minScore. While maxLag stays at
        // Integer.MAX_VALUE the lag test always passes, and while minScore is 0 the score test
        // does too.
        return this.lastFrame - trackState.firstFrame <= this.maxAge && this.lastFrame - trackState.lastFrame <= this.maxLag && (this.minScore <= 0.0f || this.lastFrame - trackState.initialFrame <= this.graceFrames || trackState.score >= this.minScore);
    }
}
