package tracking;

import app.media.ui.MediaUtils;
import app.media.ui.PickerSupport;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;

/**
 * Immutable snapshot of the tracking data.
 *
 * <p>Lookups made while evaluating the timeline are done against indexes precomputed here
 * (sorted anchor frames, per-track frame bounds, the low-straightness track subset) instead of
 * scanning every track / frame on each call.
 */
public final class TrackingState {

    public final int frameWidth;

    public final int frameHeight;

    public final int totalFrames;

    /** Source frame rate. */
    public final double fps;

    public final int videoTotalFrames;

    /** Recovered tracks. */
    public final List tracks;

    /** Per-frame backfill overrides. */
    public final ArrayList backfill;

    /** Settings the tracking ran with. */
    public final Tuning cfg;

    /** Frame -> camera offset anchors, interpolated by {@link #cameraOffsetAt}. */
    public final HashMap framePoints;

    /** Frame step of the detection pass; the per-frame settings are scaled by it. */
    public final int detectFrameStep;

    /** Microseconds per frame. */
    public final double frameDurationUs;

    /** Sorted frame indices of [framePoints], for binary-search neighbor lookups. */
    public final List framesWithCenter;

    /** Hold / jump limits, scaled to the detection frame step. */
    public final Interpolation model;

    /** Pre-roll / post-roll lengths, in frames. */
    public final int preRollFrames;
    public final int postRollFrames;

    /**
     * Tracks with low straightness (net displacement over path length below the configured
     * minimum). Empty when the filter is off.
     */
    public final Object trackSubset;

    /** First / last frame of each track, by index in [tracks]. */
    public final int[] trackFirstFrame;
    public final int[] trackLastFrame;

    /*
     * The values above under the names pass 2 and the anonymizer read: width and height are
     * frameWidth and frameHeight, frameCount is totalFrames.
     */
    public final int width;
    public final int height;
    public final double frameRate;
    public final double stepUs;
    public final int frameCount;
    public final int[] startIndices;
    public final int[] endIndices;
    public final int preRoll;
    public final int postRoll;
    public final Object crookedTracks;
    public final Interpolation interpolation;
    public final ArrayList backfills;
    public final Tuning settings;

    public TrackingState(
        int frameWidth,
        int frameHeight,
        int videoTotalFrames,
        double fps,
        int totalFrames,
        List tracks,
        ArrayList backfill,
        Tuning cfg,
        HashMap framePoints,
        int detectFrameStep
    ) {
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.videoTotalFrames = videoTotalFrames;
        this.fps = fps;
        this.totalFrames = totalFrames;
        this.tracks = tracks;
        this.backfill = backfill;
        this.cfg = cfg;
        this.framePoints = framePoints;
        this.detectFrameStep = detectFrameStep;
        // 25 fps gives 40000 µs per frame. An fps of 0 yields Infinity here rather than an
        // exception.
        frameDurationUs = 1E06 / fps;
        // Assigned before the straightness loop because cameraOffsetAt reads this list and
        // framePoints.
        this.framesWithCenter = CollectionsKt.sorted(framePoints.keySet());
        // Per-frame limits are converted to per-step ones.
        this.model = new Interpolation(
            cfg.trackMaxGap * detectFrameStep,
            cfg.trackMaxJumpBoxes < Double.MAX_VALUE ? cfg.trackMaxJumpBoxes / detectFrameStep : Double.MAX_VALUE,
            cfg.trackMaxJumpBoxesTotal,
            cfg.interpolateMinConfidence,
            cfg.interpolateMaxScaleRate > 0
                ? Math.pow(cfg.interpolateMaxScaleRate + 1.0, 1.0 / detectFrameStep) - 1.0
                : Double.MAX_VALUE
        );
        // The roll lengths are scaled like the gap limit: preRoll 3 with a detection step of 2
        // gives 6 frames.
        this.preRollFrames = cfg.preRoll * detectFrameStep;
        this.postRollFrames = cfg.postRoll * detectFrameStep;

        Object trackSubset;
        // A minimum straightness of 0 or below turns the filter off, and then no path stats are
        // computed.
        if (cfg.interpolateMinStraightness <= 0.0) {
            trackSubset = SetsKt.emptySet();
        } else {
            Set subset = new HashSet<>();
            for (Object track : tracks) {
                // This calls cameraOffsetAt during construction, so framePoints and
                // framesWithCenter must already be set above.
                PathStats stats = PickerSupport.computeTrackStats((Timeline) track, frame -> cameraOffsetAt((Integer) frame));
                // Tracks with too few anchors are never part of the subset.
                if (stats.anchors >= cfg.straightnessMinAnchors) {
                    // Net displacement over path length: 1 for a straight path.
                    double straightness = stats.pathLength > 1e-9 ? stats.netDisplacement / stats.pathLength : 1.0;
                    // Strict comparison: a track exactly at the minimum stays out. Net 30 over
                    // path 100 gives 0.3, which is added when the minimum is 0.5. A zero-length
                    // path counts as 1.0, so it is never added while the minimum is at most 1.
                    if (straightness < cfg.interpolateMinStraightness) subset.add(track);
                }
            }
            trackSubset = subset;
        }
        this.trackSubset = trackSubset;

        // Entry i belongs to tracks.get(i). These arrays are rebuilt with every new state, so the
        // order of [tracks] must not change afterwards.
        int[] ff = new int[this.tracks.size()];
        for (int i = 0; i < ff.length; i++) {
            ff[i] = ((Timeline) this.tracks.get(i)).firstFrame();
        }
        this.trackFirstFrame = ff;
        int[] lf = new int[this.tracks.size()];
        for (int i = 0; i < lf.length; i++) {
            lf[i] = ((Timeline) this.tracks.get(i)).lastFrame();
        }
        this.trackLastFrame = lf;

        this.width = frameWidth;
        this.height = frameHeight;
        this.frameRate = fps;
        this.stepUs = frameDurationUs;
        this.frameCount = totalFrames;
        this.startIndices = ff;
        this.endIndices = lf;
        this.preRoll = preRollFrames;
        this.postRoll = postRollFrames;
        this.crookedTracks = trackSubset;
        this.interpolation = model;
        this.backfills = backfill;
        this.settings = cfg;
    }

