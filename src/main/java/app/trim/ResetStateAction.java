/*
 * Zero-argument callbacks on one MutableState, chosen by kind. Kind 0 and any kind outside 0 to 3
 * set it to IdleState.instance, kinds 1 and 2 set it to null, and kind 3 returns its value as a
 * Float without changing it.
 */
package app.trim;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ResetStateAction implements Function0 {
    @Override // Function0.invoke
    public final java.lang.Object invoke() {
        int kind = this.kind;
        MutableState state = this.state;
        Unit instance;
        float value;
        switch (kind) {
            case 0: {
                IdleState idleState = IdleState.instance;
                state.setValue(idleState);
                instance = Unit.INSTANCE;
                return instance;
            }
            case 1: {
                state.setValue(null);
                instance = Unit.INSTANCE;
                return instance;
            }
            case 2: {
                state.setValue(null);
                instance = Unit.INSTANCE;
                return instance;
            }
            case 3: {
                // For kind 3 the state must hold a Number, because a null or any other value makes
                // this line throw.
                value = ((Number) state.getValue()).floatValue();
                return Float.valueOf(value);
            }
            default: {
                IdleState idleState = IdleState.instance;
                state.setValue(idleState);
                instance = Unit.INSTANCE;
                return instance;
            }
        }
    }

    public ResetStateAction(MutableState state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    public final MutableState state;

    public final int kind;
}
