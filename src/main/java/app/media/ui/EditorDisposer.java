package app.media.ui;

import androidx.compose.runtime.DisposableEffectResult;
import app.trim.FrameThumbnailLoader;
import app.trim.VideoPreview;

/**
 * The editor's onDispose bodies, picked by kind: 2 releases the preview's player, 3 closes the
 * thumbnail loader.
 */
public final class EditorDisposer implements DisposableEffectResult {
    public final int kind;
    public final Object target;

    public EditorDisposer(int kind, Object target) {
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
