/*
 * Keeps the preview player's display tied to the surface. When a surface is created it is attached
 * and the player is asked to seek to the stored position. When a surface is destroyed it is
 * detached. A released player is never touched, though the seek is still requested.
 */
package app.trim;

import android.view.SurfaceHolder;

import androidx.compose.runtime.MutableLongState;

public final class PreviewSurfaceCallback implements SurfaceHolder.Callback {
    public final VideoPreview owner;
    public final MutableLongState positionState;

    public PreviewSurfaceCallback(VideoPreview owner, MutableLongState positionState) {

        this.owner = owner;
        this.positionState = positionState;
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        VideoPreview owner = this.owner;
        if (!owner.released) {
            owner.player.setDisplay(holder);
        }
        owner.requestSeek(this.positionState.getLongValue());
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
