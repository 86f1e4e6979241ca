package tracking;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntProgression;
import kotlin.ranges.RangesKt;

/**
 * Frame-by-frame association of boxes into tracks: IoU matching against the camera-compensated
 * last box, a centroid-distance fallback, optional histogram confirmation and a maximum track age.
 */
public final class TrackMatcher {

    /** Frames a track may go unmatched before it counts as lost. */
    public final int maxAge;

    /** IoU at or above which a candidate matches by overlap; below it the centroid fallback is tried. */
    public final double matchThreshold;

    public final boolean globalMatch;

    /** Minimum histogram similarity for a match; 0 or less disables the check. */
    public final double histogramThreshold;

    public final ArrayList tracks;
    public final ArrayList frameIndices;
    public final ArrayList histograms;
    public final ArrayList openTracks;
    public final HashMap offsetsByFrame;

    public TrackMatcher(boolean globalMatch, double histogramThreshold) {
        // Both values are fixed; only globalMatch and the histogram threshold come from the caller.
        this.matchThreshold = 0.2;
        this.maxAge = 15;
        this.globalMatch = globalMatch;
        this.histogramThreshold = histogramThreshold;
        this.tracks = new ArrayList();
        this.frameIndices = new ArrayList();
        this.histograms = new ArrayList();
        this.openTracks = new ArrayList();
        this.offsetsByFrame = new HashMap();
    }

    /**
     * Match score of candidate box [candidate] for track [track], or null when they don't match.
     * Overlap matches score above 1, centroid-fallback matches between 0 and 1.
     */
    public static final Double matchScore(
        TrackMatcher matcher,
        Vec2 cameraOffset,
        List candidates,
        List candidateHistograms,
        int candidate,
        int track
    ) {
        // [track] indexes the parallel lists tracks, frameIndices and histograms, so those lists
        // must stay the same length.
        Object lastFrameObj = matcher.frameIndices.get(track);
        Intrinsics.checkNotNullExpressionValue(lastFrameObj, "get(...)");
        int lastFrame = ((Number) lastFrameObj).intValue();
        Box last = (Box) ((Timeline) matcher.tracks.get(track)).frames.get(lastFrame);
        // A track with no box at its recorded last frame never matches.
        if (last == null) return null;
        Vec2 lastOffset = (Vec2) matcher.offsetsByFrame.get(lastFrame);
        // With no offset recorded for that frame, the shift below is zero.
        if (lastOffset == null) lastOffset = cameraOffset;
        // Last box shifted by the camera movement since its frame.
        Box predicted = new Box(
            cameraOffset.x - lastOffset.x + last.x,
            cameraOffset.y - lastOffset.y + last.y,
            last.w,
            last.h,
            0.0F, null, 0.0F, 0.0F, null, 0.0F, null, 2032
        );
        Box box = (Box) candidates.get(candidate);
        double iou = predicted.iou(box);
        Double score;
        if (iou >= matcher.matchThreshold) {
            // Adding 1 keeps any overlap match (at least 1.2) above any centroid match (at most
            // 1.0).
            score = iou + 1.0;
        } else {
            // Centroid fallback: centers close relative to the box size and similar areas.
            double distance = Math.hypot(predicted.centerX() - box.centerX(), predicted.centerY() - box.centerY());
            // The mean of each box's larger side: 40x20 and 60x30 give a size of 50, a radius of
            // 40, and at distance 10 a score of 0.75.
            double size = (Math.max(box.w, box.h) + Math.max(last.w, last.h)) * 0.5;
            double predictedArea = predicted.area();
            double boxArea = box.area();
            // A zero area on either side gives a ratio of 0, which rejects the candidate.
            double areaRatio = predictedArea > 0.0 && boxArea > 0.0
                ? Math.min(predictedArea, boxArea) / Math.max(predictedArea, boxArea)
                : 0.0;
            // A size of zero or less is rejected before the radius is used as a divisor.
            if (!(size <= 0.0)) {
                double radius = size * 0.8;
                // The distance must be strictly inside the radius and the area ratio strictly
                // above 0.5, so the score lies in (0, 1].
                if (!(distance >= radius) && !(areaRatio <= 0.5)) {
                    score = 1.0 - distance / radius;
                } else {
                    score = null;
                }
            } else {
                score = null;
            }
        }
        if (score == null) return null;
        double minSimilarity = matcher.histogramThreshold;
        // A threshold of 0 or below skips the histogram check entirely.
        if (minSimilarity > 0.0) {
            float[] trackHistogram = (float[]) matcher.histograms.get(track);
            float[] boxHistogram = candidateHistograms != null ? (float[]) CollectionsKt.getOrNull(candidateHistograms, candidate) : null;
            // When either histogram is missing, the check is skipped and the geometric score
            // stands.
            if (trackHistogram != null && boxHistogram != null) {
                // Mean Bhattacharyya coefficient over the 64-bin channels filled in both histograms.
                double sum = 0.0;
                int channels = 0;
                IntProgression channelStarts = RangesKt.step(RangesKt.until(0, 128), 64);
                int from = channelStarts.getFirst();
                int end = channelStarts.getLast();
                int step = channelStarts.getStep();
                if (step > 0 && from <= end || step < 0 && end <= from) {
                    for (; ; from += step) {
                        int to = from + 64;
                        boolean trackFilled = false;
                        for (int k = from; k < to; k++) {
                            if (trackHistogram[k] > 0.0F) {
                                trackFilled = true;
                                break;
                            }
                        }
                        boolean boxFilled = false;
                        // The box channel is only inspected when the track channel has data.
                        if (trackFilled) {
                            for (int k = from; k < to; k++) {
                                if (boxHistogram[k] > 0.0F) {
                                    boxFilled = true;
                                    break;
                                }
                            }
                        }
                        if (boxFilled) {
                            double coefficient = 0.0;
                            for (int k = from; k < to; k++) {
                                coefficient += Math.sqrt((double) trackHistogram[k] * boxHistogram[k]);
                            }
                            sum += coefficient;
                            channels++;
                        }
                        // Stops after processing the last channel start.
                        if (from == end) break;
                    }
                }
                // With no channel filled in both histograms, the result is NaN. NaN <
                // minSimilarity is false, so the match is kept.
                double similarity = channels == 0 ? Double.NaN : sum / channels;
                if (similarity < minSimilarity) return null;
            }
        }
        return score;
    }
}
