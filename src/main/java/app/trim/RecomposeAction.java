/*
 * Calls MediaUtils.ActionButton again with the stored enabled flag and click callback, as a
 * Function2 taking a Composer and an Integer that is unboxed and ignored. The stored flags are
 * OR-ed with 1 and passed through updateChangedFlags before the call.
 */
package app.trim;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.media.ui.MediaUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class RecomposeAction implements Function2 {
    public final boolean enabled;
    public final Function0 onClick;
    public final int changed;

    public RecomposeAction(boolean enabled, Function0 onClick, int changed) {
        this.enabled = enabled;
        this.onClick = onClick;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        MediaUtils.ActionButton(this.enabled, this.onClick, composer, changed);
        return Unit.INSTANCE;
    }
}
