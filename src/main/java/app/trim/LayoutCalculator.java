/*
 * Computes the thumbnail tile range for the timeline as a Function0 returning a TileRange or null.
 * The float states are read on each call, so each result reflects their current values rather than
 * those at construction.
 */
package app.trim;

import androidx.compose.runtime.MutableFloatState;
import app.media.ui.MediaUtils;
import kotlin.jvm.functions.Function0;

public final class LayoutCalculator implements Function0 {
    public final MutableFloatState widthState;
    public final float handleWidth;
    public final long duration;
    public final MutableFloatState zoomState;
    public final MutableFloatState scrollState;
    public final float tileSize;

    public LayoutCalculator(MutableFloatState widthState, float handleWidth, long duration, MutableFloatState zoomState, MutableFloatState scrollState, float tileSize) {
        this.widthState = widthState;
        this.handleWidth = handleWidth;
        this.duration = duration;
        this.zoomState = zoomState;
        this.scrollState = scrollState;
        this.tileSize = tileSize;
    }

    @Override
    public final Object invoke() {
        // Returns null for zero or negative width. Otherwise it returns the tile range from the
        // same computeFrameScale and computeTileRange calls TimelineDrawer makes.
        if (this.widthState.getFloatValue() <= 0.0f) {
            return null;
        }
        // handleWidth, duration and the three float states feed computeFrameScale, and tileSize is
        // used only by computeTileRange.
        FrameScale frameScale = MediaUtils.computeFrameScale(this.handleWidth, this.duration, this.widthState, this.zoomState, this.scrollState);
        return MediaUtils.computeTileRange(this.tileSize, frameScale);
    }
}
