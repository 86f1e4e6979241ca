package app.trim;

import app.media.ui.MediaUtils;

/**
 * Calls MediaUtils.TrimTimeline again with exactly the arguments captured at construction. Every
 * call passes the same duration, loader, range, position, callbacks and modifier.
 */
public final class ChartComposable implements x1.e_2 {
    public final long duration;
    public final FrameThumbnailLoader loader;
    public final long start;
    public final long end;
    public final long position;
    public final x1.a_2 onToggle;
    public final x1.c_2 onStartChange;
    public final x1.c_2 onEndChange;
    public final x1.c_2 onSeek;
    public final O.l_2 modifier;
    public final int changed;

    public ChartComposable(long j, FrameThumbnailLoader frameThumbnailLoader, long j2, long j3, long j4, x1.a_2 function0, x1.c_2 function1, x1.c_2 function2, x1.c_2 function3, O.l_2 modifier, int i) {
        this.duration = j;
        this.loader = frameThumbnailLoader;
        this.start = j2;
        this.end = j3;
        this.position = j4;
        this.onToggle = function0;
        this.onStartChange = function1;
        this.onEndChange = function2;
        this.onSeek = function3;
        this.modifier = modifier;
        this.changed = i;
    }

    @Override
    public final Object f(Object obj, Object obj2) {
        C.r_2 composer = (C.r_2) obj;
        ((Integer) obj2).intValue();
        // The second argument is unboxed but not used. The stored flags get bit 1 set before
        // C.d_2.P.
        int i = C.d_2.P(this.changed | 1);
        MediaUtils.TrimTimeline(this.duration, this.loader, this.start, this.end, this.position, this.onToggle, this.onStartChange, this.onEndChange, this.onSeek, this.modifier, composer, i);
        return l1.m_2.a;
    }
}
