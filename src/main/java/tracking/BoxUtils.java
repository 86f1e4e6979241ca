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
     * Linearly moves the 8-bit channel selected by shift i3 from colour i toward colour i2 by
     * fraction d, adding 0.5 before truncation. Example: channel 100 in i, 200 in i2 and d 0.25
     * give 125.5, which truncates to 125. A d outside 0..1 extrapolates, and the clamp keeps the
     * result a byte.
     */
    public static final int blendChannel(int i, int i2, double d, int i3) {
        int i4 = (i >> i3) & 255;
        return RangesKt.coerceIn((int) ((((((i2 >> i3) & 255) - i4) * d) + i4) + 0.5d), 0, 255);
    }

    /**
     * Maps a unit float to a byte with rounding. For example 0.5 gives 128.0, hence 128, while 1.2
     * gives 306 and is clamped to 255; negatives clamp to 0.
     */
    public static final int toByte(float f) {
        return RangesKt.coerceIn((int) ((f * 255.0f) + 0.5f), 0, 255);
    }

    /**
     * For a very negative f, exp(-f) overflows to infinity and the result becomes 0 rather than an
     * error.
     */
    public static final float sigmoid(float f) {
        return (float) (1.0d / (Math.exp(-f) + 1.0d));
    }

    public static final float softplus(float f) {
        // Above 20, log1p(exp(f)) differs from f by less than float precision, so f is returned
        // directly and exp is never evaluated on large inputs.
        return f > 20.0f ? f : (float) Math.log1p(Math.exp(f));
    }

    public static final int argb(float f, float f2, float f3) {
        // Alpha is always 255 because toByte(1.0f) yields 255; each colour component goes through
        // the rounding and clamping in toByte.
        return toByte(1.0f) << 24 | toByte(f) << 16 | toByte(f2) << 8 | toByte(f3);
    }

    public static Tuning defaultModel() {
        return new Tuning("p9-sdw11");
    }

    /**
     * Returns true as soon as any frame box of any timeline carries a non-NaN noBlur score. With
     * no timelines, or only NaN scores, it returns false.
     */
    public static boolean hasScores(TrackingState trackingState) {
        List<Timeline> list = trackingState.tracks;
        if (list.isEmpty()) {
            return false;
        }
        Iterator<Timeline> it = list.iterator();
        while (it.hasNext()) {
            Collection values = it.next().frames.values();
            if (!values.isEmpty()) {
                Iterator it2 = values.iterator();
                while (it2.hasNext()) {
                    if (!Float.isNaN(((Box) it2.next()).noBlur)) {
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
     * y, half width and half height, scaled by i horizontally and i2 vertically.
     */
    public static double[] scaledBounds(int i, int i2, Box box) {
        double d = box.w * 0.30000000000000004;
        double d2 = 2;
        double d3 = d / d2;
        double d4 = (box.h * 0.30000000000000004) / d2;
        // Example: x 0.2, w 0.4 and right() 0.6 give d3 0.06, so the edges become 0.26 and 0.54;
        // with i 1000 the centre is 400 and the half width 140.
        double x = box.x <= 0.001d ? box.x : box.x + d3;
        double right = box.right() >= 0.999d ? box.right() : box.right() - d3;
        double y = box.y <= 0.001d ? box.y : box.y + d4;
        double bottom = box.bottom() >= 0.999d ? box.bottom() : box.bottom() - d4;
        double d5 = i;
        double d6 = i2;
        return new double[]{((x + right) / d2) * d5, ((y + bottom) / d2) * d6, ((right - x) / d2) * d5, ((bottom - y) / d2) * d6};
    }

    /**
     * d converts frame numbers to seconds for the label, so first frame 30 and last frame 90 with
     * d 30 print as 1.0-3.0 s. The no-blur suffix appears only when the flag of the score is set.
     */
    public static String describe(TrackScore trackScore, double d) {
        Timeline timeline = trackScore.track;
        Object[] objArr = new Object[8];
        objArr[0] = Double.valueOf(timeline.firstFrame() / d);
        objArr[1] = Double.valueOf(timeline.lastFrame() / d);
        objArr[2] = Integer.valueOf(trackScore.anchors);
        objArr[3] = Float.valueOf(trackScore.score);
        objArr[4] = Float.valueOf(trackScore.head);
        objArr[5] = Float.valueOf(trackScore.body);
        objArr[6] = Integer.valueOf(trackScore.bodies);
        objArr[7] = trackScore.noBlur ? ": no-blur" : "";
        return String.format("%.1f-%.1f s, %d anchors, score %.2f (head %.2f, body %.2f, %d anchors with a body)%s", objArr);
    }

    /** Drops boxes that contain two or more clearly smaller boxes. */
    public static List<Box> suppressDuplicates(List<Box> arrayList) {
        // Fewer than three boxes cannot give any box two contained neighbours, so the same list
        // object is returned rather than a new one.
        if (arrayList.size() < 3) {
            return arrayList;
        }
        ArrayList<Box> arrayList2 = new ArrayList<>();
        for (Box box : arrayList) {
            // Boxes with zero or negative area skip the check and are always kept.
            if (!(box.area() <= 0.0d)) {
                int i = 0;
                if (!arrayList.isEmpty()) {
                    for (Box box2 : arrayList) {
                        // Only other boxes of positive area, at most half this box's area, are
                        // counted, and only when their intersection with it covers at least 80% of
                        // their own area. Example: a 0.4 by 0.4 box holding two 0.1 by 0.1 boxes
                        // counts 2 and is dropped, while the small boxes stay.
                        if (box2 != box && box2.area() > 0.0d && box2.area() <= box.area() * 0.5d) {
                            double min = Math.min(box2.right(), box.right()) - Math.max(box2.x, box.x);
                            double min2 = Math.min(box2.bottom(), box.bottom()) - Math.max(box2.y, box.y);
                            double d = 0.0d;
                            if (min > 0.0d && min2 > 0.0d) {
                                d = min * min2;
                            }
                            if (d >= box2.area() * 0.8d && (i = i + 1) < 0) {
                                CollectionsKt.throwCountOverflow();
                                throw null;
                            }
                        }
                    }
                }
                // Two or more contained boxes drop this box; kept boxes stay in input order.
                if (i >= 2) {
                    continue;
                }
            }
            arrayList2.add(box);
        }
        return arrayList2;
    }

    /**
     * Sorts the values and returns the middle one, or the mean of the two middle ones for an even
     * size. For example 3, 1, 2, 4 sorts to 1, 2, 3, 4 and gives 2.5. An empty list gives 0.
     */
    public static float median(ArrayList arrayList) {
        if (arrayList.isEmpty()) {
            return 0.0f;
        }
        List sorted = CollectionsKt.sorted(arrayList);
        return sorted.size() % 2 == 1 ? ((Number) sorted.get(sorted.size() / 2)).floatValue() : (((Number) sorted.get((sorted.size() / 2) - 1)).floatValue() + ((Number) sorted.get(sorted.size() / 2)).floatValue()) / 2;
    }

    /**
     * For each timeline, builds a TrackScore from its usable frames and returns the scores ordered
     * by KeyComparator(7). Timelines with fewer than three usable frames produce no score.
     */
    public static List buildStrips(TrackingState trackingState) {
        Fusion fusion = new Fusion();
        ArrayList arrayList = new ArrayList();
        for (Timeline timeline : (List<Timeline>) trackingState.tracks) {
            Iterable set = timeline.frames.entrySet();
            ArrayList arrayList2 = new ArrayList();
            for (Object next : set) {
                Box box = (Box) ((Map.Entry) next).getValue();
                // A frame counts only with a non-NaN noBlur score and a box width of at least
                // 0.03.
                if (!Float.isNaN(box.noBlur) && box.w >= 0.03d) {
                    arrayList2.add(next);
                }
            }
            List sortedWith = CollectionsKt.sortedWith(arrayList2, new KeyComparator(8));
            int size = sortedWith.size();
            TrackScore trackScore;
            // At least three usable frames are needed before a track is scored.
            if (size >= 3 && size != 0) {
                ArrayList arrayList3 = new ArrayList(CollectionsKt.collectionSizeOrDefault(sortedWith, 10));
                Iterator it = sortedWith.iterator();
                while (it.hasNext()) {
                    // Body scores may be NaN; arrayList4 keeps only the present ones, which feed
                    // the body median and the body count.
                    arrayList3.add(Float.valueOf(((Box) ((Map.Entry) it.next()).getValue()).bodyNoBlur));
                }
                ArrayList arrayList4 = new ArrayList();
                for (Object next2 : arrayList3) {
                    if (!Float.isNaN(((Number) next2).floatValue())) {
                        arrayList4.add(next2);
                    }
                }
                // Frame numbers of up to three evenly spaced anchors
                int min = Math.min(3, size);
                IntRange rangeUntil = RangesKt.until(0, min);
                ArrayList arrayList5 = new ArrayList(CollectionsKt.collectionSizeOrDefault(rangeUntil, 10));
                Iterator it4 = rangeUntil.iterator();
                while (((IntProgressionIterator) it4).hasNext()) {
                    int nextInt = ((IntProgressionIterator) it4).nextInt();
                    // With min at 3, anchor k takes sorted index (size - 1) * k / 2 with integer
                    // division. Seven frames give indices 0, 3 and 6, and four frames give 0, 1
                    // and 3.
                    arrayList5.add(Integer.valueOf(((Number) ((Map.Entry) sortedWith.get(min == 1 ? size / 2 : ((size - 1) * nextInt) / (min - 1))).getKey()).intValue()));
                }
                // Copying through a LinkedHashSet removes repeated frame keys while keeping anchor
                // order.
                List list = CollectionsKt.toList(new LinkedHashSet(arrayList5));
                // Logistic fusion of the head and body scores per anchor
                ArrayList arrayList6 = new ArrayList(CollectionsKt.collectionSizeOrDefault(sortedWith, 10));
                Iterator it2 = sortedWith.iterator();
                while (it2.hasNext()) {
                    Box box2 = (Box) ((Map.Entry) it2.next()).getValue();
                    float fused = Float.NaN;
                    float noBlur = box2.noBlur;
                    if (!Float.isNaN(noBlur)) {
                        // Clamping to 0.0001..0.9999 keeps the logit finite, since a score of
                        // exactly 0 or 1 would give an infinite log. Example: 0.9 gives ln 9,
                        // about 2.20, before the head weight and bias apply.
                        double clamped = RangesKt.coerceIn(noBlur, 1.0E-4d, 0.9999d);
                        double one = 1;
                        double logit = Math.log(clamped / (one - clamped)) * fusion.headWeight + fusion.headBias;
                        float bodyNoBlur = box2.bodyNoBlur;
                        // Frames without a body score are fused from the head term alone.
                        if (!Float.isNaN(bodyNoBlur)) {
                            double clampedBody = RangesKt.coerceIn(bodyNoBlur, 1.0E-4d, 0.9999d);
                            logit += Math.log(clampedBody / (one - clampedBody)) * fusion.bodyWeight + fusion.bodyBias;
                        }
                        // The summed logit goes back through the logistic function, so fused
                        // values lie between 0 and 1.
                        fused = (float) (1.0d / (Math.exp(-logit) + 1.0d));
                    }
                    arrayList6.add(Float.valueOf(fused));
                }
                boolean z;
                // The track is flagged only when the median fused score reaches 0.5 and at most a
                // quarter of the frames fall below 0.15. With 8 frames, up to 2 low frames are
                // allowed.
                if (median(arrayList6) >= 0.5f) {
                    int count;
                    if (arrayList6.isEmpty()) {
                        count = 0;
                    } else {
                        count = 0;
                        for (Object value : arrayList6) {
                            if (((Number) value).floatValue() < 0.15f && ++count < 0) {
                                CollectionsKt.throwCountOverflow();
                                throw null;
                            }
                        }
                    }
                    z = count <= 0.25d * size;
                } else {
                    z = false;
                }
                float median = median(arrayList6);
                ArrayList arrayList7 = new ArrayList(CollectionsKt.collectionSizeOrDefault(sortedWith, 10));
                Iterator it3 = sortedWith.iterator();
                while (it3.hasNext()) {
                    arrayList7.add(Float.valueOf(((Box) ((Map.Entry) it3.next()).getValue()).noBlur));
                }
                float median2 = median(arrayList7);
                // The body median is NaN rather than 0 when no frame has a body score, because
                // median would return 0 for an empty list.
                float median3 = arrayList4.isEmpty() ? Float.NaN : median(arrayList4);
                int size2 = arrayList4.size();
                // Passes, in order, the median fused score, the median noBlur score, the median
                // body score, the usable frame count, the body-score count, the anchor frames and
                // the flag.
                trackScore = new TrackScore(timeline, median, median2, median3, size, size2, list, z);
            } else {
                trackScore = null;
            }
            if (trackScore != null) {
                arrayList.add(trackScore);
            }
        }
        return CollectionsKt.sortedWith(arrayList, new KeyComparator(7));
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
                } else if (!(minFaceHeight <= 0.0d) || !(box.weight < 0.5f)) {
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
        // The crop keeps the scores, keypoints and weight of the source box, drops its face and
        // carries the relative body region.
        return new Box(cropX, cropY, cropW, cropH, box.score, box.keypoints, box.noBlur, box.bodyNoBlur, null, box.weight, relative, 256);
    }

    /**
     * Maps a box given in the local unit coordinates of box2 into the parent space of box2, with x
     * becoming x * box2.w + box2.x. For example x 0.5 inside a box2 at x 0.2 with width 0.4 lands
     * at 0.4. Keypoints go through FaceKeypoints.transform with box2, the face box is mapped
     * recursively, and the field that cropAround uses for the relative region is passed as null.
     */
    public static Box toGlobal(Box box, Box box2) {
        double d2 = box.x;
        double d3 = box2.w;
        double d4 = (d2 * d3) + box2.x;
        double d5 = box.y;
        double d6 = box2.h;
        double d7 = (d5 * d6) + box2.y;
        double d8 = box.w * d3;
        double d9 = box.h * d6;
        FaceKeypoints keypoints = box.keypoints;
        FaceKeypoints globalKeypoints = keypoints != null
                ? new FaceKeypoints(FaceKeypoints.transform(box2, keypoints.rightEye), FaceKeypoints.transform(box2, keypoints.leftEye),
                FaceKeypoints.transform(box2, keypoints.noseTip), FaceKeypoints.transform(box2, keypoints.mouth),
                FaceKeypoints.transform(box2, keypoints.rightEar), FaceKeypoints.transform(box2, keypoints.leftEar)) : null;
        Box face = box.face;
        Box global = face != null ? toGlobal(face, box2) : null;
        return new Box(d4, d7, d8, d9, box.score, globalKeypoints, box.noBlur, box.bodyNoBlur, global, box.weight, null, 1024);
    }

    /**
     * Greedy grouping: after ordering with KeyComparator(2), the first remaining box absorbs every
     * remaining box whose iou with it is at least d, and absorbed boxes leave the list. Each
     * output keeps the geometry of its leader, and an empty input gives an empty list.
     */
    public static ArrayList<Box> mergeByOverlap(List<Box> list, double d) {
        ArrayList<Box> arrayList = (ArrayList<Box>) CollectionsKt.toMutableList(CollectionsKt.sortedWith(list, new KeyComparator(2)));
        ArrayList<Box> arrayList2 = new ArrayList<>();
        while (!arrayList.isEmpty()) {
            Box remove = arrayList.remove(0);
            ArrayList arrayList3 = new ArrayList();
            for (Object next : arrayList) {
                if (remove.iou((Box) next) >= d) {
                    arrayList3.add(next);
                }
            }
            arrayList.removeAll(arrayList3);
            ArrayList merged = (ArrayList) CollectionsKt.plus(arrayList3, remove);
            ArrayList scores = new ArrayList();
            Iterator it2 = merged.iterator();
            while (it2.hasNext()) {
                float score = ((Box) it2.next()).score;
                if (!Float.isNaN(score)) {
                    scores.add(Float.valueOf(score));
                }
            }
            Float f = null;
            Iterator it3 = scores.iterator();
            if (it3.hasNext()) {
                float max = ((Number) it3.next()).floatValue();
                while (it3.hasNext()) {
                    max = Math.max(max, ((Number) it3.next()).floatValue());
                }
                f = Float.valueOf(max);
            }
            // The leader takes the highest non-NaN score of its group when that score is higher
            // than its own or its own is NaN. Example: a leader at 0.6 with members at 0.8 and NaN
            // becomes 0.8, while a group whose scores are all NaN keeps the leader unchanged.
            if (f != null && (Float.isNaN(remove.score) || f.floatValue() > remove.score)) {
                remove = Box.copyWith(remove, 0.0d, 0.0d, 0.0d, 0.0d, f.floatValue(), 0.0f, null, null, 2031);
            }
            arrayList2.add(remove);
        }
        return arrayList2;
    }

    /**
     * A threshold f of zero or below turns this into a plain mergeByOverlap.
     */
    public static ArrayList<Box> mergeWithFallback(ArrayList<Box> arrayList, double d, float f) {
        if (f <= 0.0f) {
            return mergeByOverlap(arrayList, d);
        }
        ArrayList<Box> arrayList2 = new ArrayList<>();
        ArrayList<Box> arrayList3 = new ArrayList<>();
        for (Box box : arrayList) {
            // Boxes with a NaN score count as strong, along with scores of at least f; the rest
            // are weak.
            if (Float.isNaN(box.score) || box.score >= f) {
                arrayList3.add(box);
            } else {
                arrayList2.add(box);
            }
        }
        ArrayList<Box> mergeByOverlap = mergeByOverlap(arrayList3, d);
        if (arrayList2.isEmpty()) {
            return mergeByOverlap;
        }
        // Weak boxes are merged among themselves, then each merged weak box is kept only if its
        // iou with every merged strong box stays below d. Example with f 0.5: a weak 0.3 box
        // overlapping a strong box by at least d is dropped, while an isolated weak box survives.
        ArrayList<Box> arrayList4 = new ArrayList<>();
        outer:
        for (Box box2 : mergeByOverlap(arrayList2, d)) {
            if (!mergeByOverlap.isEmpty()) {
                for (Box kept : mergeByOverlap) {
                    if (kept.iou(box2) >= d) {
                        continue outer;
                    }
                }
            }
            arrayList4.add(box2);
        }
        // Strong results come first, followed by the surviving weak ones.
        return (ArrayList<Box>) CollectionsKt.plus(mergeByOverlap, arrayList4);
    }
}
