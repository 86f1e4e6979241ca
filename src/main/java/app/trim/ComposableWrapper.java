/*
 * Restart lambda for composables: kind picks one of three composables and calls it again with the
 * two stored arguments and the composer. The flags come from the stored changed value with bit 1
 * set, passed through updateChangedFlags, rather than from the second argument the runtime passes
 * in.
 */
package app.trim;

import androidx.compose.ui.Modifier;
import android.content.Context;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.media.ui.PickerSupport;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ComposableWrapper implements Function2 {

  /**
   * 0 draws an item row, 1 a progress bar, and every other value calls PickerSupport.BatchScreen.
   */
  public final int kind;

  /**
   * First argument of the chosen composable; its type follows kind.
   */
  public final Object item;

  public final Object callback;

  /**
   * Change flags captured from the caller when this lambda was built.
   */
  public final int changed;

  public ComposableWrapper(int changed, int kind, Object item, Object callback) {
    this.kind = kind;
    this.item = item;
    this.callback = callback;
    this.changed = changed;
  }

  @Override
  public final Object invoke(Object composer, Object changedArg) {
    // Kind 0 draws an item row (BatchItem, Function1), kind 1 a progress bar
    // (Function0, Modifier), and any other kind the video preview (CoroutineScope,
    // Context).
    switch (this.kind) {
      case 0:
        ((Number) changedArg).intValue();
        BatchListUi.showItemRow((BatchItem) this.item, (Function1) this.callback, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
      case 1:
        ((Number) changedArg).intValue();
        BatchListUi.showProgressBar((Function0) this.item, (Modifier) this.callback, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
      default:
        ((Number) changedArg).intValue();
        CoroutineScope scope = (CoroutineScope) this.item;
        Context context = (Context) this.callback;
        PickerSupport.BatchScreen(scope, context, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
  }
}
