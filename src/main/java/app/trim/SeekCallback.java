package app.trim;

import androidx.compose.runtime.MutableLongState;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import app.media.ui.MediaUtils;

public final class SeekCallback implements Function1 {

  public final int kind;

  public final VideoPreview preview;

  public final MutableLongState handleState;

  public final MutableLongState positionState;

  public SeekCallback(VideoPreview preview, MutableLongState handleState, MutableLongState positionState, int kind) {
    this.kind = kind;
    this.preview = preview;
    this.handleState = handleState;
    this.positionState = positionState;
  }

  @Override
  public final Object invoke(Object value) {
    // Both kinds do the same thing.
    switch (this.kind) {
      case 0: {
        long positionMs = (Long) value;
        // The handle state is set before the position state and before the preview seeks. requestSeek
        // keeps only the latest position while the player is unprepared or seeking.
        this.handleState.setLongValue(positionMs);
        MediaUtils.seekTo(this.positionState, positionMs);
        this.preview.requestSeek(positionMs);
        return Unit.INSTANCE;
      }
      default: {
        long positionMs = (Long) value;
        this.handleState.setLongValue(positionMs);
        MediaUtils.seekTo(this.positionState, positionMs);
        this.preview.requestSeek(positionMs);
        return Unit.INSTANCE;
      }
    }
  }
}
