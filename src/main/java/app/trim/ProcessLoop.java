package app.trim;

import app.fn.FrameFunction;
import app.media.ui.MediaUtils;

public final class ProcessLoop extends r1.i_2 implements x1.e_2 {
    public final FrameFunction callback;

    public ProcessLoop(FrameFunction callback, p1.d_2 completion) {
        super(2, completion);
        this.callback = callback;
    }

    @Override
    public final Object l(Object result) {
        // A failed result is rethrown before the callback runs, and the callback always receives
        // null.
        MediaUtils.throwIfFailure(result);
        this.callback.invoke(null);
        return l1.m_2.a;
    }

    @Override
    public final p1.d_2 j(Object scope, p1.d_2 completion) {
        return new ProcessLoop(this.callback, completion);
    }

    @Override
    public final Object f(Object scope, Object completion) {
        // Each start builds a fresh instance and runs it synchronously to the end, returning the
        // unit value.
        ProcessLoop loop = (ProcessLoop) j(scope, (p1.d_2) completion);
        l1.m_2 unit = l1.m_2.a;
        loop.l(unit);
        return unit;
    }
}
