/*
 * Calls MediaUtils.CropSelector again with the stored crop, enabled flag, callbacks and modifier,
 * as a Function2 taking a Composer and an Integer. The Integer is unboxed and dropped, so a
 * non-Integer throws ClassCastException. The stored flags get their lowest bit set and then pass
 * through updateChangedFlags, so 6 becomes 7 first.
 */
package app.trim;

import androidx.compose.ui.Modifier;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.media.ui.MediaUtils;
import app.glframe.Crop;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ParamWrapper implements Function2 {
    public final Crop crop;
    public final boolean enabled;
    public final Function1 onCropChange;
    public final Function0 onDone;
    public final Modifier modifier;
    public final int changed;

    public ParamWrapper(Crop crop, boolean enabled, Function1 onCropChange, Function0 onDone, Modifier modifier, int changed) {
        this.crop = crop;
        this.enabled = enabled;
        this.onCropChange = onCropChange;
        this.onDone = onDone;
        this.modifier = modifier;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        MediaUtils.CropSelector(this.crop, this.enabled, this.onCropChange, this.onDone, this.modifier, composer, changed);
        return Unit.INSTANCE;
    }
}
