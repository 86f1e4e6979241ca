/*
 * Wraps a MediaPlayer for preview seeking. The constructor sets the listeners and starts
 * asynchronous preparation. At most one seek runs at a time: later requests overwrite a single
 * pending position, which the seek-complete listener replays.
 */
package app.trim;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import kotlin.jvm.internal.Intrinsics;

public final class VideoPreview {

  public final MediaPlayer player;

  public boolean prepared;

  public boolean seeking;

  public long pendingSeekMs;

  public boolean released;

  public VideoPreview(Context context, Uri uri) {
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(uri, "uri");
    MediaPlayer mediaPlayer = new MediaPlayer();
    this.player = mediaPlayer;
    // -1 means no pending seek; a value of zero or more is replayed after the current seek.
    this.pendingSeekMs = -1L;
    mediaPlayer.setOnPreparedListener(new PreparedListener(1, this));
    mediaPlayer.setOnSeekCompleteListener(new PreviewSeekListener(this));
    mediaPlayer.setOnErrorListener(new PreviewErrorListener());

    // A bad uri or source is only logged, and the object is still built.
    try {
      mediaPlayer.setDataSource(context, uri);
      mediaPlayer.prepareAsync();
    } catch (Exception e) {
      Log.w("TrimScreen", "no preview", e);
    }
  }

  public final boolean isReady() {
    return this.prepared && !this.released;
  }

  public final void seekTo(long positionMs) {
    // After release, no seek reaches the player.
    if (this.released) {
      return;
    }

    this.pendingSeekMs = -1L;
    this.seeking = true;
    // SEEK_CLOSEST lands on the frame nearest the time, not only on a sync frame.
    this.player.seekTo(positionMs, MediaPlayer.SEEK_CLOSEST);
  }

  // while a seek is running only the latest requested position is kept
  public final void requestSeek(long positionMs) {
    // Example: requests for 1000 and then 2000 during a seek leave 2000 pending, and only that one
    // runs next.
    if (!this.prepared || this.seeking) {
      this.pendingSeekMs = positionMs;
      return;
    }

    this.seekTo(positionMs);
  }
}
