package app.trim;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Kind 0 raises the shared flag. Any other kind reads it. Two instances on one AtomicBoolean act
 * as a setter and a check.
 */
public final class FlagAction implements Function0 {
    @Override // x1.Function0
    public final java.lang.Object invoke() {
        int i = this.kind;
        AtomicBoolean atomicBoolean = this.flag;
        switch (i) {
            case 0: {
                atomicBoolean.set(true);
                Unit instance = Unit.INSTANCE;
                return instance;
            }
            default: {
                return Boolean.valueOf(atomicBoolean.get());
            }
        }
    }

    public FlagAction(AtomicBoolean atomicBoolean, int i) {
        this.kind = i;
        this.flag = atomicBoolean;
    }

    public final AtomicBoolean flag;

    public final int kind;
}
