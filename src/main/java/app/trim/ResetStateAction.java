package app.trim;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Zero-argument action on one state holder. Kinds 0 and any kind above 3 set IdleState. Kinds 1
 * and 2 clear it to null. Kind 3 only reads.
 */
public final class ResetStateAction implements Function0 {
    @Override // x1.Function0
    public final java.lang.Object invoke() {
        int i = this.kind;
        MutableState mutableState = this.state;
        Unit instance;
        float value;
        switch (i) {
            case 0: {
                IdleState idleState = IdleState.instance;
                mutableState.setValue(idleState);
                instance = Unit.INSTANCE;
                return instance;
            }
            case 1: {
                mutableState.setValue(null);
                instance = Unit.INSTANCE;
                return instance;
            }
            case 2: {
                mutableState.setValue(null);
                instance = Unit.INSTANCE;
                return instance;
            }
            case 3: {
                // The held value must be a Number. A null value throws NullPointerException, and
                // another type throws ClassCastException.
                value = ((Number) mutableState.getValue()).floatValue();
                return Float.valueOf(value);
            }
            default: {
                IdleState idleState = IdleState.instance;
                mutableState.setValue(idleState);
                instance = Unit.INSTANCE;
                return instance;
            }
        }
    }

    public ResetStateAction(MutableState mutableState, int i) {
        this.kind = i;
        this.state = mutableState;
    }

    public final MutableState state;

    public final int kind;
}
