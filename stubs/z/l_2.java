// Stand-in (Compose UI for Android is not served here) under the minified name the decompiled
// call sites use: material3 ColorSchemeKt.getLocalColorScheme().
package z;

import androidx.compose.material3.ColorScheme;
import androidx.compose.material3.ColorSchemeKt;
import androidx.compose.runtime.StaticProvidableCompositionLocal;

public final class l_2 {
    public static final StaticProvidableCompositionLocal<ColorScheme> a = ColorSchemeKt.getLocalColorScheme();

    private l_2() {
    }
}
