/*
 * Single-argument setters that store the received value into one MutableState and return Unit.
 * Kind 0 takes a BatchItem, kind 1 takes a Float, and any other kind takes a Crop.
 */
package app.trim;

import app.glframe.Crop;
import androidx.compose.runtime.MutableState;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class StateUpdater implements Function1 {
    @Override // Function1.invoke
    public final java.lang.Object invoke(java.lang.Object p1) {
        int kind = this.kind;
        MutableState state = this.state;
        Unit instance;
        switch (kind) {
            case 0: {
                BatchItem item = (BatchItem) p1;
                // Kind 0 and the default kind reject a null argument with an exception before the
                // state changes.
                Intrinsics.checkNotNullParameter(item, "it");
                state.setValue(item);
                instance = Unit.INSTANCE;
                return instance;
            }
            case 1: {
                Float value = (Float) p1;
                // Unboxing makes a null Float throw NullPointerException before setValue, matching
                // the null checks of the other kinds.
                value.floatValue();
                state.setValue(value);
                instance = Unit.INSTANCE;
                return instance;
            }
            default: {
                Crop crop = (Crop) p1;
                Intrinsics.checkNotNullParameter(crop, "it");
                state.setValue(crop);
                instance = Unit.INSTANCE;
                return instance;
            }
        }
    }

    public StateUpdater(MutableState state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    public final MutableState state;

    public final int kind;
}
