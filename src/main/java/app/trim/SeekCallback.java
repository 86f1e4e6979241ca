package app.trim;

import app.compose.MutableLongState;
import app.functions.FrameFunction;
import app.lang.Unit;
import app.media.ui.MediaUtils;

public final class SeekCallback implements FrameFunction {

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
        this.startState.set(positionMs);
        MediaUtils.seekTo(this.endState, positionMs);
        this.preview.requestSeek(positionMs);
        return Unit.INSTANCE;
      }
      default: {
        long positionMs = (Long) value;
        this.startState.set(positionMs);
        MediaUtils.seekTo(this.endState, positionMs);
        this.preview.requestSeek(positionMs);
        return Unit.INSTANCE;
      }
    }
  }
}
