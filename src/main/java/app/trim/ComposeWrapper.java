/*
 * Calls MediaUtils.MainScreen again with a Composer, as a Function2 whose Integer argument is
 * unboxed and ignored. The stored flags are OR-ed with 1 and passed through updateChangedFlags
 * first, so 0 becomes 1 before that call.
 */
package app.trim;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.media.ui.MediaUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposeWrapper implements Function2 {
    public final int changed;

    public ComposeWrapper(int changed) {
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        Composer composer = (Composer) arg1;
        ((Integer) arg2).intValue();
        MediaUtils.MainScreen(RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), composer);
        return Unit.INSTANCE;
    }
}
