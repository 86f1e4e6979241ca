// Stand-in for androidx.compose.material3.MaterialThemeKt (Compose Material 3 for Android is not
// served here): provides the color scheme and typography to the content. The parameter list is the
// app's call form (no $default mask; a null argument takes its default).
package androidx.compose.material3;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidedValue;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class MaterialThemeKt {
    private MaterialThemeKt() {
    }

    public static void MaterialTheme(ColorScheme colorScheme, Shapes shapes, Typography typography,
            Function2<? super Composer, ? super Integer, ?> content, Composer composer, int changed) {
        composer.startReplaceGroup(-2127166334);
        ColorScheme scheme = colorScheme != null ? colorScheme : composer.consume(ColorSchemeKt.getLocalColorScheme());
        Typography type = typography != null ? typography : composer.consume(TypographyKt.getLocalTypography());
        ProvidedValue<?>[] values = {
            ColorSchemeKt.getLocalColorScheme().provides(scheme),
            TypographyKt.getLocalTypography().provides(type),
        };
        CompositionLocalKt.CompositionLocalProvider(values, unit(content), composer, 0);
        composer.endReplaceGroup();
    }

    @SuppressWarnings("unchecked")
    private static Function2<? super Composer, ? super Integer, Unit> unit(Function2<? super Composer, ? super Integer, ?> content) {
        return (Function2<? super Composer, ? super Integer, Unit>) content;
    }
}
