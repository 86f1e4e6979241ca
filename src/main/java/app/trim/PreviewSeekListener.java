/*
 * Ends a VideoPreview seek: clears seeking and, if a position was queued meanwhile, starts a seek
 * to it. VideoPreview.seekTo resets the queue to -1, so each completion starts at most one more
 * seek.
 */
package app.trim;

import android.media.MediaPlayer;

public final class PreviewSeekListener implements MediaPlayer.OnSeekCompleteListener {

  public final VideoPreview preview;

  public PreviewSeekListener(VideoPreview preview) {
    this.preview = preview;
  }

  @Override
  public final void onSeekComplete(MediaPlayer player) {
    VideoPreview target = this.preview;
    target.seeking = false;
    long pending = target.pendingSeekMs;
    if (pending >= 0L) {
      target.seekTo(pending);
    }
  }
}
