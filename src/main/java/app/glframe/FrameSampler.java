/*
 * Builds the masks for one frame of a tracked source. For a frame index, sampleAt walks every
 * track of the shared TrackingState and takes one of three boxes: the track's own box at that
 * frame, a box interpolated between its nearest neighbours, or a held box just outside the track's
 * range. It then adds the boxes of every backfill constraint that covers the frame, and passes the
 * collected boxes to MaskBoxFactory.buildMasks with the state's frame bounds and the processing
 * settings. The constructor also fixes sampleCount from the state's frameCount and an optional trim
 * window.
 */
package app.glframe;

import app.media.ui.MediaUtils;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.math.MathKt;
import kotlin.ranges.RangesKt;
import tracking.Backfill;
import tracking.Box;
import tracking.BoxSource;
import tracking.Interpolation;
import tracking.MaskBoxFactory;
import tracking.ProcessingSettings;
import tracking.SourcedBox;
import tracking.Timeline;
import tracking.TrackingState;
import tracking.Tuning;
import tracking.Vec2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public final class FrameSampler {
    public final String sourcePath;
    public final String outputPath;
    /**
     * sampleAt reads this state on every call: the tracks with their parallel startIndices and
     * endIndices arrays, the window and gap limits, the smoother and the backfill constraints.
     */
    public final TrackingState tracking;
    public final ProcessingSettings settings;
    public final Overlay overlay;
    public final Function1 onProgress;
    /** The cancel check: true once the export is to stop. */
    public final Function0 cancelCheck;
    public final TrimWindow trim;
    public final CropRect cropRect;
    /**
     * Equals frameCount when no trim window is given.
     */
    public final int sampleCount;

    public final ProgressReporter progress;

    public FrameSampler(
        String sourcePath,
        String outputPath,
        TrackingState trackingState,
        ProcessingSettings processingSettings,
        Overlay overlay,
        Function1 onProgress,
        Function0 cancelCheck,
        TrimWindow trimWindow,
        CropRect cropRect
    ) {
        this.sourcePath = sourcePath;
        this.outputPath = outputPath;
        this.tracking = trackingState;
        this.settings = processingSettings;
        this.overlay = overlay;
        this.onProgress = onProgress;
        this.cancelCheck = cancelCheck;
        this.trim = trimWindow;
        this.cropRect = cropRect;
        int count = trackingState.frameCount;
        if (trimWindow != null) {
            // Number of frames inside the trim window, clamped to [1, max(1, frameCount)]
            double fps = trackingState.fps;
            // Example: frameCount 300 at 30 fps caps the end at 10,000,000 µs, so a window from
            // 2,000,000 to 6,000,000 µs spans (6e6 − 2e6) × 30 / 1e6 = 120 frames before rounding
            // and bounding. A window that starts past the cap gives a negative span.
            count = RangesKt.coerceIn(MathKt.roundToInt((Math.min(trimWindow.endUs, (long) (count * 1E06 / fps)) - trimWindow.startUs) * fps / 1E06), 1, Math.max(1, count));
        }
        this.sampleCount = count;
        this.progress = new ProgressReporter(onProgress);
    }

    public final boolean isCancelled() {
        return (Boolean) cancelCheck.invoke();
    }

    /** The decoder's filter: a frame is exported when its timestamp lies in the trim window, if any. */
    public final boolean keep(long ptsUs) {
        return trim == null || trim.contains(ptsUs);
    }

    public final ArrayList sampleAt(int i) {
        TrackingState trackingState = tracking;
        ArrayList sourced = new ArrayList();
        int trackIndex = 0;
        for (Object obj : trackingState.tracks) {
            Timeline timeline = (Timeline) obj;
            if (!timeline.frames.isEmpty()) {
                int startIndex = trackingState.startIndices[trackIndex];
                int endIndex = trackingState.endIndices[trackIndex];
                int windowSize = trackingState.preRoll;
                // A track contributes only when i lies in [startIndex − windowSize, endIndex +
                // postRoll], with negative limits treated as zero. For example, start 10, end 50,
                // window 3 and gap limit 5 admit frames 7 through 55.
                if (i >= startIndex - Math.max(0, windowSize) && i <= Math.max(0, trackingState.postRoll) + endIndex) {
                    boolean contains = ((Set) trackingState.crookedTracks).contains(timeline);
                    Interpolation interpolation = trackingState.interpolation;
                    HashMap frames = timeline.frames;
                    Box box = (Box) frames.get(i);
                    // Interpolation is tried only when the track has no box at i and is not in
                    // crookedTracks. A crooked track with no box goes straight to the hold branch
                    // below.
                    if (box == null && !contains) {
                        // Interpolates between the nearest anchors around i unless the pair is rejected
                        lerp:
                        {
                            ArrayList earlierKeys = new ArrayList();
                            for (Object key : frames.keySet()) {
                                if (((Number) key).intValue() < i) {
                                    earlierKeys.add(key);
                                }
                            }
                            // The earlier anchor comes from the keys below i and the later one
                            // from the keys above i. A null result on either side skips
                            // interpolation, so the frame can still fall through to the hold
                            // branch.
                            Integer previousKey = (Integer) CollectionsKt.maxOrNull((Iterable<Integer>) earlierKeys);
                            if (previousKey == null) {
                                break lerp;
                            }
                            int previous = previousKey;
                            ArrayList laterKeys = new ArrayList();
                            for (Object key : frames.keySet()) {
                                if (((Number) key).intValue() > i) {
                                    laterKeys.add(key);
                                }
                            }
                            Integer nextKey = (Integer) CollectionsKt.minOrNull((Iterable<Integer>) laterKeys);
                            if (nextKey == null) {
                                break lerp;
                            }
                            int gap = nextKey.intValue() - previous;
                            // The gap is always at least 2 here, because the later key > i > the
                            // earlier key. Anchors farther apart than maxGap are not bridged.
                            if (gap > interpolation.maxGap) {
                                break lerp;
                            }
                            Box previousBox = (Box) frames.get(previousKey);
                            if (previousBox == null) {
                                break lerp;
                            }
                            Box nextBox = (Box) frames.get(nextKey);
                            if (nextBox == null) {
                                break lerp;
                            }
                            float minConfidence = interpolation.minAnchorConfidence;
                            if (minConfidence > 0.0f) {
                                float previousScore = previousBox.score;
                                // A NaN score passes this check, and a threshold of 0 or less
                                // turns the check off.
                                if (!Float.isNaN(previousScore) && previousScore < minConfidence) {
                                    break lerp;
                                }
                                float nextScore = nextBox.score;
                                if (!Float.isNaN(nextScore) && nextScore < minConfidence) {
                                    break lerp;
                                }
                            }
                            double maxScaleRate = interpolation.maxScaleRatePerFrame;
                            if (maxScaleRate < Double.MAX_VALUE) {
                                double previousSide = Math.sqrt(previousBox.area());
                                double nextSide = Math.sqrt(nextBox.area());
                                // Rejects the pair when the per-frame geometric growth of side
                                // length (the square root of area) exceeds the limit. For example,
                                // areas 100 and 400 over a gap of 4 give (20/10)^(1/4) − 1 ≈ 0.19.
                                // A zero-area anchor skips this test.
                                if (!(previousSide <= 0.0d) && !(nextSide <= 0.0d)
                                        && !(Math.pow(Math.max(previousSide, nextSide) / Math.min(previousSide, nextSide), 1.0d / Math.max(1, gap)) - 1.0d <= maxScaleRate)) {
                                    break lerp;
                                }
                            }
                            double maxJumpPerFrame = interpolation.maxJumpPerFrame;
                            double maxJumpTotal = interpolation.maxJumpTotal;
                            if (maxJumpPerFrame < Double.MAX_VALUE || maxJumpTotal < Double.MAX_VALUE) {
                                Vec2 offset = trackingState.cameraOffsetAt(previousKey.intValue());
                                Vec2 nextOffset = trackingState.cameraOffsetAt(nextKey.intValue());
                                double cameraDx = nextOffset.x - offset.x;
                                double cameraDy = nextOffset.y - offset.y;
                                int steps = Math.max(1, Math.abs(gap));
                                // The change in camera offset between the anchors is subtracted,
                                // so motion caused only by the camera does not count as a jump.
                                double dx = nextBox.centerX() - previousBox.centerX() - cameraDx;
                                double dy = nextBox.centerY() - previousBox.centerY() - cameraDy;
                                double size = Math.max(1.0E-6d, Math.max(Math.max(previousBox.w, previousBox.h), Math.max(nextBox.w, nextBox.h)));
                                // Example: a 50-unit move between boxes whose largest side is 25,
                                // over 5 frames, gives 0.4 per frame and 2.0 in total. Each value
                                // is checked against its own limit.
                                double jump = Math.hypot(dx, dy) / size / steps;
                                if (jump > maxJumpPerFrame || jump * gap > maxJumpTotal) {
                                    break lerp;
                                }
                            }
                            // Example: anchors at 10 and 14 with i = 11 give a fraction of 0.25.
                            double fraction = (double) (i - previous) / gap;
                            box = MediaUtils.lerpPathPoint(previousBox, nextBox, fraction);
                        }
                    }
                    if (box != null) {
                        // A box found directly in frames is tagged ANCHOR, and one produced by
                        // interpolation is tagged INTERPOLATED.
                        BoxSource boxSource = frames.containsKey(Integer.valueOf(i)) ? BoxSource.ANCHOR : BoxSource.INTERPOLATED;
                        Box resolved = box.resolveMask();
                        sourced.add(new SourcedBox(resolved, boxSource));
                    } else {
                        BoxSource heldSource = BoxSource.HELD;
                        // Frames endIndex+1 through endIndex+postRoll are projected from the last
                        // box with true passed to interpolate. Frames within windowSize before
                        // startIndex are projected from the first box with false. A frame inside
                        // the range that still has no box adds nothing.
                        if (i <= endIndex + trackingState.postRoll && endIndex + 1 <= i) {
                            Box endBox = (Box) frames.get(endIndex);
                            if (endBox != null) {
                                sourced.add(new SourcedBox(trackingState.interpolate(timeline, i, endIndex, endBox, true).resolveMask(), heldSource));
                            }
                        } else if (startIndex - windowSize <= i && i < startIndex) {
                            Box startBox = (Box) frames.get(startIndex);
                            if (startBox != null) {
                                sourced.add(new SourcedBox(trackingState.interpolate(timeline, i, startIndex, startBox, false).resolveMask(), heldSource));
                            }
                        }
                    }
                }
            }
            // The counter advances even for empty tracks, so it stays aligned with startIndices
            // and endIndices.
            trackIndex++;
        }
        ArrayList activeBackfills = new ArrayList();
        for (Object obj : trackingState.backfills) {
            Backfill backfill = (Backfill) obj;
            // Backfill ranges are half-open: from is included and to is excluded.
            if (i >= backfill.from && i < backfill.to) {
                activeBackfills.add(obj);
            }
        }
        for (Backfill backfill : (ArrayList<Backfill>) activeBackfills) {
            Tuning tuning = trackingState.settings;
            Box backfillBox;
            // With holdFollowsCamera off, the stored box is used as is. Otherwise advanceAlongPath
            // derives the box from i, the range end, cameraOffsetAt passed as a bound reference,
            // and holdMaxDriftBoxes.
            if (!tuning.holdFollowsCamera) {
                backfillBox = backfill.box;
            } else {
                int to = backfill.to;
                Function1<Integer, Vec2> cameraOffset = trackingState::cameraOffsetAt;
                backfillBox = MediaUtils.advanceAlongPath(i, to, backfill.box, null, to, cameraOffset, true, false, tuning.holdMaxDriftBoxes);
            }
            sourced.add(new SourcedBox(backfillBox, BoxSource.BACKFILL));
        }

        // The sources are dropped here, so buildMasks receives only the boxes: track boxes first,
        // in track order, then backfills.
        ArrayList boxes = new ArrayList(CollectionsKt.collectionSizeOrDefault(sourced, 10));
        for (SourcedBox item : (ArrayList<SourcedBox>) sourced) {
            boxes.add(item.box);
        }
        return MaskBoxFactory.buildMasks(boxes, trackingState.width, trackingState.height, settings);
    }
}
