/*
 * Lets Compose call one of two composables again from stored arguments, through a Function2 that
 * receives a Composer and an int. The constructor fixes all three fields and invoke only reads
 * them. invoke picks the callee by kind, rebuilds the changed flags and returns Unit.
 */
package app.trim;

import app.media.ui.PickerSupport;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import java.util.List;

/**
 * Re-invokes a composable with saved flags. Kinds 0 and 1 treat payload as a List for
 * PickerContent. Any other kind treats it as a ComposableLambda for ThemedContent.
 */
public final class ActionRunner implements Function2 {
    /**
     * p1 must be a Composer and p2 an Integer, or the casts throw ClassCastException. A null p2
     * throws NullPointerException on intValue, even though that value is then replaced.
     */
    @Override // Function2.invoke
    public final Object invoke(Object p1, Object p2) {
        List entries;
        int kind = this.kind;
        switch (kind) {
            case 0: {
                Composer composer = (Composer) p1;
                Integer number = (Integer) p2;
                int changed = number.intValue();
                // The incoming int is discarded. flags goes on with bit 0 set, so flags 6 becomes
                // 7 before updateChangedFlags.
                changed = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                entries = (List) this.payload;
                PickerSupport.PickerContent(entries, composer, changed);
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer) p1;
                Integer number = (Integer) p2;
                int changed = number.intValue();
                changed = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                entries = (List) this.payload;
                PickerSupport.PickerContent(entries, composer, changed);
                return Unit.INSTANCE;
            }
            // Every kind besides 0 and 1 lands here, so payload must then be a ComposableLambda.
            default: {
                Composer composer = (Composer) p1;
                Integer number = (Integer) p2;
                int changed = number.intValue();
                changed = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                ComposableLambda lambda = (ComposableLambda) this.payload;
                TrimStyles.ThemedContent(lambda, composer, changed);
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * Parameters come in the order flags, kind, payload. Only kind decides later how payload is
     * cast.
     */
    public ActionRunner(int flags, int kind, java.lang.Object payload) {
        this.kind = kind;
        this.payload = payload;
        this.flags = flags;
    }

    public final int kind;

    public final java.lang.Object payload;

    public final int flags;
}
