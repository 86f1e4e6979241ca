// Stand-in for androidx.compose.material3.SurfaceKt (Compose Material 3 for Android is not served
// here). Surface(...) is the Java name of Surface-T9BRK9s; $default bits: 0 modifier, 1 shape,
// 2 color, 3 contentColor, 4 tonalElevation, 5 shadowElevation, 6 border. As in Material 3 it provides
// the content color and the absolute tonal elevation (boxed Dp) to its content.
package androidx.compose.material3;

import androidx.compose.foundation.BorderStroke;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.DynamicProvidableCompositionLocal;
import androidx.compose.runtime.ProvidedValue;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.RectangleShapeKt;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.unit.Dp;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SurfaceKt {
    private static final DynamicProvidableCompositionLocal<Dp> LOCAL_ABSOLUTE_TONAL_ELEVATION =
            new DynamicProvidableCompositionLocal<>(SnapshotStateKt.structuralEqualityPolicy(), () -> new Dp(0f));

    private SurfaceKt() {
    }

    /** Typed as the class compositionLocalOf makes, as the app's R8-narrowed call site holds it. */
    public static DynamicProvidableCompositionLocal<Dp> getLocalAbsoluteTonalElevation() {
        return LOCAL_ABSOLUTE_TONAL_ELEVATION;
    }

    public static void Surface(Modifier modifier, Shape shape, long color, long contentColor, float tonalElevation,
            float shadowElevation, BorderStroke border, Function2<? super Composer, ? super Integer, ?> content,
            Composer composer, int changed, int defaults) {
        composer.startReplaceGroup(-513881741);
        Modifier m = (defaults & 1) != 0 || modifier == null ? Modifier.Companion : modifier;
        Shape s = (defaults & 2) != 0 || shape == null ? RectangleShapeKt.getRectangleShape() : shape;
        long background = (defaults & 4) != 0
                ? composer.consume(ColorSchemeKt.getLocalColorScheme()).getSurface() : color;
        long foreground = (defaults & 8) != 0
                ? ColorSchemeKt.contentColorFor(composer.consume(ColorSchemeKt.getLocalColorScheme()), background)
                : contentColor;
        if (foreground == Color.Companion.getUnspecified()) {
            foreground = composer.consume(ContentColorKt.getLocalContentColor()).value;
        }
        float tonal = (defaults & 16) != 0 ? 0f : tonalElevation;
        float shadow = (defaults & 32) != 0 ? 0f : shadowElevation;
        BorderStroke b = (defaults & 64) != 0 ? null : border;
        float absolute = composer.consume(LOCAL_ABSOLUTE_TONAL_ELEVATION).value + tonal;
        ProvidedValue<?>[] values = {
            ContentColorKt.getLocalContentColor().provides(new Color(foreground)),
            LOCAL_ABSOLUTE_TONAL_ELEVATION.provides(new Dp(absolute)),
        };
        Object block = ComposableLambdaKt.rememberComposableLambda(-70914509, true,
                new SurfaceContent(m, s, background, absolute, b, shadow, content), composer, 54);
        CompositionLocalKt.CompositionLocalProvider(values, (Function2<? super Composer, ? super Integer, Unit>) block,
                composer, 0);
        composer.endReplaceGroup();
    }
}
