/*
 * Numeric helpers for normalized boxes whose coordinates run from 0 to 1. They cover colour
 * channel packing, sigmoid and softplus, conversions between crop-local and frame coordinates, and
 * list filters that either merge overlapping boxes or drop boxes that contain several smaller
 * ones. The main path is buildStrips. It reads every timeline of a TrackingState, keeps the usable
 * frames, fuses the head and body scores of each frame through a logistic model, and summarises
 * each timeline as a TrackScore, which describe turns into a one-line label. Every method is
 * static and keeps no state, so calls need no particular order.
 */
package tracking;

import kotlin.ranges.RangesKt;
import app.media.ui.BoxMath;
import kotlin.ranges.IntProgressionIterator;
import kotlin.ranges.IntRange;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import kotlin.collections.CollectionsKt;

public final class BoxUtils {
    /**
     * Bit offsets of the alpha, red, green and blue bytes in a packed ARGB int, in that order.
     */
    public static final int[] argbShifts = {24, 16, 8, 0};

    /**
     * Row three of Pascal's triangle; the weights sum to 8.
     */
    public static final int[] binomialWeights = {1, 3, 3, 1};

    /**
     * Linearly moves the 8-bit channel at bit offset shift from colour from toward colour to by
     * fraction, adding 0.5 before truncation. Example: channel 100 in from, 200 in to and a
     * fraction of 0.25 give 125.5, which truncates to 125. A fraction outside 0..1 extrapolates,
     * and the clamp keeps the result a byte.
     */
    public static final int blendChannel(int from, int to, double fraction, int shift) {
        int fromChannel = (from >> shift) & 255;
        return RangesKt.coerceIn((int) ((((((to >> shift) & 255) - fromChannel) * fraction) + fromChannel) + 0.5d), 0, 255);
    }

    /**
     * Maps a unit float to a byte with rounding. For example 0.5 gives 128.0, hence 128, while 1.2
     * gives 306 and is clamped to 255; negatives clamp to 0.
     */
    public static final int toByte(float unit) {
        return RangesKt.coerceIn((int) ((unit * 255.0f) + 0.5f), 0, 255);
    }

    /**
     * For a very negative x, exp(-x) overflows to infinity and the result becomes 0 rather than an
     * error.
     */
    public static final float sigmoid(float x) {
        return (float) (1.0d / (Math.exp(-x) + 1.0d));
    }

    public static final float softplus(float x) {
        // Above 20, log1p(exp(x)) differs from x by less than float precision, so x is returned
        // directly and exp is never evaluated on large inputs.
        return x > 20.0f ? x : (float) Math.log1p(Math.exp(x));
    }

    public static final int argb(float red, float green, float blue) {
        // Alpha is always 255 because toByte(1.0f) yields 255; each colour component goes through
        // the rounding and clamping in toByte.
        return toByte(1.0f) << 24 | toByte(red) << 16 | toByte(green) << 8 | toByte(blue);
    }

    public static Tuning defaultModel() {
        return new Tuning("p9-sdw11");
    }

