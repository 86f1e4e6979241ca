/*
 * Captures every argument of one MediaUtils.TrimTimeline call, together with its changed flags. On
 * each invoke it repeats that call with the Composer it is given. Only the composer differs
 * between calls; nothing captured is updated after construction.
 */
package app.trim;

import androidx.compose.ui.Modifier;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.media.ui.MediaUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Calls MediaUtils.TrimTimeline again with exactly the arguments captured at construction. Every
 * call passes the same duration, loader, range, position, callbacks and modifier.
 */
public final class TimelineComposable implements Function2 {
    public final long duration;
    public final FrameThumbnailLoader loader;
    public final long start;
    public final long end;
    public final long position;
    public final Function0 onToggle;
    public final Function1 onStartChange;
    public final Function1 onEndChange;
    public final Function1 onSeek;
    public final Modifier modifier;
    public final int changed;

    /**
     * Arguments map in order: j to duration, j2, j3 and j4 to start, end and position, and
     * function1, function2 and function3 to the start, end and seek callbacks.
     */
    public TimelineComposable(long j, FrameThumbnailLoader frameThumbnailLoader, long j2, long j3, long j4, Function0 function0, Function1 function1, Function1 function2, Function1 function3, Modifier modifier, int i) {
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
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The second argument is unboxed but not used. The stored flags get bit 1 set before
        // updateChangedFlags.
        int i = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        // The flags come from the stored changed value, never from the int passed to invoke, so
        // each call hands TrimTimeline the same bits.
        MediaUtils.TrimTimeline(this.duration, this.loader, this.start, this.end, this.position, this.onToggle, this.onStartChange, this.onEndChange, this.onSeek, this.modifier, composer, i);
        return Unit.INSTANCE;
    }
}
