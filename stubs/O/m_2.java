// Stand-in (Compose UI for Android is not served here) under the minified name the decompiled
// call sites use: androidx.compose.ui.ComposedModifierKt.materializeModifier.
package O;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;

public final class m_2 {
    private m_2() {
    }

    public static l_2 c(Composer composer, l_2 modifier) {
        return ComposedModifierKt.materializeModifier(composer, (Modifier) modifier);
    }
}
