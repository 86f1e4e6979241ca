package app.trim;

import app.media.ui.MediaUtils;

public final class ComposeWrapper implements x1.e_2 {
    public final int changed;

    public ComposeWrapper(int i) {
        this.changed = i;
    }

    @Override
    public final Object f(Object arg1, Object arg2) {
        C.r_2 composer = (C.r_2) arg1;
        ((Integer) arg2).intValue();
        // The Integer argument is ignored. MediaUtils.MainScreen gets the stored flags with bit 1
        // set.
        MediaUtils.MainScreen(C.d_2.P(this.changed | 1), composer);
        return l1.m_2.a;
    }
}
