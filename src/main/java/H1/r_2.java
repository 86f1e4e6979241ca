package H1;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * App lambda group (R8 merged lambdas, kind picks the body). Kind 1 is the stop indicator the result
 * list's progress bars draw: none, the track ends without the dot.
 */
public final class r_2 implements Function1 {
    public final int kind;

    public r_2(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object drawScope) {
        return Unit.INSTANCE;
    }
}
