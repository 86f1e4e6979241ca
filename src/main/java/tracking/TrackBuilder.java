/*
 * Turns per-frame detection boxes from a video into tracks, analysing one display frame in every
 * stride frames. processFrame is called once per analysed frame. Without a tracker it stores the
 * full-image regions. With a tracker it alternates full sweeps with searches in crops around
 * predicted boxes, and records accepted boxes, optional colour histograms and backfill windows.
 * updateOffset estimates camera motion between analysed frames into cameraOffset and offsets,
 * which prediction and the later motion filters read. buildTracks runs after the last frame: it
 * links stored boxes into Timelines, chains fragments, filters, smooths masks, shuts down the
 * worker pool and rescales frame indices to display frames.
 */
package tracking;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import kotlin.math.MathKt;
import pools.ExecutorHolder;
import kotlin.NoWhenBranchMatchedException;
import tasks.SubmitTask;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntProgressionIterator;
import kotlin.ranges.RangesKt;
import app.media.ui.MediaUtils;
import app.media.ui.PickerSupport;
import app.trim.StateLambda;
import app.video.TrackResult;
import app.detect.RegionDetector;
import kotlin.Triple;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Builds tracks from per-frame detections.
 *
 * Each analysed frame is either swept over the whole image or searched only around the
 * predicted boxes of active tracks. The collected boxes are then matched into tracks,
 * merged across short gaps, filtered and returned together with the camera offsets.
 */
public final class TrackBuilder {

    /**
     * Image buffer read for histograms, laid out at the histogramSize width and height; it is only used
     * when pixelsFrame equals the frame being processed.
     */
    public int[] pixels;
    /**
     * Buffer from the last frame that updateOffset accepted, compared at motionSize against the
     * next newer frame.
     */
    public int[] lastPixels;

    // Configuration
    public final Tuning settings;
    /**
     * Aspect ratio: above 1 picks the first orientation in the grid loop, and it sets the short
     * side of motionSize and histogramSize.
     */
    public final double aspect;
    /**
     * Display frames per analysed frame, never below 1; with 30 fps and timelineFps 10 it is 3, so
     * display frame 7 maps to analysed frame 2.
     */
    public final int stride;
    /**
     * TileBuilder with oriented grids; used directly for every frame when there is no tracker.
     */
    public final TileBuilder tileBuilder;
    /**
     * Null unless mobile; null makes processFrame sweep every frame and makes buildTracks skip the
     * evidence filters and the pool shutdown.
     */
    public final Tracker tracker;
    /**
     * Frame interval times stride, so a crop interval of 2 with stride 3 gives 6 display frames.
     */
    public final int searchRange;
    /**
     * Pixel size pair for updateOffset buffers: long side 128, short side 128 divided or
     * multiplied by aspect, never below 16.
     */
    public final Pair motionSize;
    /**
     * True only when a positive look-similarity threshold is configured.
     */
    public final boolean captureHistograms;
    /**
     * Same rule as motionSize with 384; these are the dimensions passed with pixels to the histogram
     * code.
     */
    public final Pair histogramSize;
    /**
     * Size the pass-1 driver scales each frame to before detection: the same rule as motionSize
     * with 960, the student model's long side.
     */
    public final Pair<Integer, Integer> backendDim;

    // Storage
    public final HashMap boxesByFrame;
    /**
     * Analysed frame index to a list of 128-bin histograms, one per stored box of that frame,
     * matched by list position.
     */
    public final HashMap histogramsByFrame;
    /**
     * Starts at Integer.MIN_VALUE so no histograms are taken until this is set to the current
     * frame index.
     */
    public int pixelsFrame;
    /**
     * Backfill windows, one per track started on a sweep frame after frame 0; buildTracks copies
     * and prunes them.
     */
    public final ArrayList backfills;
    /**
     * Analysed frames handled by a full sweep; buildTracks uses this to split each track's frames
     * into sweep and crop evidence.
     */
    public final HashSet anchoredFrames;
    /**
     * Analysed frame index to cumulative camera offset; every reader substitutes a zero Vec2 for a
     * missing frame.
     */
    public final HashMap offsets;
    /**
     * Integer.MIN_VALUE makes the first updateOffset call only store its buffer, with no motion
     * estimate.
     */
    public int lastOffsetFrame;
    /**
     * Running sum of estimated camera shifts, replaced rather than mutated on each update.
     */
    public Vec2 cameraOffset;

    /**
     * Create a TrackBuilder with all configuration.
     *
     * @param processing Detection settings (precision level and tile overlap)
     * @param settings Tracking parameters
     * @param mobile If true, a tracker is created and crops are searched between sweeps
     * @param aspect Aspect ratio used to size the grids and histogram boxes
     * @param fps Frame rate of the source
     */
    public TrackBuilder(ProcessingSettings processing, Tuning settings, boolean mobile, double aspect, double fps) {
        this.settings = settings;
        this.aspect = aspect;
        // Rounds the ratio of source fps to timeline fps, so 25 fps at a 12 fps timeline gives 2.
        this.stride = Math.max(1, MathKt.roundToInt(fps / settings.timelineFps));

        Precision precision = processing.precision;
        // The first flag is the inverse of mobile; grid sizes come from the precision level and
        // overlap from processing.
        TileBuilder builder = new TileBuilder(!mobile, precision.gridSizes(), processing.tileOverlap, settings.expansionFactor, settings.faceMaskPadding, settings.videoFaceMaskFrom, false, 0.0F, 960);
        builder.dropGroupBoxes = settings.dropGroupBoxes;
        float sweepConfidence = settings.sweepConfidence;
        // In mobile mode every box passes the builder, because the tracker applies its own sweep
        // and crop score gates later.
        builder.minScore = mobile ? 0.0F : sweepConfidence;
        float followConfidence = settings.followConfidence;
        // strongScore gets sweepConfidence only in mobile mode when followConfidence is below
        // sweepConfidence; otherwise it is 0.
        builder.strongScore = mobile && followConfidence < sweepConfidence ? sweepConfidence : 0.0F;

        // Orient every grid to the aspect ratio.
        Iterable gridList = builder.grids;
        Intrinsics.checkNotNullParameter(gridList, "grids");
        // Each grid is rebuilt with its larger and smaller dimension ordered by aspect: a 5x3 grid
        // becomes Grid(3, 5) when aspect is 1.5 and Grid(5, 3) when aspect is 0.5 or exactly
        // 1.
        ArrayList oriented = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(gridList, 10));
        for (Grid grid : (Iterable<Grid>) gridList) {
            int columns = grid.columns;
            int rows = grid.rows;
            int max = Math.max(columns, rows);
            int min = Math.min(grid.columns, rows);
            oriented.add(aspect > 1.0 ? new Grid(min, max) : new Grid(max, min));
        }
        // The grid list is replaced before the builder is stored and handed to the tracker, so
        // both see the oriented grids.
        builder.grids = oriented;
        tileBuilder = builder;

        int frameInterval = settings.cropInterval;
        Tracker created;
        if (mobile) {
            // The tracker gets the sweep interval and the crop interval; its lastSweepFrame,
            // sweepInterval and cropInterval drive the sweep and crop schedule in processFrame.
            created = new Tracker(tileBuilder, settings.sweepInterval, frameInterval);
            // The tracker holds the sweep, crop and follow gates, the weak IoU and the weak area
            // ratio, and processFrame reads them from there.
            created.mergeCropRois = settings.mergeTrackerCrops;
            created.maxLag = settings.sweepConfirmTtl;
            created.minScore = settings.minPeakConfidence;
            created.sweepConfidence = sweepConfidence;
            created.cropConfidence = settings.cropConfidence;
            created.followConfidence = followConfidence;
            created.weakMatchIou = settings.weakMatchIou;
            created.weakAreaRatio = settings.weakAreaRatio;
        } else {
            created = null;
        }
        tracker = created;

        // Without a tracker the crop interval comes from precision instead: ordinal 0 gives 4,
        // ordinal 1 gives 1, and any other level throws NoWhenBranchMatchedException.
        if (tracker == null) {
            int ordinal = precision.ordinal();
            if (ordinal != 0) {
                if (ordinal != 1) {
                    throw new NoWhenBranchMatchedException();
                }
                frameInterval = 1;
            } else {
                frameInterval = 4;
            }
        }
        // With stride 3 and interval 4 this is 12 display frames.
        searchRange = frameInterval * stride;

