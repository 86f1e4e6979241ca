// Stand-in for androidx.compose.ui.ComposedModifierKt (Compose UI for Android is not served here).
// No modifier here is `composed {}`, so materializing returns the chain as it is.
package androidx.compose.ui;

import androidx.compose.runtime.Composer;

public final class ComposedModifierKt {
    private ComposedModifierKt() {
    }

    public static Modifier materializeModifier(Composer composer, Modifier modifier) {
        return modifier;
    }
}
