package app.trim;

import app.media.ui.MediaUtils;
import app.glframe.Crop;

/**
 * Calls MediaUtils.CropSelector with the captured crop, flag, callbacks and modifier. The flags
 * get bit 1 set, and the Integer argument is ignored.
 */
public final class ParamWrapper implements x1.e_2 {
    public final Crop crop;
    public final boolean enabled;
    public final x1.c_2 onCropChange;
    public final x1.a_2 onDone;
    public final O.l_2 modifier;
    public final int changed;

    public ParamWrapper(Crop crop, boolean z, x1.c_2 function1, x1.a_2 function0, O.l_2 modifier, int i) {
        this.crop = crop;
        this.enabled = z;
        this.onCropChange = function1;
        this.onDone = function0;
        this.modifier = modifier;
        this.changed = i;
    }

    @Override
    public final Object f(Object obj, Object obj2) {
        C.r_2 composer = (C.r_2) obj;
        ((Integer) obj2).intValue();
        int i = C.d_2.P(this.changed | 1);
        MediaUtils.CropSelector(this.crop, this.enabled, this.onCropChange, this.onDone, this.modifier, composer, i);
        return l1.m_2.a;
    }
}
