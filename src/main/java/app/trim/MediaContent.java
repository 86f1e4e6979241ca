/*
 * Restart lambda for composables. Kinds 0, 1 and 2 each call VideoTrimmer with the stored uri,
 * supplier and callback. The list constructor fixes kind 3, which calls showItemList with the
 * stored list. Every branch builds its flags from the stored changed value with bit 1 set.
 */
package app.trim;

import android.net.Uri;

import java.util.List;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import app.media.ui.MediaUtils;

public final class MediaContent implements Function2 {

  public final int kind;

  /**
   * Holds a Uri for kinds 0 to 2 and a List for kind 3.
   */
  public final Object content;

  public final Function0 supplier;

  public final Function1 callback;

  public final int changed;

  /**
   * kind must be 0, 1 or 2: any other value reaches the list branch, whose cast of a Uri to List
   * throws.
   */
  public MediaContent(Uri uri, Function0 supplier, Function1 callback, int changed, int kind) {
    this.kind = kind;
    this.content = uri;
    this.supplier = supplier;
    this.callback = callback;
    this.changed = changed;
  }

  /**
   * Takes callback before supplier, the reverse of the uri constructor, so positional calls must
   * follow each constructor's own order.
   */
  public MediaContent(List items, Function1 callback, Function0 supplier, int changed) {
    this.kind = 3;
    this.content = items;
    this.callback = callback;
    this.supplier = supplier;
    this.changed = changed;
  }

  @Override
  public final Object invoke(Object composer, Object changedArg) {
    switch (this.kind) {
      case 0:
        ((Number) changedArg).intValue();
        int flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        MediaUtils.VideoTrimmer((Uri) this.content, this.supplier, this.callback, (Composer) composer, flags);
        return Unit.INSTANCE;
      case 1:
        ((Number) changedArg).intValue();
        MediaUtils.VideoTrimmer((Uri) this.content, this.supplier, this.callback, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
      case 2:
        ((Number) changedArg).intValue();
        MediaUtils.VideoTrimmer((Uri) this.content, this.supplier, this.callback, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
      default:
        ((Number) changedArg).intValue();
        int listFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        Function1 itemCallback = this.callback;
        Function0 itemSupplier = this.supplier;
        BatchListUi.showItemList((List) this.content, itemCallback, itemSupplier, (Composer) composer, listFlags);
        return Unit.INSTANCE;
    }
  }
}
