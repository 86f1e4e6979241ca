/*
 * Decodes per-level score tables into detection boxes and holds preallocated per-candidate buffers
 * for an index-based overlap check. extractDetections turns each anchor whose raw class score
 * passes the threshold into a Box. It then sorts the candidates and keeps each one while its IoU
 * with every kept box stays at or below 0.6. isDuplicate applies the same 0.6 limit to coordinates
 * read from the flat boxes and areas buffers. The second group of fields names the same arrays and
 * values, so a write through either name shows through the other.
 */
package tracking;

import kotlin.ranges.RangesKt;
import java.util.ArrayList;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;

public final class MaskGrid {

    public final int frameWidth;
    public final int frameHeight;
    /**
     * This is the number of values per anchor in a score table; extractDetections multiplies the
     * anchor index by it to locate each anchor's entry.
     */
    public final int stride;
    /**
     * Logit of the confidence threshold, so 0.5 gives 0 and 0.9 gives about 2.197.
     * extractDetections compares against its own threshold parameter instead.
     */
    public final float threshold;
    public final int[] levelCounts;

    public long[] bitmap;

    /**
     * Four floats per candidate, which isDuplicate reads as left, top, right and bottom; areas
     * holds the matching areas by candidate.
     */
    public final float[] boxes;
    public final float[] areas;
    public final float[] confidence;
    public final float[] anchorX;
    public final float[] anchorY;

    private static final int LEVELS = 4;
    public static final float LOGIT_PRIMARY = (float) Math.log(0.42857146F);
    public static final float LOGIT_SECONDARY = (float) Math.log(0.42857146F);
    private static final float MAX_IOU = 0.6f;

    private static final int CELL = 32;
    public final int gridCols;
    public final int gridRows;
    public final int[] cellIndex;

    public final int[] bucketHead;
    public final int[] bucketNext;

    public final int[] slots;
    public final int[] prev;

    public final int[] boxIndex;

    public static final int[] STRIDES = {4, 8, 16, 32};

    private static final int MAX_BOXES = 2000;

    /*
     * The names CrowdDetector decodes and suppresses with; each is the buffer or value above.
     * candidateKeys starts as bitmap and is replaced by a larger copy when it fills up.
     */
    public static final float SECONDARY_OUTPUTS = LOGIT_PRIMARY;
    public static final float TERTIARY_OUTPUTS = LOGIT_SECONDARY;
    public final int channels;
    public final int width;
    public final int[] anchorCounts;
    public long[] candidateKeys;
    public final float[] scores;
    public final float[] extraScores;
    public final float[] auxScores;
    public final int gridColumns;
    public final int[] cellHeads;
    public final int[] entryOwner;
    public final int[] nextEntry;
    public final int[] kept;
    public final int[] largeKept;
    public final int[] visitMarks;

    /** bucketOf under the name CrowdDetector calls. */
    public static int cellIndex(float coordinate, int tableSize) {
        return bucketOf(coordinate, tableSize);
    }

    /** isDuplicate under the name CrowdDetector calls: kept box a against candidate slot b. */
    public boolean overlaps(int a, int b) {
        return isDuplicate(a, b);
    }

    /**
     * Divides by the 32-pixel cell, truncating toward zero, then clamps into [0, tableSize - 1].
     * 100 gives 3, -5 gives 0, and 5000 with tableSize 20 gives 19. A tableSize of 0 or less makes
     * coerceIn throw.
     */
    public static int bucketOf(float coordinate, int tableSize) {
        return RangesKt.coerceIn((int) (coordinate / CELL), 0, tableSize - 1);
    }

    public MaskGrid(int frameWidth, int frameHeight, float confidenceThreshold, int stride) {
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.stride = stride;
        this.threshold = (float) Math.log(confidenceThreshold / (1.0 - confidenceThreshold));

        this.levelCounts = new int[LEVELS];
        for (int level = 0; level < LEVELS; level++) {
            int levelStride = STRIDES[level];
            // Integer division drops partial anchors, so a 640x480 frame yields 19200, 4800, 1200
            // and 300 anchors for strides 4 through 32.
            this.levelCounts[level] = (this.frameWidth / levelStride) * (this.frameHeight / levelStride);
        }

        this.bitmap            = new long[8192];
        this.boxes             = new float[MAX_BOXES * 4];
        this.areas             = new float[MAX_BOXES];
        this.confidence        = new float[MAX_BOXES];
        this.anchorX           = new float[MAX_BOXES];
        this.anchorY           = new float[MAX_BOXES];

        // Rounds up so that a partial cell at the edge counts; a width of 650 gives 21 columns.
        this.gridCols          = (this.frameWidth + CELL - 1) / CELL;
        this.gridRows          = (this.frameHeight + CELL - 1) / CELL;
        this.cellIndex         = new int[this.gridCols * this.gridRows];

        this.bucketHead        = new int[4800];
        this.bucketNext        = new int[4800];

        this.slots             = new int[300];
        this.prev              = new int[300];
        this.boxIndex          = new int[300];

        this.channels = stride;
        this.width = frameWidth;
        this.anchorCounts = levelCounts;
        this.candidateKeys = bitmap;
        this.scores = confidence;
        this.extraScores = anchorX;
        this.auxScores = anchorY;
        this.gridColumns = gridCols;
        this.cellHeads = cellIndex;
        this.entryOwner = bucketHead;
        this.nextEntry = bucketNext;
        // isDuplicate reads a kept box's candidate through boxIndex.
        this.kept = boxIndex;
        this.largeKept = slots;
        this.visitMarks = prev;
    }

