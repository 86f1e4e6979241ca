/*
 * Reacts to a MediaPlayer becoming ready in one of two ways, chosen by kind.
 */
package app.trim;

import android.media.MediaPlayer;
import android.widget.VideoView;

public final class PreparedListener implements MediaPlayer.OnPreparedListener {
    @Override // android.media.MediaPlayer$OnPreparedListener
    public final void onPrepared(MediaPlayer mp) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0: {
                // Kind 0 loops the player and starts the VideoView it was built with.
                mp.setLooping(true);
                ((VideoView)target).start();
                break;
            }
            default: {
                VideoPreview preview = (VideoPreview) target;
                preview.prepared = true;
                long seekMs = preview.pendingSeekMs;
                // prepared is set before seeking. A negative pending position such as -1 is
                // clamped, so the seek goes to 0.
                if (seekMs < 0) {
                    seekMs = 0;
                }
                preview.seekTo(seekMs);
            }
        }
    }

    public PreparedListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public final Object target;

    public final int kind;
}
