/*
 * Per-anchor value that MaskGrid.extractDetections stores as a detection's no-blur score. Kind 1
 * is used for body boxes: the body no-blur probability, channel 17 of the anchor in the grid's
 * layout; CrowdDetector copies it onto the matched head box. NaN when the outputs have no such
 * channel.
 */
package matching;

import kotlin.jvm.functions.Function2;
import tracking.BoxUtils;
import tracking.MaskGrid;
import tracking.ScoreTable;

public final class BodyNoBlurScore implements Function2 {
    public final int kind;
    public final MaskGrid grid;

    public BodyNoBlurScore(int kind, MaskGrid grid) {
        this.kind = kind;
        this.grid = grid;
    }

    @Override
    public final Object invoke(Object table, Object anchor) {
        int channels = grid.channels;
        if (channels <= 17) return Float.NaN;
        return BoxUtils.sigmoid(((ScoreTable) table).get(((Integer) anchor) * channels + 17));
    }
}
