package app.trim;

import app.media.ui.BatchQueue;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class AppStateSupplier implements Function0 {

  public final int kind;

  public AppStateSupplier(int kind) {
    this.kind = kind;
  }

  @Override
  public final Object invoke() {
    // Kind 0 cancels waiting items, kind 1 reports the stop flag, and any other kind empties
    // the queue state.
    switch (this.kind) {
      case 0:
        BatchQueue.cancelWaiting();
        return Unit.INSTANCE;
      case 1:
        return Boolean.valueOf(BatchQueue.stopRequested.get());
      default:
        // Runs only when nothing is active, so running items stay listed.
        if (!BatchQueue.hasActive()) {
          MutableStateFlow queueState = BatchQueue.items;
          java.util.List empty = CollectionsKt.emptyList();
          queueState.setValue(empty);
        }

        return Unit.INSTANCE;
    }
  }
}
