/*
 * Shares one AtomicBoolean between a setter and a reader. Kind 0 sets it to true and returns Unit,
 * and any other kind returns its current value as a Boolean.
 */
package app.trim;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.concurrent.atomic.AtomicBoolean;

public final class FlagAction implements Function0 {
    @Override // Function0.invoke
    public final java.lang.Object invoke() {
        int kind = this.kind;
        AtomicBoolean flag = this.flag;
        switch (kind) {
            case 0: {
                // This class only ever sets the flag to true and never clears it.
                flag.set(true);
                Unit instance = Unit.INSTANCE;
                return instance;
            }
            default: {
                return Boolean.valueOf(flag.get());
            }
        }
    }

    public FlagAction(AtomicBoolean flag, int kind) {
        this.kind = kind;
        this.flag = flag;
    }

    public final AtomicBoolean flag;

    public final int kind;
}
