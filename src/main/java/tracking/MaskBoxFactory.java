/*
 * Picks a mosaic block size for each box. It starts from a floor tied to the shorter image side
 * and rises in cube-root-of-two steps until the box's longest side spans at most maxFaceBlocks
 * blocks.
 */
package tracking;

import kotlin.math.MathKt;
import java.util.ArrayList;
import kotlin.collections.CollectionsKt;

public abstract class MaskBoxFactory {

    public static final int ORIGIN = 0;
    /**
     * Three steps double the block size.
     */
    public static final double GROWTH_FACTOR = Math.pow(2.0, 1.0 / 3.0);

    public static ArrayList buildMasks(ArrayList boxes, int imgW, int imgH, ProcessingSettings settings) {
        double base = settings.mosaicLevel.threshold;
        int minBlockPx = Math.max(2, MathKt.roundToInt(base * Math.min(imgW, imgH)));

        ArrayList maskBoxes = new ArrayList(CollectionsKt.collectionSizeOrDefault(boxes, 10));
        for (Box box : (ArrayList<Box>) boxes) {
            double maxBlocks = settings.maxFaceBlocks;
            double longestPx = Math.max(box.w * imgW, box.h * imgH);
            double neededPx = longestPx / maxBlocks;

            // grow the block size geometrically from the minimum until it reaches the needed size
            double candidate = minBlockPx;
            int level = 0;
            while (candidate + 1e-9 < neededPx) {
                level++;
                candidate = Math.pow(GROWTH_FACTOR, level) * minBlockPx;
            }

            // The epsilon keeps rounding noise from adding a pixel. On a 1920x1080 frame with
            // threshold 0.015 the floor is 16. A 384 px side with maxFaceBlocks 12 needs 32 px,
            // reached at level 3, and rounds up to 32 even if the power lands a hair off 32.
            int blockPx = (int) Math.ceil(candidate - 1e-9);
            MaskBox maskBox = new MaskBox(box, Math.max(2, blockPx), settings.maskShape);
            maskBoxes.add(maskBox);
        }
        return maskBoxes;
    }
}
