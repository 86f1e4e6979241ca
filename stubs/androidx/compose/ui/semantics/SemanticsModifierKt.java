// Stand-in for androidx.compose.ui.semantics.SemanticsModifierKt (Compose UI for Android is not
// served here).
package androidx.compose.ui.semantics;

import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SemanticsModifierKt {
    private SemanticsModifierKt() {
    }

    public static Modifier semantics(Modifier modifier, boolean mergeDescendants,
            Function1<? super SemanticsPropertyReceiver, Unit> properties) {
        return modifier.then(new AppendedSemanticsElement(mergeDescendants, properties));
    }
}
