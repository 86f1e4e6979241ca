package player;

import androidx.compose.runtime.MutableState;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import app.lifecycle.LifecycleEffect;
import app.media.ui.MediaUtils;
import app.trim.VideoPreview;

/**
 * The editor preview's lifecycle observer (ProgressEffect's disposable effect registers it): kind 1
 * pauses the preview when the screen stops (the app goes to the background), if it plays.
 */
public final class PlayerObserver implements LifecycleEffect {
    public final VideoPreview preview;
    public final int kind;
    public final MutableState playing;

    public PlayerObserver(VideoPreview preview, int kind, MutableState playing) {
        this.preview = preview;
        this.kind = kind;
        this.playing = playing;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (this.kind == 1 && event == Lifecycle.Event.ON_STOP && (Boolean) this.playing.getValue()) {
            MediaUtils.pausePlayback(this.preview, this.playing);
        }
    }
}
