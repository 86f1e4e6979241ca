package app.trim;

import android.view.SurfaceHolder;

import androidx.compose.runtime.MutableLongState;

public final class PreviewSurfaceCallback implements SurfaceHolder.Callback {
    public final VideoPreview owner;
    public final MutableLongState provider;

    public PreviewSurfaceCallback(VideoPreview owner, MutableLongState provider) {

        this.owner = owner;
        this.provider = provider;
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        VideoPreview owner = this.owner;
        if (!owner.released) {
            owner.player.setDisplay(holder);
        }
        owner.requestSeek(this.provider.getLongValue());
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        VideoPreview owner = this.owner;
        if (!owner.released) {
            owner.player.setDisplay(null);
        }
    }
}