        // Aspect 1.78 gives (128, 71); aspect 0.5 gives (64, 128); aspect 16 would give 8, so the
        // floor raises it to 16.
        motionSize = aspect >= 1.0 ? new Pair(Integer.valueOf(128), Integer.valueOf(Math.max(16, (int) (128.0 / aspect))))
                : new Pair(Integer.valueOf(Math.max(16, (int) (aspect * 128.0))), Integer.valueOf(128));
        // Set from the look-similarity setting that TrackMatcher also receives in buildTracks.
        captureHistograms = settings.trackMinLookSimilarity > 0.0;
        // Scale 1.78 gives (384, 215).
        histogramSize = aspect >= 1.0 ? new Pair(Integer.valueOf(384), Integer.valueOf(Math.max(16, (int) (384.0 / aspect))))
                : new Pair(Integer.valueOf(Math.max(16, (int) (aspect * 384.0))), Integer.valueOf(384));
        // Scale 1.78 gives (960, 539).
        backendDim = aspect >= 1.0 ? new Pair<>(960, Math.max(16, (int) (960.0 / aspect)))
                : new Pair<>(Math.max(16, (int) (aspect * 960.0)), 960);

        boxesByFrame = new HashMap<>();
        histogramsByFrame = new HashMap<>();
        // No frame has been matched to pixels yet, which keeps histogram capture off until
        // pixelsFrame is assigned.
        pixelsFrame = Integer.MIN_VALUE;
        backfills = new ArrayList<>();
        anchoredFrames = new HashSet<>();
        offsets = new HashMap<>();
        // Lets the first real frame index count as newer in updateOffset.
        lastOffsetFrame = Integer.MIN_VALUE;
        cameraOffset = new Vec2();
    }

    /**
     * True when the track's box at frameIdx scores at least sweepConfidence, or when its score is
     * NaN; frameIdx must be one of the track's frames.
     */
    public static final boolean isScoreAbove(TrackBuilder builder, Timeline track, int frameIdx) {
        Object det = track.frames.get(frameIdx);
        Intrinsics.checkNotNull(det);
        float score = ((Box) det).score;
        return Float.isNaN(score) || score >= builder.settings.sweepConfidence;
    }

    /**
     * Groups every box of the kept tracks by frame index, then removes from backfills, in place,
     * each entry that the StateLambda built over that map selects; buildTracks calls it after each
     * filter stage.
     */
    public static void pruneBackfills(ArrayList backfills, ArrayList tracks) {
        HashMap map = new HashMap<>();
        Iterator iterator = tracks.iterator();
        while (iterator.hasNext()) {
            for (Map.Entry entry : (Set<Map.Entry>) ((Timeline) iterator.next()).frames.entrySet()) {
                int frameIdx = ((Number) entry.getKey()).intValue();
                Box det = (Box) entry.getValue();
                // Boxed key so map lookups and puts use Integer keys.
                Integer frame = frameIdx;
                Object frameBoxes = map.get(frame);
                if (frameBoxes == null) {
                    frameBoxes = new ArrayList<>();
                    map.put(frame, frameBoxes);
                }
                ((List) frameBoxes).add(det);
            }
        }
        // The final argument selects the removeWhere variant; the list passed in is the one
        // modified.
        CollectionsKt.retainAll(backfills, new StateLambda(6, map));
    }

    /**
     * Returns null when the frame needs neither a sweep nor a crop search; otherwise the crop
     * count, weak-box count and sweep flag. sweepDetector is the full-image detector, and cropDetectors lists
     * the detectors used for crops, one per worker.
     */
    public final SweepResult processFrame(int dispFrame, RegionDetector sweepDetector, ArrayList cropDetectors) throws InterruptedException, ExecutionException {
        Intrinsics.checkNotNullParameter(sweepDetector, "sweep");
        // Integer division maps display frames to analysed frames; with stride 3, frames 6, 7 and
        // 8 all map to 2 and overwrite one entry.
        int frameIdx = dispFrame / stride;

        // Without a tracker every frame stores its regions and returns before anchoredFrames,
        // histograms and backfills are touched.
        if (tracker == null) {
            boxesByFrame.put(frameIdx, tileBuilder.collectRegions(sweepDetector, this.aspect));
            return new SweepResult(0, 0, true);
        }

        Vec2 offset = cameraOffset;
        Intrinsics.checkNotNullParameter(offset, "cameraOffset");
        // Only ever raised, so out-of-order calls do not lower the tracker's frame.
        tracker.lastFrame = Math.max(tracker.lastFrame, frameIdx);
        ArrayList tracks = tracker.tracks;
        StateLambda expired = new StateLambda(5, tracker);
        Intrinsics.checkNotNullParameter(tracks, "<this>");
        // Drops tracks selected by the StateLambda built over the tracker, before the sweep
        // decision and matching see them.
        CollectionsKt.removeAll(tracks, expired);

        int lastSweepFrame = tracker.lastSweepFrame;
        boolean shouldSweep;
        // A sweep is due unless one ran fewer than sweepInterval frames ago: with lastSweepFrame 10
        // and sweepInterval 5, frames 11 to 14 skip and frame 15 sweeps. Checking for MIN_VALUE first
        // also avoids the overflow frameIdx minus MIN_VALUE would cause.
        if (lastSweepFrame != Integer.MIN_VALUE && frameIdx - lastSweepFrame < tracker.sweepInterval) {
            shouldSweep = false;
        } else {
            shouldSweep = true;
        }

        // Only active tracks get crop windows; matching below still compares against every track.
        ArrayList detections = new ArrayList<>();
        for (Object element : tracks) {
            if (tracker.isActive((TrackState) element)) {
                detections.add(element);
            }
        }

        DetectionResult result;
        // Between sweeps a crop search runs only on frames divisible by cropInterval with at least
        // one active track; with cropInterval 2, frame 13 returns null and stores nothing.
        if (!shouldSweep && (frameIdx % tracker.cropInterval != 0 || detections.isEmpty())) {
            result = null;
        } else {
            TileBuilder builder = tracker.tileBuilder;
            List region;
            int cropsRequested;
            if (shouldSweep) {
                // Records this frame as the newest sweep, restarting the sweepInterval countdown.
                tracker.lastSweepFrame = frameIdx;
                region = builder.collectRegions(sweepDetector, aspect);
                cropsRequested = 0;
            } else {
                // Search area around each active track's predicted box.
                ArrayList predictions = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(detections, 10));
                for (TrackState track : (ArrayList<TrackState>) detections) {
                    // Prediction uses the current camera offset, so the offset should already be
                    // updated for this frame.
                    Box predicted = Tracker.predict(track, offset);
                    double height = predicted.height;
                    double width = predicted.width;
                    // The window is widened to match the larger side in aspect-corrected units,
                    // then multiplied by windowScale and capped at the whole frame. A 0.1 by 0.2 box
                    // with aspect 2 and windowScale 3 gives wide 0.1, w 0.3 and h 0.6.
                    double wide = Math.max(width, height / aspect);
                    double windowScale = tracker.windowScale;
                    double w = Math.min(1.0, wide * windowScale);
                    double h = Math.min(1.0, Math.max(width * aspect, height) * windowScale);
                    // Clamping to 1 minus the size keeps the whole window inside the frame; a
                    // window of size 1 is pinned to 0.
                    double x = RangesKt.coerceIn(predicted.centerX() - w / 2.0, 0.0, 1.0 - w);
                    double y = RangesKt.coerceIn(predicted.centerY() - h / 2.0, 0.0, 1.0 - h);
                    predictions.add(new Box(x, y, w, h, 0.0F, null, 0.0F, 0.0F, null, 0.0F, null, 2032));
                }

                // Merge overlapping search areas until none overlap enough.
                if (tracker.mergeCropRois) {
                    // Works on a new list because entries are replaced and removed during merging.
                    predictions = new ArrayList<>(predictions);
                    // Passes repeat until one pass merges nothing. When windows i and i1 overlap
                    // by at least tracker.mergeIou, i becomes their bounding box and i1 is
                    // removed. The inner loop then rechecks the same i1 index, which now holds the
                    // next window, against the grown box.
                    boolean changed = true;
                    while (changed) {
                        changed = false;
                        int nextStart;
                        for (int i = 0; i < predictions.size(); i = nextStart) {
                            nextStart = i + 1;
                            int i1 = nextStart;
                            while (i1 < predictions.size()) {
                                Box first = (Box) predictions.get(i);
                                Object other = predictions.get(i1);
                                Intrinsics.checkNotNullExpressionValue(other, "get(...)");
                                if (first.iou((Box) other) >= tracker.mergeIou) {
                                    Box current = (Box) predictions.get(i);
                                    Box second = (Box) predictions.get(i1);
                                    // Union bounding box: boxes spanning x 0 to 0.4 and 0.2 to 0.6
                                    // become one box from 0 to 0.6.
                                    double newX = Math.min(current.x, second.x);
                                    double newY = Math.min(current.y, second.y);
                                    predictions.set(i,
                                            new Box(newX, newY, Math.max(current.right(), second.right()) - newX,
                                            Math.max(current.bottom(), second.bottom()) - newY, 0.0F, null, 0.0F, 0.0F, null, 0.0F, null,
                                            2032));
                                    predictions.remove(i1);
                                    changed = true;
                                    continue;
                                }
                                i1++;
                            }
                        }
                    }
                }

                // Counted after merging, so it reports the crops actually searched.
                cropsRequested = predictions.size();
                ArrayList found;
                // Parallel search needs at least two detectors and two windows; n is the smaller
                // count, so four detectors and three windows use three workers.
                if (cropDetectors.size() > 1 && predictions.size() > 1) {
                    int n = Math.min(cropDetectors.size(), predictions.size());
                    // Each worker writes to its own list, so no list is shared between threads;
                    // the lists are concatenated in worker order afterwards.
                    ArrayList[] assignments = new ArrayList[n];
                    for (int idx = 0; idx < n; idx++) {
                        assignments[idx] = new ArrayList<>();
                    }
                    BoxWorker worker = new BoxWorker(predictions, assignments, cropDetectors, n);
                    ExecutorHolder pool = tracker.pool;
                    ExecutorService current = (ExecutorService) pool.executor;
                    // The pool is kept across frames and only replaced when missing or smaller
                    // than n: a 2-thread pool is shut down for a 3-window frame, while a later
                    // 2-window frame reuses the 3-thread pool.
                    if (current == null || pool.size < n) {
                        if (current != null) {
                            current.shutdown();
                        }
                        pool.executor = Executors.newFixedThreadPool(n);
                        pool.size = n;
                    }
                    ExecutorService executor = (ExecutorService) pool.executor;
                    Intrinsics.checkNotNull(executor);
                    // One task per worker index, all sharing the same BoxWorker.
                    IntProgression workerRange = RangesKt.until(0, n);
                    ArrayList futures = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(workerRange, 10));
                    Iterator iterator = workerRange.iterator();
                    while (((IntProgressionIterator) iterator).hasNext()) {
                        int index = ((IntProgressionIterator) iterator).nextInt();
                        futures.add(executor.submit(new SubmitTask(index, 2, worker)));
                    }
                    // Future.get blocks until each task ends and rethrows a task failure as
                    // ExecutionException, so found is built only after every worker has finished.
                    for (Future future : (ArrayList<Future>) futures) {
                        future.get();
                    }
                    found = new ArrayList<>();
                    for (int idx = 0; idx < n; idx++) {
                        CollectionsKt.addAll(found, assignments[idx]);
                    }
                } else {
                    // Single-detector path: the first detector in cropDetectors searches every window
                    // in order.
                    RegionDetector detector = (RegionDetector) CollectionsKt.first(cropDetectors);
                    found = new ArrayList<>();
                    Iterator iterator = predictions.iterator();
                    while (iterator.hasNext()) {
                        CollectionsKt.addAll(found, detector.detect((Box) iterator.next()));
                    }
                }

                // Boxes from overlapping windows are merged using builder.mergeIou and
                // tracker.cropConfidence.
                ArrayList merged = BoxUtils.mergeWithFallback(found, builder.mergeIou, tracker.cropConfidence);
                List kept = merged;
                // Duplicate suppression runs only when builder.dropGroupBoxes is set, which the
                // constructor takes from dropGroupBoxes.
                if (builder.dropGroupBoxes) {
                    kept = BoxUtils.suppressDuplicates(merged);
                }
                ArrayList zoomed = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(kept, 10));
                Iterator iterator = kept.iterator();
                while (iterator.hasNext()) {
                    // Each crop result is passed through zoomRegion with the aspect and the
                    // builder's margin, padding and minimum face height before matching.
                    zoomed.add(BoxUtils.zoomRegion((Box) iterator.next(), aspect, builder.margin, builder.padding, builder.minFaceHeight));
                }
                region = zoomed;
            }

            // The strong-score gate is the sweep gate on sweep frames and the crop gate on crop
            // frames.
            float passScore;
            if (shouldSweep) {
                passScore = tracker.sweepConfidence;
            } else {
                passScore = tracker.cropConfidence;
            }

            ArrayList accepted = new ArrayList<>(region.size());
            ArrayList newTracks = new ArrayList<>();
            int weakKept = 0;
            for (Box det : (List<Box>) region) {
                // Track whose predicted box overlaps this detection the most.
                Iterator iterator = tracks.iterator();
                // Picks the track whose predicted box has the highest IoU with this detection; a
                // strict comparison keeps the earlier track on ties, and an empty track list gives
                // null.
                Object best;
                if (!iterator.hasNext()) {
                    best = null;
                } else {
                    best = iterator.next();
                    if (iterator.hasNext()) {
                        double bestIou = Tracker.predict((TrackState) best, offset).iou(det);
                        do {
                            Object candidate = iterator.next();
                            double iou = Tracker.predict((TrackState) candidate, offset).iou(det);
                            if (Double.compare(bestIou, iou) < 0) {
                                bestIou = iou;
                                best = candidate;
                            }
                        } while (iterator.hasNext());
                    }
                }
                TrackState closest = (TrackState) best;
                // The closest track counts as matched only at or above matchThreshold; a weak box
                // can be accepted without matching.
                boolean matched = closest != null && Tracker.predict(closest, offset).iou(det) >= tracker.matchThreshold;

                float score = det.score;
                // A NaN score is treated as strong.
                boolean strong = Float.isNaN(score) || score >= passScore;
                if (!strong) {
                    // A weak detection only counts when it agrees with its track's prediction.
                    if (score < tracker.followConfidence || closest == null) {
                        continue;
                    }
                    Box predicted = Tracker.predict(closest, offset);
                    double iou = predicted.iou(det);
                    boolean accept;
                    // A weak box needs IoU at least weakMatchIou and an area ratio at least weakAreaRatio
                    // against the prediction. Predicted area 0.02 and detection area 0.015 give a
                    // ratio of 0.75, which passes weakAreaRatio 0.6. A zero area rejects the box and
                    // avoids dividing by zero.
                    if (!(iou < tracker.weakMatchIou)) {
                        double predictedArea = predicted.area();
                        double area = det.area();
                        if (!(predictedArea <= 0.0) && !(area <= 0.0)) {
                            accept = Math.min(predictedArea, area) / Math.max(predictedArea, area) >= tracker.weakAreaRatio;
                        } else {
                            accept = false;
                        }
                    } else {
                        accept = false;
                    }
                    if (!accept) {
                        continue;
                    }
                    // Counts only weak boxes that passed both checks; it is returned as
                    // SweepResult's weak count.
                    weakKept++;
                }

                Box keptBox;
                if (strong) {
                    keptBox = det;
                } else {
                    Intrinsics.checkNotNull(closest);
                    // A weak box keeps its centre but takes the track's current size, capped at 1
                    // and clamped: a 0.2 wide track box around centre x 0.95 gives x clamp(0.85,
                    // 0, 0.8) = 0.8.
                    Box box = closest.box;
                    double w = Math.min(box.width, 1.0);
                    double h = Math.min(box.height, 1.0);
                    keptBox = new Box(RangesKt.coerceIn(det.centerX() - w / 2.0, 0.0, 1.0 - w),
                            RangesKt.coerceIn(det.centerY() - h / 2.0, 0.0, 1.0 - h), w, h, det.score, det.keypoints,
                            det.noBlur, det.bodyNoBlur, null, 0.0F, null, 1792);
                }
                accepted.add(keptBox);

                if (matched) {
                    Intrinsics.checkNotNull(closest);
                    // lastMatchFrame is overwritten with each newer matched frame, so a frame older
                    // than the last update does not roll the box, frame or offset back.
                    if (frameIdx >= closest.lastMatchFrame) {
                        closest.box = keptBox;
                        closest.lastMatchFrame = frameIdx;
                        closest.lastOffset = offset;
                        // lastConfirmedFrame moves only on strong matches during sweeps; crop-frame and
                        // weak matches leave it unchanged.
                        if (shouldSweep && strong) {
                            closest.lastConfirmedFrame = frameIdx;
                        }
                    }
                    float keptScore = keptBox.score;
                    // The track keeps the highest non-NaN score it has seen.
                    if (!Float.isNaN(keptScore) && keptScore > closest.score) {
                        closest.score = keptScore;
                    }
                } else if (shouldSweep) {
                    tracks.add(new TrackState(frameIdx, det, offset));
                    newTracks.add(det);
                }
            }

            // Drop tracks that overlap an already kept one.
            ArrayList survivors = new ArrayList<>();
            // Tracks are visited in the order of KeyComparator(3); a track survives unless its box
            // overlaps an earlier survivor by at least builder.mergeIou, so earlier tracks in
            // that order win.
            for (TrackState track : (List<TrackState>) CollectionsKt.sortedWith(tracks, new KeyComparator(3))) {
                boolean distinct = true;
                for (Object other : survivors) {
                    if (((TrackState) other).box.iou(track.box) >= builder.mergeIou) {
                        distinct = false;
                        break;
                    }
                }
                if (distinct) {
                    survivors.add(track);
                }
            }
            // Cleared and refilled in place, so tracker.tracks remains the same list object.
            tracks.clear();
            tracks.addAll(survivors);
            result = new DetectionResult(accepted, newTracks, shouldSweep, cropsRequested, weakKept);
        }

        if (result == null) {
            // No detection ran for this frame, so no boxes, histograms or backfills are recorded.
            return null;
        }
        boolean sweepFrame = result.sweep;
        // Only sweep frames are marked; buildTracks counts track evidence on these separately from
        // crop frames.
        if (sweepFrame) {
            anchoredFrames.add(frameIdx);
        }
        ArrayList frameBoxes = result.boxes;
        // Stores the accepted boxes, with weak ones resized, replacing any earlier entry for this
        // analysed frame.
        boxesByFrame.put(frameIdx, frameBoxes);

        int[] pixels = this.pixels;
        // Histograms are taken only when the pixel buffer is tagged with this frame through
        // pixelsFrame.
        if (pixels != null && pixelsFrame == frameIdx) {
            Pair size = histogramSize;
            int width = ((Number) size.getFirst()).intValue();
            int height = ((Number) size.getSecond()).intValue();
            ArrayList histograms = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(frameBoxes, 10));
            for (Box box : (ArrayList<Box>) frameBoxes) {
                Intrinsics.checkNotNullParameter(box, "b");
                // First half: the box itself; second half: the area below it.
                float[] histogram = new float[128];
                PickerSupport.accumulateHistogram(box.x, box.y, box.right(), box.bottom(), pixels, width, height, histogram, 0);
                double halfWidth = box.width * 0.8;
                double boxHeight = box.height;
                PickerSupport.accumulateHistogram(box.centerX() - halfWidth, 0.15 * boxHeight + box.bottom(),
                        box.centerX() + halfWidth, boxHeight * 1.4 + box.bottom(), pixels, width, height, histogram, 64);
                histograms.add(histogram);
            }
            // Histogram order follows frameBoxes, so buildTracks can fetch a box's histogram by
            // its index.
            histogramsByFrame.put(frameIdx, histograms);
        }

        // No backfill is queued on frame 0, since there is no earlier frame.
        if (frameIdx > 0) {
            for (Box box : (ArrayList<Box>) result.newFaces) {
                // The window reaches back sweepInterval frames, floored at 0: frame 12 with
                // interval 10 starts at 2.
                int from = Math.max(0, frameIdx - settings.sweepInterval);
                Intrinsics.checkNotNullParameter(box, "b");
                double inflate = settings.backfillInflate;
                // The box is enlarged around its centre by backfillInflate, capped at 1 and
                // clamped: a 0.1 box centred at 0.5 with inflate 1.5 becomes 0.15 wide at x 0.425.
                double w = Math.min(1.0, box.width * inflate);
                double h = Math.min(1.0, box.height * inflate);
                double x = RangesKt.coerceIn(box.centerX() - w / 2.0, 0.0, 1.0 - w);
                double y = RangesKt.coerceIn(box.centerY() - h / 2.0, 0.0, 1.0 - h);
                Box inflated = new Box(x, y, w, h, box.score, box.keypoints, 0.0F, 0.0F, null, 0.0F, null, 1984);
                backfills.add(new Backfill(from, frameIdx, inflated));
            }
        }

        // The sweep flag comes from the detection result, which is false for crop-only frames.
        return new SweepResult(result.cropCount, result.weak, sweepFrame);
    }

    /** The frame step TrackingState scales its per-frame limits by: the stride. */
    public final int getDetectFrameStep() {
        return stride;
    }

    /** buildTracks, under the name the pass-1 driver calls. */
    public final TrackResult build() {
        return buildTracks();
    }

    /**
     * Meant to be called once, after all frames: it rebuilds tracks from boxesByFrame, clears the
     * matcher's lists and shuts down the tracker's pool. It returns tracks, pruned backfills,
     * camera offsets and a list of warning and diagnostic strings.
     */
    public final TrackResult buildTracks() {
        ArrayList warnings = new ArrayList<>();
        // The matcher's parallel lists share one index per track: the Timeline, its last frame,
        // its histogram, and in openTracks the indices of tracks still open for matching.
        TrackMatcher matcher = new TrackMatcher(settings.trackGlobalMatch, settings.trackMinLookSimilarity);
        ArrayList tracks = matcher.tracks;
        ArrayList frameIndices = matcher.frameIndices;
        ArrayList histograms = matcher.histograms;
        ArrayList openTracks = matcher.openTracks;
        HashMap offsetsByFrame = matcher.offsetsByFrame;

        // (1) Match each frame's boxes into tracks.
        Set frameKeys = boxesByFrame.keySet();
        Intrinsics.checkNotNullExpressionValue(frameKeys, "<get-keys>(...)");
        // Frames are handled in ascending order so each track grows forward in time.
        Iterator iterator = CollectionsKt.sorted((Iterable) frameKeys).iterator();
        while (iterator.hasNext()) {
            int frameIdx = ((Number) iterator.next()).intValue();
            Object frameBoxes = boxesByFrame.get(frameIdx);
            Intrinsics.checkNotNull(frameBoxes);
            List detections = (List) frameBoxes;
            Vec2 offset = (Vec2) offsets.get(frameIdx);
            // Frames without an offset use zero, as happens when camera compensation is off.
            if (offset == null) {
                offset = new Vec2();
            }
            List frameHistograms = (List) histogramsByFrame.get(frameIdx);

            offsetsByFrame.put(frameIdx, offset);
            // Track indices that HistoryAgePredicate selects for this frame leave the open list
            // for good, since nothing adds them back.
            HistoryAgePredicate stale = new HistoryAgePredicate(frameIdx, matcher);
            Intrinsics.checkNotNullParameter(openTracks, "<this>");
            CollectionsKt.removeAll(openTracks, stale);

            // Null marks a box that has no track yet.
            Integer[] matchedTrackPerDetection = new Integer[detections.size()];
            HashSet matchedTracks = new HashSet<>();
            // Global matching scores every box and open track pair, where a null score means the pair
            // is not allowed. It then assigns greedily in KeyComparator(1) order before the
            // per-box pass.
            if (matcher.globalMatch) {
                ArrayList candidates = new ArrayList<>();
                int count = detections.size();
                for (int boxIndex = 0; boxIndex < count; boxIndex++) {
                    Iterator trackIterator = openTracks.iterator();
                    Intrinsics.checkNotNullExpressionValue(trackIterator, "iterator(...)");
                    while (trackIterator.hasNext()) {
                        Object trackObj = trackIterator.next();
                        Intrinsics.checkNotNullExpressionValue(trackObj, "next(...)");
                        int trackIndex = ((Number) trackObj).intValue();
                        Number score = TrackMatcher.matchScore(matcher, offset, detections, frameHistograms, boxIndex, trackIndex);
                        if (score != null) {
                            candidates.add(new Triple(Double.valueOf(score.doubleValue()), Integer.valueOf(boxIndex), Integer.valueOf(trackIndex)));
                        }
                    }
                }
                if (candidates.size() > 1) {
                    CollectionsKt.sortWith(candidates, new KeyComparator(1));
                }
                // Greedy one-to-one assignment in candidate order.
                Iterator matchIterator = candidates.iterator();
                Intrinsics.checkNotNullExpressionValue(matchIterator, "iterator(...)");
                while (matchIterator.hasNext()) {
                    Object matchObj = matchIterator.next();
                    Intrinsics.checkNotNullExpressionValue(matchObj, "next(...)");
                    Triple match = (Triple) matchObj;
                    int boxIndex = ((Integer) match.getSecond()).intValue();
                    int trackIndex = ((Integer) match.getThird()).intValue();
                    // The first pair in sorted order claims both box and track: with pairs (box0,
                    // track2), (box1, track2), (box1, track0), box0 takes track2 and box1 falls
                    // through to track0.
                    if (matchedTrackPerDetection[boxIndex] == null && !matchedTracks.contains(trackIndex)) {
                        matchedTrackPerDetection[boxIndex] = trackIndex;
                        matchedTracks.add(trackIndex);
                    }
                }
            }

            // Unmatched boxes take the best-scoring free track, or start a new one.
            Iterator boxIterator = detections.iterator();
            int boxIndex = 0;
            while (boxIterator.hasNext()) {
                // Next position, kept separately because boxIndex is still needed to read the
                // histogram and assignment of this box.
                int index = boxIndex + 1;
                Box current = (Box) boxIterator.next();
                Integer bestTrack = matchedTrackPerDetection[boxIndex];
                if (bestTrack == null) {
                    Iterator trackIterator = openTracks.iterator();
                    Intrinsics.checkNotNullExpressionValue(trackIterator, "iterator(...)");
                    double bestScore = 0.0;
                    while (trackIterator.hasNext()) {
                        Object trackObj = trackIterator.next();
                        Intrinsics.checkNotNullExpressionValue(trackObj, "next(...)");
                        int trackIndex = ((Number) trackObj).intValue();
                        if (!matchedTracks.contains(trackIndex)) {
                            Double score = TrackMatcher.matchScore(matcher, offset, detections, frameHistograms, boxIndex, trackIndex);
                            if (score != null) {
                                double value = score;
                                if (value > bestScore) {
                                    bestTrack = trackIndex;
                                    bestScore = value;
                                }
                            }
                        }
                    }
                }
                float[] histogram;
                // getOrNull gives null when the frame has fewer histograms than boxes or none were
                // captured.
                if (frameHistograms != null) {
                    histogram = (float[]) CollectionsKt.getOrNull(frameHistograms, boxIndex);
                } else {
                    histogram = null;
                }

                if (bestTrack != null) {
                    ((Timeline) tracks.get(bestTrack)).frames.put(frameIdx, current);
                    // Records the track's newest frame.
                    frameIndices.set(bestTrack, frameIdx);
                    if (histogram != null) {
                        int trackSlot = bestTrack;
                        float[] stored = (float[]) histograms.get(bestTrack);
                        // For each 64-bin half where the new histogram has a positive bin, the
                        // half becomes 0.3 new plus 0.7 stored if the stored half has any positive
                        // bin, or is replaced by the new half otherwise; halves with no positive
                        // new bin keep the stored values. New 0.4 and stored 0.2 give 0.26.
                        if (stored != null) {
                            // Blend each 64-bin half with the stored histogram.
                            float[] merged = Arrays.copyOf(stored, stored.length);
                            Intrinsics.checkNotNullExpressionValue(merged, "copyOf(...)");
                            IntProgression section = RangesKt.step(RangesKt.until(0, 128), 64);
                            int from = section.getFirst();
                            int to = section.getLast();
                            int step = section.getStep();
                            // Walks the stepped range's section starts, stopping after the section
                            // equal to its end.
                            if (step > 0 && from <= to || step < 0 && to <= from) {
                                while (true) {
                                    int end = from + 64;
                                    for (int position = from; position < end; position++) {
                                        if (!(histogram[position] > 0.0F)) {
                                            continue;
                                        }
                                        float weight = 0.0F;
                                        for (int probe = from; probe < end; probe++) {
                                            if (stored[probe] > 0.0F) {
                                                weight = 0.7F;
                                                break;
                                            }
                                        }
                                        for (int probe = from; probe < end; probe++) {
                                            float storedPart = stored[probe] * weight;
                                            merged[probe] = (1.0F - weight) * histogram[probe] + storedPart;
                                        }
                                        break;
                                    }
                                    if (from == to) {
                                        break;
                                    }
                                    from += step;
                                }
                            }
                            histogram = merged;
                        }
                        // With no stored histogram the new one is stored unchanged.
                        histograms.set(trackSlot, histogram);
                    }
                    // Marks the track as taken so later boxes in this frame cannot join it.
                    matchedTracks.add(bestTrack);
                } else {
                    // A new track appends to all parallel lists together, so its index is
                    // tracks.size() minus 1 in each.
                    Timeline track = new Timeline();
                    track.frames.put(frameIdx, current);
                    tracks.add(track);
                    frameIndices.add(Integer.valueOf(frameIdx));
                    histograms.add(histogram);
                    openTracks.add(Integer.valueOf(tracks.size() - 1));
                }
                boxIndex = index;
            }
        }

        // Copies the tracks before the matcher lists are cleared.
        ArrayList built = new ArrayList<>(tracks);
        tracks.clear();
        frameIndices.clear();
        histograms.clear();
        openTracks.clear();
        offsetsByFrame.clear();

        // (2) Chain-merge track fragments: a later fragment folds into an earlier one when it starts
        // within 15 frames, close to the earlier one's last box and with a similar area.
        ArrayList sortedTracks = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(built, 10));
        // Each track is paired with its first frame and sorted by KeyComparator(0) for chaining.
        for (Timeline track : (ArrayList<Timeline>) built) {
            Integer first = track.firstFrame();
            sortedTracks.add(new Pair(first, track));
        }
        List sortedPairs = CollectionsKt.sortedWith(sortedTracks, new KeyComparator(0));
        ArrayList mergedTracks = new ArrayList<>();
        ArrayList mergedLastFrames = new ArrayList<>();
        ArrayList mergedIndices = new ArrayList<>();

        for (Pair pair : (List<Pair>) sortedPairs) {
            int frameIdx = ((Number) pair.getFirst()).intValue();
            Timeline track = (Timeline) pair.getSecond();
            Box box = (Box) track.frames.get(frameIdx);
            // A track with no box at its first frame is skipped and does not appear in the result.
            if (box == null) {
                continue;
            }

            // Merged tracks selected by FrameAgePredicate from this start frame, the 15-frame
            // limit and their last frames stop being candidates, though they stay in mergedTracks.
            CollectionsKt.removeAll(mergedIndices, new FrameAgePredicate(frameIdx, 15, mergedLastFrames));
            Iterator trackIterator = mergedIndices.iterator();
            Intrinsics.checkNotNullExpressionValue(trackIterator, "iterator(...)");
            HashMap frames = track.frames;
            boolean merged = false;
            while (trackIterator.hasNext()) {
                Object indexObj = trackIterator.next();
                Intrinsics.checkNotNullExpressionValue(indexObj, "next(...)");
                int mergedIndex = ((Number) indexObj).intValue();
                Object mergedObj = mergedTracks.get(mergedIndex);
                Intrinsics.checkNotNullExpressionValue(mergedObj, "get(...)");
                Timeline mergedTrack = (Timeline) mergedObj;
                Object mergedAtObj = mergedLastFrames.get(mergedIndex);
                Intrinsics.checkNotNullExpressionValue(mergedAtObj, "get(...)");
                int mergedAt = ((Number) mergedAtObj).intValue();
                int gap = frameIdx - mergedAt;
                // The fragment must start 1 to 15 frames after the candidate's last frame: last
                // frame 100 and start 110 gives gap 10, while a start at 100 gives 0 and is
                // refused.
                if (gap > 0 && gap <= 15) {
                    HashMap mergedFrames = mergedTrack.frames;
                    Box lastBox = (Box) mergedFrames.get(mergedAt);
                    if (lastBox == null) {
                        continue;
                    }
                    // Centres must be within 0.8 of the last box's larger side and areas must have
                    // a ratio above 0.55. A 0.1 by 0.2 last box allows 0.16, and areas 0.02 and
                    // 0.012 give 0.6.
                    double distance = Math.hypot(lastBox.centerX() - box.centerX(), lastBox.centerY() - box.centerY());
                    double maxDistance = Math.max(lastBox.width, lastBox.height) * 0.8;
                    double frameArea = lastBox.area();
                    double boxArea = box.area();
                    double similarity = frameArea > 0.0 && boxArea > 0.0 ? Math.min(frameArea, boxArea) / Math.max(frameArea, boxArea) : 0.0;
                    if (distance <= maxDistance && similarity > 0.55) {
                        // On frames present in both, the fragment's box overwrites the earlier
                        // one.
                        for (Map.Entry entry : (Set<Map.Entry>) frames.entrySet()) {
                            int entryFrame = ((Number) entry.getKey()).intValue();
                            Box entryBox = (Box) entry.getValue();
                            mergedFrames.put(entryFrame, entryBox);
                        }
                        // The candidate's last frame becomes the later of the two, so the next
                        // fragment measures its gap from there.
                        mergedLastFrames.set(mergedIndex, Math.max(mergedAt, track.lastFrame()));
                        merged = true;
                        // The first qualifying candidate in list order takes the fragment.
                        break;
                    }
                }
            }

            if (!merged) {
                // The fragment is copied into a new Timeline, so the matched Timelines are not
                // shared with the output.
                Timeline newTrack = new Timeline();
                newTrack.frames.putAll(frames);
                mergedTracks.add(newTrack);
                mergedLastFrames.add(Integer.valueOf(track.lastFrame()));
                mergedIndices.add(Integer.valueOf(mergedTracks.size() - 1));
            }
        }

        // A copy, so pruning leaves the builder's own backfills list unchanged.
        ArrayList recoveredBoxes = new ArrayList<>(backfills);

        // (3) Evidence and stability filters.
        ArrayList filteredTracks = mergedTracks;
        if (tracker != null) {
            ArrayList kept = new ArrayList<>();
            for (Object trackObj : mergedTracks) {
                Timeline track = (Timeline) trackObj;
                // Tracks with fewer frames than minAnchors are dropped first.
                if (track.frames.size() < settings.minAnchors) {
                    continue;
                }
                HashMap frames = track.frames;

                Iterable anchorFrames = (Iterable) frames.keySet();
                // Counts frames that are sweep frames and pass isScoreAbove. A track on frames 0,
                // 3, 5 and 6 with sweeps at 0 and 6, all scoring high, has 2 sweep and 2 crop
                // anchors.
                int countSwept = 0;
                if (!(anchorFrames instanceof Collection && ((Collection) anchorFrames).isEmpty())) {
                    for (Number number : (Iterable<Number>) anchorFrames) {
                        int anchorFrame = number.intValue();
                        if (anchoredFrames.contains(anchorFrame) && isScoreAbove(this, track, anchorFrame)) {
                            countSwept++;
                        }
                    }
                }
                if (countSwept < settings.minSweepAnchors) {
                    continue;
                }

                Iterable frameIterableForCrop = (Iterable) frames.keySet();
                int cropVouchers = 0;
                if (!(frameIterableForCrop instanceof Collection && ((Collection) frameIterableForCrop).isEmpty())) {
                    for (Number number : (Iterable<Number>) frameIterableForCrop) {
                        int anchorFrame = number.intValue();
                        // The crop count uses the same score test on frames that were not swept.
                        if (!anchoredFrames.contains(anchorFrame) && isScoreAbove(this, track, anchorFrame)) {
                            cropVouchers++;
                        }
                    }
                }
                if (cropVouchers >= settings.minCropAnchors) {
                    kept.add(trackObj);
                }
            }
            // Backfills are pruned against the tracks that survived the evidence filter.
            pruneBackfills(recoveredBoxes, kept);
            filteredTracks = kept;
        }

        float confidenceGate = settings.sweepConfidence;
        float strongConfidence = settings.strongConfidence;
        double weakRatioMax = settings.maxWeakFraction;
        int minStrong = settings.minStrongAnchors;
        // Runs when either a strong-anchor minimum or a weak-fraction limit below 1 is set.
        if (minStrong > 0 || weakRatioMax < 1.0) {
            int trackCount = filteredTracks.size();
            ArrayList scored = new ArrayList<>();
            for (Object trackObj : filteredTracks) {
                ClusterStats stats = MediaUtils.computeTrackStatistics((Timeline) trackObj, strongConfidence, confidenceGate);
                int count = stats.count;
                // Tracks whose statistics count is 0 skip both checks and are kept.
                if (count != 0) {
                    if (minStrong > 0 && stats.strongCount < minStrong) {
                        continue;
                    }
                    if (weakRatioMax < 1.0) {
                        // Weak share of the counted frames: weakSum 3 over count 10 is 0.3, which
                        // drops the track when maxWeakFraction is 0.25.
                        double weakRatio = count == 0 ? 0.0 : (double) stats.weakSum / count;
                        if (weakRatio > weakRatioMax) {
                            continue;
                        }
                    }
                }
                scored.add(trackObj);
            }
            pruneBackfills(recoveredBoxes, scored);
            // Added whenever this filter runs, even when nothing was dropped.
            warnings.add("score-profile filter dropped " + (trackCount - scored.size()) + " of " + trackCount + " tracks");
            filteredTracks = scored;
        }

        // Per-track diagnostics.
        StateLambda offsetAt = new StateLambda(7, this);
        // Sorting applies only to the diagnostics; filteredTracks keeps its order.
        Iterable sortedForDiagnostics = CollectionsKt.sortedWith(filteredTracks, new KeyComparator(9));
        ArrayList diagnostics = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(sortedForDiagnostics, 10));
        for (Timeline track : (Iterable<Timeline>) sortedForDiagnostics) {
            ClusterStats stats = MediaUtils.computeTrackStatistics(track, strongConfidence, confidenceGate);
            PathStats pathStats = PickerSupport.computeTrackStats(track, offsetAt);
            diagnostics.add("track " + track.firstFrame() + ".." + track.lastFrame() + ": " + stats + " | " + pathStats);
        }
        warnings.addAll(diagnostics);

        // Drop tracks that move together with the camera over enough camera motion.
        double maxResidual = settings.sceneAnchoredMaxResidual;
        ArrayList finalTracks;
        // Runs only with a positive residual limit; otherwise every track passes.
        if (maxResidual > 0.0) {
            finalTracks = new ArrayList<>();
            for (Object sceneTrackObj : filteredTracks) {
                Timeline candidate = (Timeline) sceneTrackObj;
                Intrinsics.checkNotNullParameter(candidate, "track");
                if (!(maxResidual <= 0.0)) {
                    HashMap candidateFrames = candidate.frames;
                    List residualFrames = CollectionsKt.sorted((Iterable) candidateFrames.keySet());
                    Residual residual;
                    // Fewer than two frames gives a NaN mean and 0 steps, so the track is kept.
                    if (residualFrames.size() < 2) {
                        residual = new Residual(Double.NaN, 0.0, 0);
                    } else {
                        int size = residualFrames.size();
                        double residualSum = 0.0;
                        double cameraSum = 0.0;
                        int residualPairs = 0;
                        // For each pair of consecutive track frames, the residual is the box
                        // centre's motion minus the camera's motion, divided by the current box's
                        // larger side. A box moving +0.05 in x with the camera also moving +0.05,
                        // at size 0.1, adds residual 0 and camera motion 0.5.
                        for (int residualFrameIndex = 1; residualFrameIndex < size; residualFrameIndex++) {
                            int prevIndex = residualFrameIndex - 1;
                            Box previousBox = (Box) candidateFrames.get(residualFrames.get(prevIndex));
                            if (previousBox == null) {
                                continue;
                            }
                            Box currentBox = (Box) candidateFrames.get(residualFrames.get(residualFrameIndex));
                            if (currentBox == null) {
                                continue;
                            }
                            Integer prevFrame = (Integer) residualFrames.get(prevIndex);
                            Vec2 previousOffset = (Vec2) offsets.get(prevFrame);
                            if (previousOffset == null) {
                                previousOffset = new Vec2();
                            }
                            Integer currFrame = (Integer) residualFrames.get(residualFrameIndex);
                            Vec2 currentOffset = (Vec2) offsets.get(currFrame);
                            if (currentOffset == null) {
                                currentOffset = new Vec2();
                            }
                            double cameraShiftX = currentOffset.x - previousOffset.x;
                            double cameraShiftY = currentOffset.y - previousOffset.y;
                            double subjectShiftX = currentBox.centerX() - previousBox.centerX() - cameraShiftX;
                            double subjectShiftY = currentBox.centerY() - previousBox.centerY();
                            // The 1e-06 floor avoids dividing by a zero-sized box.
                            double norm = Math.max(1e-06, Math.max(currentBox.width, currentBox.height));
                            residualSum = Math.hypot(subjectShiftX, subjectShiftY - cameraShiftY) / norm + residualSum;
                            cameraSum = Math.hypot(cameraShiftX, cameraShiftY) / norm + cameraSum;
                            residualPairs++;
                        }
                        if (residualPairs == 0) {
                            residual = new Residual(Double.NaN, 0.0, 0);
                        } else {
                            double pairs = residualPairs;
                            residual = new Residual(residualSum / pairs, cameraSum / pairs, residualPairs);
                        }
                    }
                    // A track is dropped only with at least 3 steps, mean camera motion at least
                    // sceneAnchoredMinCameraMotion and mean residual at most the limit. Residual
                    // 0.02 against limit 0.05, with camera motion 0.4 against 0.3, drops it.
                    if (residual.steps >= 3) {
                        double mean = residual.mean;
                        if (!Double.isNaN(mean) && residual.cameraMean >= settings.sceneAnchoredMinCameraMotion && mean <= maxResidual) {
                            continue;
                        }
                    }
                }
                finalTracks.add(sceneTrackObj);
            }
            warnings.add("scene-anchored filter dropped " + (filteredTracks.size() - finalTracks.size()) + " of " + filteredTracks.size() + " tracks");
            // Backfills are pruned again against the final tracks.
            pruneBackfills(recoveredBoxes, finalTracks);
        } else {
            finalTracks = filteredTracks;
        }

        // (4) Jump guard: count gaps bridged faster than the allowed boxes per frame.
        double maxJump = settings.trackMaxJumpBoxes;
        String guardNote;
        // A limit of Double.MAX_VALUE turns the jump report off.
        if (maxJump >= Double.MAX_VALUE) {
            guardNote = null;
        } else {
            int refusedFrames = 0;
            int refused = 0;
            double worst = 0.0;
            for (Object trackObj2 : finalTracks) {
                Timeline track = (Timeline) trackObj2;
                List trackFramesList = CollectionsKt.sorted((Iterable) track.frames.keySet());
                int size = trackFramesList.size();
                for (int frameIndex = 1; frameIndex < size; frameIndex++) {
                    int currentFrame = ((Number) trackFramesList.get(frameIndex)).intValue();
                    int prevIndex = frameIndex - 1;
                    int gap = currentFrame - ((Number) trackFramesList.get(prevIndex)).intValue();
                    // Only gaps of 2 up to trackMaxGap frames are measured; adjacent frames are
                    // never checked.
                    if (gap > 1 && gap <= settings.trackMaxGap) {
                        HashMap frames = track.frames;
                        Object prevBoxForJump = frames.get(trackFramesList.get(prevIndex));
                        Intrinsics.checkNotNull(prevBoxForJump);
                        Box prevBox = (Box) prevBoxForJump;
                        Object currBoxForJump = frames.get(trackFramesList.get(frameIndex));
                        Intrinsics.checkNotNull(currBoxForJump);
                        Box currBox = (Box) currBoxForJump;

                        Vec2 prevOffset = (Vec2) offsets.get(trackFramesList.get(prevIndex));
                        if (prevOffset == null) {
                            prevOffset = new Vec2();
                        }
                        Vec2 currOffset = (Vec2) offsets.get(trackFramesList.get(frameIndex));
                        if (currOffset == null) {
                            currOffset = new Vec2();
                        }

                        double cameraMoveX = currOffset.x - prevOffset.x;
                        double cameraMoveY = currOffset.y - prevOffset.y;
                        // Keeps the divisor at least 1.
                        int frameGap = Math.max(1, Math.abs(gap));
                        // Speed is net centre motion, after camera motion, in larger-box sizes per
                        // frame: 0.3 of movement with box size 0.1 over a gap of 3 is 1.0, which
                        // exceeds a limit of 0.5.
                        double dx = currBox.centerX() - prevBox.centerX() - cameraMoveX;
                        double dy = currBox.centerY() - prevBox.centerY() - cameraMoveY;
                        double boxSize = Math.max(1e-06, Math.max(Math.max(prevBox.width, prevBox.height), Math.max(currBox.width, currBox.height)));
                        double speedPerFrame = Math.hypot(dx, dy) / boxSize / frameGap;
                        if (speedPerFrame > maxJump) {
                            refused++;
                            // A refused gap adds its missing interior frames, so a gap of 3 adds
                            // 2.
                            gap--;
                            worst = Math.max(worst, speedPerFrame);
                            refusedFrames = gap + refusedFrames;
                        }
                    }
                }
            }
            // Only reported as a warning; tracks are not changed here.
            guardNote = "jump guard (>" + maxJump + " box/frame): refused " + refused + " gaps over " + refusedFrames
                    + " frames, fastest " + String.format("%.2f", worst);
        }
        if (guardNote != null) {
            warnings.add(guardNote);
        }

        // (5) Median-smooth the mask boxes of tracks that carry masks.
        for (Timeline track : (ArrayList<Timeline>) finalTracks) {
            // Named for the helper's parameter check.
            Intrinsics.checkNotNullParameter(track, "t");
            HashMap frames = track.frames;
            List sortedFrames = CollectionsKt.sorted((Iterable) frames.keySet());
            // Smoothing needs at least three frames, since each smoothed frame uses one neighbour
            // on each side.
            if (sortedFrames.size() >= 3 && !sortedFrames.isEmpty()) {
                Iterator maskScanIterator = sortedFrames.iterator();
                while (maskScanIterator.hasNext()) {
                    // One masked box anywhere is enough to smooth every interior frame of the
                    // track once; the break below ends the scan.
                    if (((Box) MapsKt.getValue(frames, ((Number) maskScanIterator.next()).intValue())).mask != null) {
                        // Frames without a mask use Box.UNIT in the window, and windows are read
                        // from this copy so earlier smoothing does not feed later medians.
                        ArrayList copyMask = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(sortedFrames, 10));
                        Iterator copyIterator = sortedFrames.iterator();
                        while (copyIterator.hasNext()) {
                            Box mask = ((Box) MapsKt.getValue(frames, ((Number) copyIterator.next()).intValue())).mask;
                            if (mask == null) {
                                mask = Box.UNIT;
                            }
                            copyMask.add(mask);
                        }

                        int sizeWithoutEnds = sortedFrames.size() - 1;
                        // The first and last frames keep their masks.
                        for (int frameIndex = 1; frameIndex < sizeWithoutEnds; frameIndex++) {
                            // Three-entry window centred on the current frame.
                            Iterable neighbours = copyMask.subList(frameIndex - 1, frameIndex + 2);
                            int currentFrame = ((Number) sortedFrames.get(frameIndex)).intValue();
                            Integer frameKey = currentFrame;
                            Box oldBox = (Box) MapsKt.getValue(frames, currentFrame);

                            ArrayList mapped = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(neighbours, 10));
                            for (Box item : (Iterable<Box>) neighbours) {
                                Intrinsics.checkNotNullParameter(item, "it");
                                mapped.add(Double.valueOf(item.x));
                            }
                            // The middle of three sorted values: x values 0.30, 0.50 and 0.32 give
                            // 0.32.
                            double medianX = ((Number) CollectionsKt.sorted(mapped).get(1)).doubleValue();

                            mapped = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(neighbours, 10));
                            for (Box item : (Iterable<Box>) neighbours) {
                                Intrinsics.checkNotNullParameter(item, "it");
                                mapped.add(Double.valueOf(item.y));
                            }
                            double medianY = ((Number) CollectionsKt.sorted(mapped).get(1)).doubleValue();

                            mapped = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(neighbours, 10));
                            for (Box item : (Iterable<Box>) neighbours) {
                                Intrinsics.checkNotNullParameter(item, "it");
                                mapped.add(Double.valueOf(item.width));
                            }
                            double medianWidth = ((Number) CollectionsKt.sorted(mapped).get(1)).doubleValue();

                            mapped = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(neighbours, 10));
                            for (Box item : (Iterable<Box>) neighbours) {
                                Intrinsics.checkNotNullParameter(item, "it");
                                mapped.add(Double.valueOf(item.height));
                            }
                            double medianHeight = ((Number) CollectionsKt.sorted(mapped).get(1)).doubleValue();

                            // The box is rebuilt through Box.copyWith with the median box as its
                            // mask, so an interior frame that had no mask gets one here.
                            frames.put(frameKey, Box.copyWith(oldBox, 0.0, 0.0, 0.0, 0.0, 0.0F, 0.0F, null,
                                    new Box(medianX, medianY, medianWidth, medianHeight, 0.0F, null, 0.0F, 0.0F, null, 0.0F, null, 2032), 1023));
                        }
                        // Leaves the mask scan once this track has been smoothed.
                        break;
                    }
                }
            }
        }

        // (6) Shut down the worker pool.
        if (tracker != null) {
            // The pool is shut down and cleared, so a later parallel crop search would create a
            // new one.
            ExecutorHolder pool = tracker.pool;
            ExecutorService executor = (ExecutorService) pool.executor;
            if (executor != null) {
                executor.shutdown();
            }
            pool.executor = null;
            pool.size = 0;
        }

        // With stride 1 the analysed and display frames coincide, so only the offsets are copied.
        if (stride == 1) {
            HashMap capturedOffsets = new HashMap<>(offsets);
            return new TrackResult(finalTracks, recoveredBoxes, capturedOffsets, warnings);
        }

        // Tracks are in detection-frame space; scale every frame index onto the display timeline.
        warnings.add("stride " + stride + ": one display frame in " + stride + " analysed, frames above are display index / " + stride);

        // Each frame key is multiplied by stride, so with stride 3 analysed frame 5 becomes
        // display frame 15, and the track id is kept.
        ArrayList strideTracks = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(finalTracks, 10));
        for (Timeline src : (Iterable<Timeline>) finalTracks) {
            String trackId = src.id;
            Timeline dst = new Timeline(trackId);
            for (Map.Entry entry : (Set<Map.Entry>) src.frames.entrySet()) {
                int detectionFrame = ((Number) entry.getKey()).intValue();
                Box strideBox = (Box) entry.getValue();
                dst.frames.put(detectionFrame * stride, strideBox);
            }
            strideTracks.add(dst);
        }

        ArrayList strideBackfills = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(recoveredBoxes, 10));
        for (Backfill b : (ArrayList<Backfill>) recoveredBoxes) {
            // Backfill windows are scaled the same way, keeping their box.
            int from = b.from * stride;
            int to = b.to * stride;
            Box box = b.box;
            strideBackfills.add(new Backfill(from, to, box));
        }

        // Offsets are rekeyed to display frames; the map is presized from the source size.
        LinkedHashMap strideOffsets = new LinkedHashMap<>(MapsKt.mapCapacity(offsets.size()));
        for (Map.Entry entry : (Set<Map.Entry>) offsets.entrySet()) {
            strideOffsets.put(((Number) entry.getKey()).intValue() * stride, entry.getValue());
        }

        return new TrackResult(strideTracks, strideBackfills, strideOffsets, warnings);
    }

    /**
     * With camera compensation off this returns at once, so offsets stays empty and every reader
     * uses zero.
     */
    public final void updateOffset(int dispFrame, int[] pixels) {
        if (!settings.cameraCompensation) {
            return;
        }

        // Several display frames can share one analysed frame when stride is above 1.
        int frameIdx = dispFrame / stride;

        // The buffers are read at motionSize width and height.
        Pair small = motionSize;
        int w = ((Number) small.getFirst()).intValue();
        int height = ((Number) small.getSecond()).intValue();
        int[] last = lastPixels;
        // Motion is estimated only against an earlier buffer and for a strictly newer frame. With
        // stride 3, display frames 6, 7 and 8 all give frame 2, and only the first call estimates.
        if (last != null && frameIdx > lastOffsetFrame) {
            Vec2 motion;
            if (!settings.motionCoarseToFine) {
                // Exhaustive search over shifts of -12..12 in both directions.
                double[][] errors2D = new double[25][25];
                for (double[] row : errors2D) {
                    Arrays.fill(row, Double.MAX_VALUE);
                }

                double minError = Double.MAX_VALUE;
                int bestDy = 12;
                int bestDx = 12;
                for (int dy = -12; dy <= 12; dy++) {
                    for (int dx = -12; dx <= 12; dx++) {
                        double error = PickerSupport.meanAbsDiff(last, pixels, w, height, dx, dy);
                        errors2D[dy + 12][dx + 12] = error;
                        // Strict comparison keeps the first minimum in scan order, with dy outer
                        // and dx inner; the starting index 12, 12 is a zero shift.
                        if (error < minError) {
                            minError = error;
                            bestDy = dy + 12;
                            bestDx = dx + 12;
                        }
                    }
                }

                // The error grid and best cell go to refineMotion, whose result is added to the
                // running offset.
                motion = PickerSupport.refineMotion(errors2D, bestDy, bestDx, 12, w, height);
            } else {
                // Coarse search at half resolution, then hill-climb from the five best coarse shifts.
                int coarseW = w / 2;
                int coarseH = height / 2;

                int[] coarseLast = PickerSupport.sumPixelBlocks(last, w, coarseW, coarseH);
                int[] coarseCurr = PickerSupport.sumPixelBlocks(pixels, w, coarseW, coarseH);

                // 169 shifts form a 13 by 13 grid from -6 to 6: index 20 means dx 20 % 13 - 6 = 1
                // and dy 20 / 13 - 6 = -5.
                double[] errors1D = new double[169];
                for (int i = 0; i < 169; i++) {
                    errors1D[i] = PickerSupport.meanAbsDiff(coarseLast, coarseCurr, coarseW, coarseH, i % 13 - 6, i / 13 - 6);
                }

                // Filled with NaN before the refinement reads and writes cells through cachedAt.
                double[][] errors2D = new double[25][25];
                for (double[] row : errors2D) {
                    Arrays.fill(row, Double.NaN);
                }

                // Shift indices are ordered by the comparator built over errors1D, and only the
                // first five are used as starting points.
                List sortedIndices = CollectionsKt.sortedWith(new IntProgression(0, 168, 1), new BoxOrder(0, errors1D));
                List bestIndices;
                if (5 < sortedIndices.size()) {
                    ArrayList firstFive = new ArrayList<>(5);
                    Iterator indexIterator = sortedIndices.iterator();
                    int taken = 0;
                    while (indexIterator.hasNext()) {
                        firstFive.add(indexIterator.next());
                        if (++taken == 5) {
                            break;
                        }
                    }
                    int size = firstFive.size();
                    bestIndices = size != 0 ? size != 1 ? firstFive : CollectionsKt.listOf(firstFive.get(0)) : CollectionsKt.emptyList();
                } else {
                    bestIndices = CollectionsKt.toList(sortedIndices);
                }

                double minError = Double.MAX_VALUE;
                int bestDx2 = 0;
                int bestDy2 = 0;
                for (Number number : (List<Number>) bestIndices) {
                    int index = number.intValue();
                    // Coarse shifts are doubled to full resolution and clamped to the range ±12,
                    // so index 20 starts at dx 2 and dy -10.
                    int currentBestDx = RangesKt.coerceIn((index % 13 - 6) * 2, -12, 12);
                    int currentBestDy = RangesKt.coerceIn((index / 13 - 6) * 2, -12, 12);
                    int centerDx;
                    int centerDy;
                    // Hill climb: check the 3x3 neighbourhood inside ±12 and move to any strictly
                    // lower error, repeating until the centre stays put. Each move lowers the
                    // error, so the loop ends.
                    do {
                        centerDx = currentBestDx;
                        centerDy = currentBestDy;
                        double bestError = PickerSupport.cachedAt(errors2D, 12, last, pixels, w, height, centerDx, centerDy);
                        for (int dy = Math.max(-12, centerDy - 1); dy <= Math.min(12, centerDy + 1); dy++) {
                            for (int dx = Math.max(-12, centerDx - 1); dx <= Math.min(12, centerDx + 1); dx++) {
                                double candidateError = PickerSupport.cachedAt(errors2D, 12, last, pixels, w, height, dx, dy);
                                if (candidateError < bestError) {
                                    bestError = candidateError;
                                    currentBestDx = dx;
                                    currentBestDy = dy;
                                }
                            }
                        }
                    } while (currentBestDx != centerDx || currentBestDy != centerDy);

                    // The best end point over all starts is kept, with ties going to the earlier
                    // start.
                    if (PickerSupport.cachedAt(errors2D, 12, last, pixels, w, height, centerDx, centerDy) < minError) {
                        minError = PickerSupport.cachedAt(errors2D, 12, last, pixels, w, height, centerDx, centerDy);
                        bestDx2 = centerDx;
                        bestDy2 = centerDy;
                    }
                }

                motion = PickerSupport.refineMotion(errors2D, bestDy2 + 12, bestDx2 + 12, 12, w, height);
            }

            Vec2 previous = cameraOffset;
            // A new Vec2 is assigned instead of changing the old one, so offsets already stored in
            // the map and in track states keep their values.
            cameraOffset = new Vec2(previous.x + motion.x, previous.y + motion.y);
        }

        // The buffer is replaced only by a newer frame, so a late or repeated frame does not
        // replace the reference image.
        if (frameIdx > lastOffsetFrame) {
            this.lastPixels = pixels;
            lastOffsetFrame = frameIdx;
        }

        // Every call records the current offset, including the first frame, which gets zero, and
        // frames that did not re-estimate.
        offsets.put(frameIdx, cameraOffset);
    }
}
