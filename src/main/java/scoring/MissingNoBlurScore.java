/*
 * Per-anchor value that MaskGrid.extractDetections stores as a detection's no-blur score. Kind 7
 * is used for face boxes: the model has no no-blur channel for faces, so the value is absent
 * (NaN).
 */
package scoring;

import kotlin.jvm.functions.Function2;

public final class MissingNoBlurScore implements Function2 {
    public final int kind;

    public MissingNoBlurScore(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object table, Object anchor) {
        return Float.NaN;
    }
}
