package app.media.ui;

import app.trim.FrameThumbnailLoader;
import app.trim.VideoPreview;

/**
 * The editor's onDispose bodies, picked by kind: 2 releases the preview's player, 3 closes the
 * thumbnail loader.
 */
public final class DisposableEffectResult implements androidx.compose.runtime.DisposableEffectResult {
    public final int kind;
    public final Object target;

    public DisposableEffectResult(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void dispose() {
        if (this.kind == 2) {
            VideoPreview preview = (VideoPreview) this.target;
            preview.released = true;
            preview.player.release();
        } else {
            ((FrameThumbnailLoader) this.target).close();
        }
    }
}
