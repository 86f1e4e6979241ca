package app.trim;

import app.collections.EmptyList;
import app.flow.MutableStateFlow;
import app.functions.BooleanSupplier;
import app.lang.Unit;

public final class AppStateSupplier implements BooleanSupplier {

  public final int kind;

  public AppStateSupplier(int kind) {
    this.kind = kind;
  }

  @Override
  public final Object invoke() {
    // Kind 0 cancels waiting uploads, kind 1 reports the running flag, and any other kind empties
    // the queue state.
    switch (this.kind) {
      case 0:
        UploadQueue.cancelWaiting();
        return Unit.INSTANCE;
      case 1:
        return Boolean.valueOf(UploadQueue.running.get());
      default:
        // Runs only when nothing is active, so running uploads stay listed.
        if (!UploadQueue.hasActive()) {
          MutableStateFlow queueState = UploadQueue.queueState;
          EmptyList empty = EmptyList.INSTANCE;
          queueState.updateState(null, empty);
        }

        return Unit.INSTANCE;
    }
  }
}