    /**
     * rawTables may hold at most four tables, which are paired in order with STRIDES; past that,
     * the STRIDES lookup throws.
     */
    public ArrayList<Box> extractDetections(ArrayList<ScoreTable> rawTables, int classIndex,
                                            float threshold, int maxDetections,
                                            double scaleX, double scaleY,
                                            Function2 featureEnergy) {
        ArrayList<Box> candidates = new ArrayList<>();

        int tableIndex = 0;
        for (ScoreTable scoreTable : rawTables) {
            int levelStride = STRIDES[tableIndex++];
            float step = levelStride;
            int anchorsPerRow = frameWidth / levelStride;
            int anchorCount = levelCounts[tableIndex - 1];
            for (int anchor = 0; anchor < anchorCount; anchor++) {
                int featureOffset = anchor * stride;
                // The class score sits at offset classIndex and is tested raw, before the sigmoid,
                // so threshold must be on that raw scale.
                float rawScore = scoreTable.get(featureOffset + classIndex);
                if (rawScore < threshold) continue;
                float centerX = (anchor % anchorsPerRow + 0.5f) * step;
                // With frameWidth 640 and stride 8 a row holds 80 anchors, so anchor 165 is column
                // 5, row 2, centred at (44, 20).
                float centerY = (anchor / anchorsPerRow + 0.5f) * step;
                // Each edge lies a softplus of its raw distance, in stride units, from the centre,
                // read from the four values after 4 + classIndex * 4. The Box below divides these
                // pixels by scaleX and scaleY and stores the sigmoid of the raw score as
                // confidence.
                float leftPx   = centerX - BoxUtils.softplus(scoreTable.get(featureOffset + 4 + classIndex * 4)) * step;
                float topPx    = centerY - BoxUtils.softplus(scoreTable.get(featureOffset + 4 + classIndex * 4 + 1)) * step;
                float rightPx  = centerX + BoxUtils.softplus(scoreTable.get(featureOffset + 4 + classIndex * 4 + 2)) * step;
                float bottomPx = centerY + BoxUtils.softplus(scoreTable.get(featureOffset + 4 + classIndex * 4 + 3)) * step;
                // the remaining fields keep their defaults
                Box detection = new Box(leftPx / scaleX, topPx / scaleY,
                        (rightPx - leftPx) / scaleX, (bottomPx - topPx) / scaleY,
                        BoxUtils.sigmoid(rawScore), null,
                        ((Number) featureEnergy.invoke(scoreTable, Integer.valueOf(anchor))).floatValue(),
                        0.0f, null, 0.0f, null, 1952);
                candidates.add(detection);
            }
        }

        if (candidates.size() > 1) CollectionsKt.sortWith(candidates, new KeyComparator(6));
        // greedy suppression of overlapping boxes, keeping at most maxDetections
        ArrayList<Box> selected = new ArrayList<>();
        boxLoop:
        for (Box box : candidates) {
            // Checked before each box, so a maxDetections of 0 returns an empty list, and a
            // negative value never matches and sets no limit.
            if (selected.size() == maxDetections) break;
            if (!selected.isEmpty()) {
                for (Box kept : selected) {
                    // A box whose IoU with any kept box exceeds 0.6 is dropped, so boxes earlier
                    // in the sorted order win.
                    if (kept.iou(box) > MAX_IOU) continue boxLoop;
                }
            }
            selected.add(box);
        }
        return selected;
    }

    public boolean isDuplicate(int boxA, int boxB) {
        // boxA is a position in boxIndex that maps to its candidate, while boxB is already a
        // candidate index.
        int idxA = boxIndex[boxA] * 4;
        int idxB = boxB * 4;
        float intersectW = Math.min(boxes[idxA + 2], boxes[idxB + 2]) - Math.max(boxes[idxA], boxes[idxB]);
        if (intersectW <= 0) return false;
        float intersectH = Math.min(boxes[idxA + 3], boxes[idxB + 3]) - Math.max(boxes[idxA + 1], boxes[idxB + 1]);
        // Boxes that do not overlap on either axis return before any division.
        if (intersectH <= 0) return false;
        float intersectArea = intersectW * intersectH;
        float unionArea = areas[boxIndex[boxA]] + areas[boxB] - intersectArea;
        // For [0,0,10,10] and [5,0,15,10] the intersection is 50 and the union is 150, so the IoU
        // is about 0.33 and the result is false.
        return intersectArea / unionArea > MAX_IOU;
    }
}