    /**
     * Predicts where the box drifts during a hold, from the track's nearest known box before
     * [frame] (forward) or after it (backward).
     */
    public final Box interpolate(Timeline track, int targetFrame, int frame, Box lastTrusted, boolean forward) {
        // Neither hold mode on -> return the trusted box as-is.
        if (!cfg.holdFollowsCamera && !cfg.holdVelocityDrift) return lastTrusted;
        // Every call scans all of the track's frames. A key equal to [frame] is excluded in both
        // directions.
        HashMap frameMap = track.frames;
        Integer neighbor;
        if (forward) {
            ArrayList earlier = new ArrayList<>();
            for (Object key : frameMap.keySet()) {
                if (((Number) key).intValue() < frame) earlier.add(key);
            }
            neighbor = (Integer) CollectionsKt.maxOrNull((Iterable<Integer>) earlier);
        } else {
            ArrayList later = new ArrayList<>();
            for (Object key : frameMap.keySet()) {
                if (((Number) key).intValue() > frame) later.add(key);
            }
            neighbor = (Integer) CollectionsKt.minOrNull((Iterable<Integer>) later);
        }
        // When there is no neighbor on that side, null is passed as the neighbor box and [frame]
        // as its frame.
        return MediaUtils.advanceAlongPath(
            targetFrame,
            frame,
            lastTrusted,
            neighbor != null ? (Box) frameMap.get(neighbor) : null,
            neighbor != null ? neighbor.intValue() : frame,
            offsetFrame -> cameraOffsetAt((Integer) offsetFrame),
            cfg.holdFollowsCamera,
            cfg.holdVelocityDrift,
            cfg.holdMaxDriftBoxes
        );
    }

    /** True when one of [supportingTracks] has a box overlapping the override's box at its frame. */
    public static final boolean hasSupport(List supportingTracks, Backfill override) {
        // The loop would also return false here; this line only returns early for an empty list.
        if (supportingTracks.isEmpty()) return false;
        for (Object t : supportingTracks) {
            // Only the track's box at the override's [to] frame counts, and the IoU must be
            // strictly above 0.1.
            Box boxAt = (Box) ((Timeline) t).frames.get(override.to);
            if (boxAt != null && boxAt.iou(override.box) > 0.1) return true;
        }
        return false;
    }

    /**
     * Returns a new state without the tracks whose id is in [trackIds]. An empty set returns this
     * same instance.
     */
    public final TrackingState removeTracks(Set trackIds) {
        if (trackIds.isEmpty()) return this;
        ArrayList removed = new ArrayList<>();
        ArrayList kept = new ArrayList<>();
        for (Object track : this.tracks) {
            if (trackIds.contains(((Timeline) track).id)) {
                removed.add(track);
            } else {
                kept.add(track);
            }
        }
        ArrayList keptBackfill = new ArrayList<>();
        for (Object override : this.backfill) {
            // Only drop what loses its last support; an override no removed track supported stays.
            boolean losesAllSupport = hasSupport(removed, (Backfill) override) && !hasSupport(kept, (Backfill) override);
            if (!losesAllSupport) keptBackfill.add(override);
        }
        // Building through the constructor recomputes the straightness subset and frame bounds for
        // the kept tracks. The same cfg and framePoints instances are passed on.
        return new TrackingState(
            this.frameWidth,
            this.frameHeight,
            this.videoTotalFrames,
            this.fps,
            this.totalFrames,
            kept,
            keptBackfill,
            this.cfg,
            this.framePoints,
            this.detectFrameStep
        );
    }

    /**
     * Camera offset at [frame]: exact on an anchor, linearly interpolated between the bracketing
     * anchors otherwise, clamped to the first / last anchor outside their range. Empty -> origin.
     */
    public final Vec2 cameraOffsetAt(int frame) {
        List frames = this.framesWithCenter;
        // With no anchors at all, every frame maps to a new Vec2().
        if (frames.isEmpty()) return new Vec2();
        HashMap map = this.framePoints;
        Integer integerFrame = frame;
        Vec2 exact = (Vec2) map.get(integerFrame);
        if (exact != null) return exact;
        int idx = CollectionsKt.binarySearch(frames, frame, 0, frames.size());
        // A negative result becomes the insertion point -idx - 1.
        if (idx < 0) idx = -idx - 1;
        // Frames before the first anchor, or after the last one below, take that anchor's offset
        // unchanged.
        if (idx <= 0) return (Vec2) MapsKt.getValue(map, CollectionsKt.first(frames));
        if (idx >= frames.size()) return (Vec2) MapsKt.getValue(map, CollectionsKt.last(frames));
        int af = ((Number) frames.get(idx - 1)).intValue();
        int bf = ((Number) frames.get(idx)).intValue();
        Vec2 a = (Vec2) MapsKt.getValue(map, af);
        Vec2 b = (Vec2) MapsKt.getValue(map, bf);
        // With anchors at 10 (x 0) and 20 (x 50), frame 14 gives t 0.4 and x 20.
        double t = (double) (frame - af) / (bf - af);
        return new Vec2(a.x + (b.x - a.x) * t, a.y + (b.y - a.y) * t);
    }
}
