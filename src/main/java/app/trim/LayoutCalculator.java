package app.trim;

import app.media.ui.MediaUtils;

public final class LayoutCalculator implements x1.a_2 {
    public final C.k0_2 widthState;
    public final float zoomLevel;
    public final long duration;
    public final C.k0_2 zoomState;
    public final C.k0_2 scrollState;
    public final float tileSize;

    public LayoutCalculator(C.k0_2 mutableFloatState, float f, long j, C.k0_2 mutableFloatState2, C.k0_2 mutableFloatState3, float f2) {
        this.widthState = mutableFloatState;
        this.zoomLevel = f;
        this.duration = j;
        this.zoomState = mutableFloatState2;
        this.scrollState = mutableFloatState3;
        this.tileSize = f2;
    }

    @Override
    public final Object a() {
        // Returns null for zero or negative width. Otherwise it returns the tile range from the
        // same computeFrameScale and computeTileRange calls ChartDrawer makes.
        if (this.widthState.h() <= 0.0f) {
            return null;
        }
        FrameScale frameScale = MediaUtils.computeFrameScale(this.zoomLevel, this.duration, this.widthState, this.zoomState, this.scrollState);
        return MediaUtils.computeTileRange(this.tileSize, frameScale);
    }
}
