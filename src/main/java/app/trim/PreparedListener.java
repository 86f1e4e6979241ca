package app.trim;

import android.media.MediaPlayer;
import android.widget.VideoView;

/**
 * Runs once the player is ready. Kind 0 loops and starts a VideoView. Any other kind marks a
 * VideoPreview prepared and seeks to its pending position.
 */
public final class PreparedListener implements MediaPlayer.OnPreparedListener {
    @Override // android.media.MediaPlayer$OnPreparedListener
    public final void onPrepared(MediaPlayer mp) {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0: {
                mp.setLooping(true);
                ((VideoView)obj).start();
                break;
            }
            default: {
                VideoPreview preview = (VideoPreview) obj;
                preview.prepared = true;
                long l = preview.pendingSeekMs;
                // A negative pending position is clamped, so -1 seeks to 0.
                if (l < 0) {
                    l = 0;
                }
                preview.seekTo(l);
            }
        }
    }

    public PreparedListener(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    public final Object target;

    public final int kind;
}
