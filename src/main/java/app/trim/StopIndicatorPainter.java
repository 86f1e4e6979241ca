package app.trim;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Lambda group (kind picks the body). Kind 1 is the stop indicator the result
 * list's progress bars draw: none, the track ends without the dot.
 */
public final class StopIndicatorPainter implements Function1 {
    public final int kind;

    public StopIndicatorPainter(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object drawScope) {
        return Unit.INSTANCE;
    }
}