    /**
     * Returns true as soon as any frame box of any timeline carries a non-NaN noBlur score. With
     * no timelines, or only NaN scores, it returns false.
     */
    public static boolean hasScores(TrackingState trackingState) {
        List<Timeline> tracks = trackingState.tracks;
        if (tracks.isEmpty()) {
            return false;
        }
        Iterator<Timeline> trackIterator = tracks.iterator();
        while (trackIterator.hasNext()) {
            Collection boxes = trackIterator.next().frames.values();
            if (!boxes.isEmpty()) {
                Iterator boxIterator = boxes.iterator();
                while (boxIterator.hasNext()) {
                    if (!Float.isNaN(((Box) boxIterator.next()).noBlur)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Shrinks the box by 15% of its width at left and right and 15% of its height at top and
     * bottom, except on sides within 0.001 of the frame border. It then returns centre x, centre
     * y, half width and half height, scaled by width horizontally and height vertically.
     */
    public static double[] scaledBounds(int width, int height, Box box) {
        double shrinkW = box.w * 0.30000000000000004;
        double insetX = shrinkW / 2.0d;
        double insetY = (box.h * 0.30000000000000004) / 2.0d;
        // Example: x 0.2, w 0.4 and right() 0.6 give insetX 0.06, so the edges become 0.26 and 0.54;
        // with width 1000 the centre is 400 and the half width 140.
        double x = box.x <= 0.001d ? box.x : box.x + insetX;
        double right = box.right() >= 0.999d ? box.right() : box.right() - insetX;
        double y = box.y <= 0.001d ? box.y : box.y + insetY;
        double bottom = box.bottom() >= 0.999d ? box.bottom() : box.bottom() - insetY;
        double scaleX = width;
        double scaleY = height;
        return new double[]{((x + right) / 2.0d) * scaleX, ((y + bottom) / 2.0d) * scaleY, ((right - x) / 2.0d) * scaleX, ((bottom - y) / 2.0d) * scaleY};
    }

    /**
     * fps converts frame numbers to seconds for the label, so first frame 30 and last frame 90 with
     * fps 30 print as 1.0-3.0 s. The no-blur suffix appears only when the flag of the score is set.
     */
    public static String describe(TrackScore trackScore, double fps) {
        Timeline timeline = trackScore.track;
        Object[] args = new Object[8];
        args[0] = Double.valueOf(timeline.firstFrame() / fps);
        args[1] = Double.valueOf(timeline.lastFrame() / fps);
        args[2] = Integer.valueOf(trackScore.anchors);
        args[3] = Float.valueOf(trackScore.score);
        args[4] = Float.valueOf(trackScore.head);
        args[5] = Float.valueOf(trackScore.body);
        args[6] = Integer.valueOf(trackScore.bodies);
        args[7] = trackScore.noBlur ? ": no-blur" : "";
        return String.format("%.1f-%.1f s, %d anchors, score %.2f (head %.2f, body %.2f, %d anchors with a body)%s", args);
    }

    /** Drops boxes that contain two or more clearly smaller boxes. */
    public static List<Box> suppressDuplicates(List<Box> boxes) {
        // Fewer than three boxes cannot give any box two contained neighbours, so the same list
        // object is returned rather than a new one.
        if (boxes.size() < 3) {
            return boxes;
        }
        ArrayList<Box> kept = new ArrayList<>();
        for (Box box : boxes) {
            // Boxes with zero or negative area skip the check and are always kept.
            if (!(box.area() <= 0.0d)) {
                int contained = 0;
                if (!boxes.isEmpty()) {
                    for (Box other : boxes) {
                        // Only other boxes of positive area, at most half this box's area, are
                        // counted, and only when their intersection with it covers at least 80% of
                        // their own area. Example: a 0.4 by 0.4 box holding two 0.1 by 0.1 boxes
                        // counts 2 and is dropped, while the small boxes stay.
                        if (other != box && other.area() > 0.0d && other.area() <= box.area() * 0.5d) {
                            double overlapW = Math.min(other.right(), box.right()) - Math.max(other.x, box.x);
                            double overlapH = Math.min(other.bottom(), box.bottom()) - Math.max(other.y, box.y);
                            double overlap = 0.0d;
                            if (overlapW > 0.0d && overlapH > 0.0d) {
                                overlap = overlapW * overlapH;
                            }
                            if (overlap >= other.area() * 0.8d && (contained = contained + 1) < 0) {
                                CollectionsKt.throwCountOverflow();
                                throw null;
                            }
                        }
                    }
                }
                // Two or more contained boxes drop this box; kept boxes stay in input order.
                if (contained >= 2) {
                    continue;
                }
            }
            kept.add(box);
        }
        return kept;
    }

    /**
     * Sorts the values and returns the middle one, or the mean of the two middle ones for an even
     * size. For example 3, 1, 2, 4 sorts to 1, 2, 3, 4 and gives 2.5. An empty list gives 0.
     */
    public static float median(ArrayList values) {
        if (values.isEmpty()) {
            return 0.0f;
        }
        List sorted = CollectionsKt.sorted(values);
        return sorted.size() % 2 == 1 ? ((Number) sorted.get(sorted.size() / 2)).floatValue() : (((Number) sorted.get((sorted.size() / 2) - 1)).floatValue() + ((Number) sorted.get(sorted.size() / 2)).floatValue()) / 2;
    }

    /**
     * For each timeline, builds a TrackScore from its usable frames and returns the scores ordered
     * by KeyComparator(7). Timelines with fewer than three usable frames produce no score.
     */
    public static List buildStrips(TrackingState trackingState) {
        Fusion fusion = new Fusion();
        ArrayList trackScores = new ArrayList();
        for (Timeline timeline : (List<Timeline>) trackingState.tracks) {
            Iterable entries = timeline.frames.entrySet();
            ArrayList usable = new ArrayList();
            for (Object next : entries) {
                Box box = (Box) ((Map.Entry) next).getValue();
                // A frame counts only with a non-NaN noBlur score and a box width of at least
                // 0.03.
                if (!Float.isNaN(box.noBlur) && box.w >= 0.03d) {
                    usable.add(next);
                }
            }
            List frames = CollectionsKt.sortedWith(usable, new KeyComparator(8));
            int size = frames.size();
            TrackScore trackScore;
            // At least three usable frames are needed before a track is scored.
            if (size >= 3 && size != 0) {
                ArrayList bodyScores = new ArrayList(CollectionsKt.collectionSizeOrDefault(frames, 10));
                Iterator bodyIterator = frames.iterator();
                while (bodyIterator.hasNext()) {
                    // Body scores may be NaN; presentBodyScores keeps only the present ones, which feed
                    // the body median and the body count.
                    bodyScores.add(Float.valueOf(((Box) ((Map.Entry) bodyIterator.next()).getValue()).bodyNoBlur));
                }
                ArrayList presentBodyScores = new ArrayList();
                for (Object bodyScore : bodyScores) {
                    if (!Float.isNaN(((Number) bodyScore).floatValue())) {
                        presentBodyScores.add(bodyScore);
                    }
                }
                // Frame numbers of up to three evenly spaced anchors
                int anchorCount = Math.min(3, size);
                IntRange anchorRange = RangesKt.until(0, anchorCount);
                ArrayList anchorFrames = new ArrayList(CollectionsKt.collectionSizeOrDefault(anchorRange, 10));
                Iterator anchorIterator = anchorRange.iterator();
                while (((IntProgressionIterator) anchorIterator).hasNext()) {
                    int k = ((IntProgressionIterator) anchorIterator).nextInt();
                    // With anchorCount at 3, anchor k takes sorted index (size - 1) * k / 2 with integer
                    // division. Seven frames give indices 0, 3 and 6, and four frames give 0, 1
                    // and 3.
                    anchorFrames.add(Integer.valueOf(((Number) ((Map.Entry) frames.get(anchorCount == 1 ? size / 2 : ((size - 1) * k) / (anchorCount - 1))).getKey()).intValue()));
                }
                // Copying through a LinkedHashSet removes repeated frame keys while keeping anchor
                // order.
                List anchors = CollectionsKt.toList(new LinkedHashSet(anchorFrames));
                // Logistic fusion of the head and body scores per anchor
                ArrayList fusedScores = new ArrayList(CollectionsKt.collectionSizeOrDefault(frames, 10));
                Iterator frameIterator = frames.iterator();
                while (frameIterator.hasNext()) {
                    Box frameBox = (Box) ((Map.Entry) frameIterator.next()).getValue();
                    float fused = Float.NaN;
                    float noBlur = frameBox.noBlur;
                    if (!Float.isNaN(noBlur)) {
                        // Clamping to 0.0001..0.9999 keeps the logit finite, since a score of
                        // exactly 0 or 1 would give an infinite log. Example: 0.9 gives ln 9,
                        // about 2.20, before the head weight and bias apply.
                        double clamped = RangesKt.coerceIn(noBlur, 1.0E-4d, 0.9999d);
                        double logit = Math.log(clamped / (1.0d - clamped)) * fusion.headWeight + fusion.headBias;
                        float bodyNoBlur = frameBox.bodyNoBlur;
                        // Frames without a body score are fused from the head term alone.
                        if (!Float.isNaN(bodyNoBlur)) {
                            double clampedBody = RangesKt.coerceIn(bodyNoBlur, 1.0E-4d, 0.9999d);
                            logit += Math.log(clampedBody / (1.0d - clampedBody)) * fusion.bodyWeight + fusion.bodyBias;
                        }
                        // The summed logit goes back through the logistic function, so fused
                        // values lie between 0 and 1.
                        fused = (float) (1.0d / (Math.exp(-logit) + 1.0d));
                    }
                    fusedScores.add(Float.valueOf(fused));
                }
                boolean noBlurFlag;
                // The track is flagged only when the median fused score reaches 0.5 and at most a
                // quarter of the frames fall below 0.15. With 8 frames, up to 2 low frames are
                // allowed.
                if (median(fusedScores) >= 0.5f) {
                    int count;
                    if (fusedScores.isEmpty()) {
                        count = 0;
                    } else {
                        count = 0;
                        for (Object value : fusedScores) {
                            if (((Number) value).floatValue() < 0.15f && ++count < 0) {
                                CollectionsKt.throwCountOverflow();
                                throw null;
                            }
                        }
                    }
                    noBlurFlag = count <= 0.25d * size;
                } else {
                    noBlurFlag = false;
                }
                float fusedMedian = median(fusedScores);
                ArrayList noBlurScores = new ArrayList(CollectionsKt.collectionSizeOrDefault(frames, 10));
                Iterator noBlurIterator = frames.iterator();
                while (noBlurIterator.hasNext()) {
                    noBlurScores.add(Float.valueOf(((Box) ((Map.Entry) noBlurIterator.next()).getValue()).noBlur));
                }
                float noBlurMedian = median(noBlurScores);
                // The body median is NaN rather than 0 when no frame has a body score, because
                // median would return 0 for an empty list.
                float bodyMedian = presentBodyScores.isEmpty() ? Float.NaN : median(presentBodyScores);
                int bodyCount = presentBodyScores.size();
                // Passes, in order, the median fused score, the median noBlur score, the median
                // body score, the usable frame count, the body-score count, the anchor frames and
                // the flag.
                trackScore = new TrackScore(timeline, fusedMedian, noBlurMedian, bodyMedian, size, bodyCount, anchors, noBlurFlag);
            } else {
                trackScore = null;
            }
            if (trackScore != null) {
                trackScores.add(trackScore);
            }
        }
        return CollectionsKt.sortedWith(trackScores, new KeyComparator(7));
    }

    /** Builds a crop around the box and, where possible, the body region relative to that crop. */
    public static Box zoomRegion(Box box, double aspect, double margin, double padding, double minFaceHeight) {
        // The crop width is the box height times 0.9 over the aspect, with the aspect floored at
        // 0.0001 so the division cannot be by zero, and the crop is centred horizontally on the
        // box. Example: x 0.4, w 0.1, h 0.3 and aspect 0.9 give width 0.3 and left 0.3.
        double widthScale = 0.9d / Math.max(1.0E-4d, aspect);
        double height = box.h;
        double width = height * widthScale;
        double left = (box.w - width) / 2.0d + box.x;
        double marginX = width * margin;
        double marginY = height * margin;
        // Margins add margin times the size on each side, then the origin is clamped at 0 and the
        // size to what remains up to 1, so the crop stays inside the unit frame. Continuing the
        // example with margin 0.2 and y 0.2 gives cropX 0.24, cropY 0.14 and both sizes 0.42.
        double cropX = Math.max(0.0d, left - marginX);
        double top = box.y;
        double cropY = Math.max(0.0d, top - marginY);
        double cropW = Math.min(1.0d - cropX, marginX * 2.0d + width);
        double cropH = Math.min(1.0d - cropY, marginY * 2.0d + height);
        Box body;
        resolve: {
            // A body region is computed only with positive padding and a non-empty crop; otherwise
            // the result carries no relative region.
            if (padding > 0.0d && cropW > 0.0d && cropH > 0.0d) {
                Box region = new Box(left, top, width, box.h, 0.0f, null, 0.0f, 0.0f, null, 0.0f, null, 2032);
                Box crop = new Box(cropX, cropY, cropW, cropH, 0.0f, null, 0.0f, 0.0f, null, 0.0f, null, 2032);
                Box face = box.face;
                double faceHeight;
                if (face != null) {
                    // When the aspect is below 1, the face height is divided by it, so narrow
                    // aspects raise the effective face height.
                    double clampedAspect = Math.min(1.0d, aspect);
                    faceHeight = face.h / clampedAspect;
                } else {
                    faceHeight = 0.0d;
                }
                if (face != null && minFaceHeight > 0.0d) {
                    // t rises from 0 to 1 as the face height goes from minFaceHeight to 0.05 above
                    // it, and a face no taller than the minimum yields no body region. Example: a
                    // minimum of 0.1 and a face height of 0.12 give t 0.4.
                    double t = RangesKt.coerceIn((faceHeight - minFaceHeight) / 0.05d, 0.0d, 1.0d);
                    if (t <= 0.0d) {
                        body = null;
                        break resolve;
                    }
                    double faceW = face.w;
                    double faceX = face.x - padding * faceW;
                    double faceH = face.h;
                    double faceY = face.y - padding * faceH;
                    // The face box is padded on each side by padding times its size, hence the
                    // factor 2 * padding + 1, and is passed to BoxMath.lerp together with the crop
                    // and t.
                    double grow = 2 * padding + 1;
                    region = BoxMath.lerp(crop,
                            new Box(faceX, faceY, faceW * grow, faceH * grow, 0.0f, null, 0.0f, 0.0f, null, 0.0f, null, 2032), t);
                } else if (face != null) {
                    // Without a minimum, the padding grows by up to 0.1 for small faces. A height
                    // of 0.06 or more adds nothing, 0.04 or less adds 0.1, and 0.05 adds 0.05.
                    double pad = RangesKt.coerceIn((0.06d - faceHeight) / 0.019999999999999997d, 0.0d, 1.0d) * 0.1d + padding;
                    double faceW = face.w;
                    double faceX = face.x - pad * faceW;
                    double faceH = face.h;
                    double faceY = face.y - pad * faceH;
                    double grow = 2 * pad + 1;
                    region = new Box(faceX, faceY, faceW * grow, faceH * grow, 0.0f, null, 0.0f, 0.0f, null, 0.0f, null, 2032);
                } else if (!(minFaceHeight <= 0.0d) || !(box.faceVisibility < 0.5f)) {
                    body = null;
                    break resolve;
                }
                // The region is clipped to the unit square, and the clipped width and height never
                // go negative.
                double clampedX = Math.max(0.0d, region.x);
                double clampedY = Math.max(0.0d, region.y);
                double clampedW = Math.max(0.0d, Math.min(1.0d, region.right()) - clampedX);
                double clampedH = Math.max(0.0d, Math.min(1.0d, region.bottom()) - clampedY);
                body = new Box(clampedX, clampedY, clampedW, clampedH, 0.0f, null, 0.0f, 0.0f, null, 0.0f, null, 2032);
            } else {
                body = null;
            }
        }
        Box relative;
        if (body != null) {
            // Converts the body region to coordinates relative to the crop, so 0..1 spans the crop
            // instead of the frame; cropW and cropH are positive here because of the earlier
            // check.
            double relX = (body.x - cropX) / cropW;
            double relY = (body.y - cropY) / cropH;
            double relW = body.w / cropW;
            double relH = body.h / cropH;
            relative = new Box(relX, relY, relW, relH, 0.0f, null, 0.0f, 0.0f, null, 0.0f, null, 2032);
        } else {
            relative = null;
        }
        // The crop keeps the scores, keypoints and faceVisibility of the source box, drops its face and
        // carries the relative body region.
        return new Box(cropX, cropY, cropW, cropH, box.score, box.keypoints, box.noBlur, box.bodyNoBlur, null, box.faceVisibility, relative, 256);
    }

    /**
     * Maps a box given in the local unit coordinates of parent into the space around parent, with x
     * becoming x * parent.w + parent.x. For example x 0.5 inside a parent at x 0.2 with width 0.4 lands
     * at 0.4. Keypoints go through FaceKeypoints.transform with parent, the face box is mapped
     * recursively, and the field that zoomRegion uses for the relative region is passed as null.
     */
    public static Box toGlobal(Box box, Box parent) {
        double localX = box.x;
        double parentW = parent.w;
        double globalX = (localX * parentW) + parent.x;
        double localY = box.y;
        double parentH = parent.h;
        double globalY = (localY * parentH) + parent.y;
        double globalW = box.w * parentW;
        double globalH = box.h * parentH;
        FaceKeypoints keypoints = box.keypoints;
        FaceKeypoints globalKeypoints = keypoints != null
                ? new FaceKeypoints(FaceKeypoints.transform(parent, keypoints.rightEye), FaceKeypoints.transform(parent, keypoints.leftEye),
                FaceKeypoints.transform(parent, keypoints.noseTip), FaceKeypoints.transform(parent, keypoints.mouth),
                FaceKeypoints.transform(parent, keypoints.rightEar), FaceKeypoints.transform(parent, keypoints.leftEar)) : null;
        Box face = box.face;
        Box globalFace = face != null ? toGlobal(face, parent) : null;
        return new Box(globalX, globalY, globalW, globalH, box.score, globalKeypoints, box.noBlur, box.bodyNoBlur, globalFace, box.faceVisibility, null, 1024);
    }

    /**
     * Greedy grouping: after ordering with KeyComparator(2), the first remaining box absorbs every
     * remaining box whose iou with it is at least minIou, and absorbed boxes leave the list. Each
     * output keeps the geometry of its leader, and an empty input gives an empty list.
     */
    public static ArrayList<Box> mergeByOverlap(List<Box> boxes, double minIou) {
        ArrayList<Box> remaining = (ArrayList<Box>) CollectionsKt.toMutableList(CollectionsKt.sortedWith(boxes, new KeyComparator(2)));
        ArrayList<Box> leaders = new ArrayList<>();
        while (!remaining.isEmpty()) {
            Box leader = remaining.remove(0);
            ArrayList members = new ArrayList();
            for (Object next : remaining) {
                if (leader.iou((Box) next) >= minIou) {
                    members.add(next);
                }
            }
            remaining.removeAll(members);
            ArrayList merged = (ArrayList) CollectionsKt.plus(members, leader);
            ArrayList scores = new ArrayList();
            Iterator memberIterator = merged.iterator();
            while (memberIterator.hasNext()) {
                float score = ((Box) memberIterator.next()).score;
                if (!Float.isNaN(score)) {
                    scores.add(Float.valueOf(score));
                }
            }
            Float best = null;
            Iterator scoreIterator = scores.iterator();
            if (scoreIterator.hasNext()) {
                float max = ((Number) scoreIterator.next()).floatValue();
                while (scoreIterator.hasNext()) {
                    max = Math.max(max, ((Number) scoreIterator.next()).floatValue());
                }
                best = Float.valueOf(max);
            }
            // The leader takes the highest non-NaN score of its group when that score is higher
            // than its own or its own is NaN. Example: a leader at 0.6 with members at 0.8 and NaN
            // becomes 0.8, while a group whose scores are all NaN keeps the leader unchanged.
            if (best != null && (Float.isNaN(leader.score) || best.floatValue() > leader.score)) {
                leader = Box.copyWith(leader, 0.0d, 0.0d, 0.0d, 0.0d, best.floatValue(), 0.0f, null, null, 2031);
            }
            leaders.add(leader);
        }
        return leaders;
    }

    /**
     * A threshold strongScore of zero or below turns this into a plain mergeByOverlap.
     */
    public static ArrayList<Box> mergeWithFallback(ArrayList<Box> boxes, double minIou, float strongScore) {
        if (strongScore <= 0.0f) {
            return mergeByOverlap(boxes, minIou);
        }
        ArrayList<Box> weak = new ArrayList<>();
        ArrayList<Box> strong = new ArrayList<>();
        for (Box box : boxes) {
            // Boxes with a NaN score count as strong, along with scores of at least strongScore; the rest
            // are weak.
            if (Float.isNaN(box.score) || box.score >= strongScore) {
                strong.add(box);
            } else {
                weak.add(box);
            }
        }
        ArrayList<Box> mergedStrong = mergeByOverlap(strong, minIou);
        if (weak.isEmpty()) {
            return mergedStrong;
        }
        // Weak boxes are merged among themselves, then each merged weak box is kept only if its
        // iou with every merged strong box stays below minIou. Example with strongScore 0.5: a weak 0.3 box
        // overlapping a strong box by at least minIou is dropped, while an isolated weak box survives.
        ArrayList<Box> keptWeak = new ArrayList<>();
        outer:
        for (Box weakBox : mergeByOverlap(weak, minIou)) {
            if (!mergedStrong.isEmpty()) {
                for (Box kept : mergedStrong) {
                    if (kept.iou(weakBox) >= minIou) {
                        continue outer;
                    }
                }
            }
            keptWeak.add(weakBox);
        }
        // Strong results come first, followed by the surviving weak ones.
        return (ArrayList<Box>) CollectionsKt.plus(mergedStrong, keptWeak);
    }
}
