package app.trim;

import app.media.ui.MediaUtils;

public final class RecomposeAction implements x1.e_2 {
    public final boolean enabled;
    public final x1.a_2 onClick;
    public final int changed;

    public RecomposeAction(boolean enabled, x1.a_2 onClick, int i) {
        this.enabled = enabled;
        this.onClick = onClick;
        this.changed = i;
    }

    @Override
    public final Object f(Object obj, Object obj2) {
        C.r_2 composer = (C.r_2) obj;
        ((Integer) obj2).intValue();
        // The Integer argument is unboxed but not used. Only the captured flags, with bit 1 set,
        // reach MediaUtils.ActionButton.
        int i = C.d_2.P(this.changed | 1);
        MediaUtils.ActionButton(this.enabled, this.onClick, composer, i);
        return l1.m_2.a;
    }
}
