/*
 * Logs MediaPlayer errors with their what and extra codes under the TrimScreen tag. Returning true
 * marks the error handled, so the player does not go on to call its completion listener.
 */
package app.trim;

import android.media.MediaPlayer;
import android.util.Log;

public final class PreviewErrorListener implements MediaPlayer.OnErrorListener {

  @Override
  public final boolean onError(MediaPlayer player, int what, int extra) {
    StringBuilder message = new StringBuilder("player error ");
    message.append(what);
    message.append('/');
    message.append(extra);
    Log.w("TrimScreen", message.toString());
    return true;
  }
}
