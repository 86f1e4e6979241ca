// Stand-in (Compose UI for Android is not served here) under the minified name the decompiled
// call sites use: material3 TypographyKt.getLocalTypography().
package z;

import androidx.compose.material3.Typography;
import androidx.compose.material3.TypographyKt;
import androidx.compose.runtime.StaticProvidableCompositionLocal;

public final class T_2 {
    public static final StaticProvidableCompositionLocal<Typography> a = (StaticProvidableCompositionLocal<Typography>) TypographyKt.getLocalTypography();

    private T_2() {
    }
}
