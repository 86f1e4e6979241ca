package app.trim;

import androidx.compose.runtime.MutableLongState;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import app.media.ui.MediaUtils;

public final class SeekCallback implements Function1 {

  public final int kind;

  public final VideoPreview preview;

  public final MutableLongState startState;

  public final MutableLongState endState;

  public SeekCallback(VideoPreview preview, MutableLongState startState, MutableLongState endState, int kind) {
    this.kind = kind;
    this.preview = preview;
    this.startState = startState;
    this.endState = endState;
  }

  @Override
  public final Object invoke(Object value) {
    // Both kinds do the same thing.
    switch (this.kind) {
      case 0: {
        long positionMs = (Long) value;
        // The start state is set before the end state and before the preview seeks. requestSeek
        // keeps only the latest position while the player is unprepared or seeking.
        this.startState.setLongValue(positionMs);
        MediaUtils.seekTo(this.endState, positionMs);
        this.preview.requestSeek(positionMs);
        return Unit.INSTANCE;
      }
      default: {
        long positionMs = (Long) value;
        this.startState.setLongValue(positionMs);
        MediaUtils.seekTo(this.endState, positionMs);
        this.preview.requestSeek(positionMs);
        return Unit.INSTANCE;
      }
    }
  }
}
