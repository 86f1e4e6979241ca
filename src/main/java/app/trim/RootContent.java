/*
 * Three nested composable bodies, chosen by kind, each an instance of this class holding the same
 * item list. Any kind other than 0 and 1 wraps a kind 1 instance in TrimStyles.ThemedContent. Kind
 * 1 draws a full-size rectangular surface from the current color scheme and puts a kind 0 instance
 * inside it. Kind 0 shows PickerSupport.PickerContent for the items. Starting from such an outer
 * kind therefore gives theme, then surface, then picker content.
 */
package app.trim;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.DynamicProvidableCompositionLocal;
import androidx.compose.runtime.ProvidedValue;
import androidx.compose.runtime.StaticProvidableCompositionLocal;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material3.ColorScheme;
import androidx.compose.material3.ColorSchemeKt;
import androidx.compose.material3.ContentColorKt;
import androidx.compose.material3.SurfaceContent;
import androidx.compose.material3.SurfaceKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.RectangleShapeKt;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.unit.Dp;
import app.media.ui.PickerSupport;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import java.util.List;

public final class RootContent implements Function2 {
    @Override // Function2.invoke
    public final Object invoke(Object p1, Object p2) {
        int i = this.kind;
        List entries = this.items;
        Unit unit = Unit.INSTANCE;
        switch (i) {
            case 0: {
                Composer composer = (Composer) p1;
                Number transform = (Number) p2;
                int transform2 = transform.intValue();
                // The same guard opens every kind. When the low two bits of the int are 2 and
                // composer.getSkipping() is true, composer.skipToGroupEnd() runs and no content is emitted.
                if ((transform2 & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Changed flags of 0 mark entries as uncertain, so PickerContent decides for
                    // itself whether to skip.
                    PickerSupport.PickerContent(entries, composer, 0);
                }
                return unit;
            }
            default: {
                Composer composer = (Composer) p1;
                Number transform = (Number) p2;
                int transform2 = transform.intValue();
                if ((transform2 & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // A new kind 1 instance, kept in a remembered composable lambda, becomes the
                    // content drawn inside ThemedContent.
                    TrimStyles.ThemedContent(ComposableLambdaKt.rememberComposableLambda(499707491, true, new RootContent(1, entries), composer, 54), composer, 6);
                }
                return unit;
            }
            // This case is written after default, but a switch matches by value, so kind 1 still
            // lands here rather than in default.
            case 1: {
                Composer composer = (Composer) p1;
                Number transform = (Number) p2;
                int transform2 = transform.intValue();
                if ((transform2 & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    int i2 = 374962536;
                    RootContent playerOverlayContent = new RootContent(0, entries);
                    // rememberComposableLambda keeps one lambda object across recompositions and
                    // updates its block, so the kind 0 content keeps its identity.
                    ComposableLambda content = ComposableLambdaKt.rememberComposableLambda(i2, true, playerOverlayContent, composer, 54);
                    DynamicProvidableCompositionLocal instance = SurfaceKt.getLocalAbsoluteTonalElevation();
                    // A rectangle shape gives the surface square corners.
                    Shape bufferUtil = RectangleShapeKt.getRectangleShape();
                    StaticProvidableCompositionLocal providableCompositionLocal = ColorSchemeKt.getLocalColorScheme();
                    StaticProvidableCompositionLocal compositionLocal = providableCompositionLocal;
                    // Reading LocalColorScheme through consume makes this body recompose when a
                    // different scheme is provided.
                    ColorScheme colorScheme = (ColorScheme) composer.consume(compositionLocal);
                    // j is the background, taken from the surface color of the scheme in effect
                    // here.
                    long j = colorScheme.surface;
                    composer.startReplaceGroup(-1680936624);
                    StaticProvidableCompositionLocal compositionLocal2 = providableCompositionLocal;
                    // The scheme is read again inside the replace group, and j is compared with
                    // its fields in the order below.
                    ColorScheme colorScheme2 = (ColorScheme) composer.consume(compositionLocal2);
                    // content color paired with the background color, else the current content color
                    long j0;
                    // The first match wins. The order matters only if two scheme fields hold the
                    // same color as j. If no field matches, j0 is Color.Unspecified.
                    if (Color.equals(j, colorScheme2.primary)) {
                        j0 = colorScheme2.onPrimary;
                    } else if (Color.equals(j, colorScheme2.secondary)) {
                        j0 = colorScheme2.onSecondary;
                    } else if (Color.equals(j, colorScheme2.tertiary)) {
                        j0 = colorScheme2.onTertiary;
                    } else if (Color.equals(j, colorScheme2.background)) {
                        j0 = colorScheme2.onBackground;
                    } else if (Color.equals(j, colorScheme2.error)) {
                        j0 = colorScheme2.onError;
                    } else if (Color.equals(j, colorScheme2.primaryContainer)) {
                        j0 = colorScheme2.onPrimaryContainer;
                    } else if (Color.equals(j, colorScheme2.secondaryContainer)) {
                        j0 = colorScheme2.onSecondaryContainer;
                    } else if (Color.equals(j, colorScheme2.tertiaryContainer)) {
                        j0 = colorScheme2.onTertiaryContainer;
                    } else if (Color.equals(j, colorScheme2.errorContainer)) {
                        j0 = colorScheme2.onErrorContainer;
                    } else if (Color.equals(j, colorScheme2.inverseSurface)) {
                        j0 = colorScheme2.inverseOnSurface;
                    } else if (Color.equals(j, colorScheme2.surface)) {
                        // Example: if the scheme's surface color equals none of the fields tested
                        // above, then j, which was read from that surface, matches here and j0
                        // becomes onSurface.
                        j0 = colorScheme2.onSurface;
                    } else if (Color.equals(j, colorScheme2.surfaceVariant)) {
                        j0 = colorScheme2.onSurfaceVariant;
                    } else if (Color.equals(j, colorScheme2.surfaceBright) || Color.equals(j, colorScheme2.surfaceContainer) || Color.equals(j, colorScheme2.surfaceContainerHigh)
                            || Color.equals(j, colorScheme2.surfaceContainerHighest) || Color.equals(j, colorScheme2.surfaceContainerLow) || Color.equals(j, colorScheme2.surfaceContainerLowest)) {
                        // surfaceBright and the five surfaceContainer levels all take onSurface as
                        // their content color.
                        j0 = colorScheme2.onSurface;
                    } else {
                        j0 = Color.Companion.getUnspecified();
                    }
                    // An unspecified result is replaced by the value currently provided under
                    // LocalContentColor.
                    if (j0 == Color.Companion.getUnspecified()) {
                        j0 = ((Color) composer.consume(ContentColorKt.getLocalContentColor())).value;
                    }
                    // Ends the group opened before the lookup, so start and end must stay paired
                    // on every path through the chain.
                    composer.endReplaceGroup();
                    // f is added to the inherited elevation and is also passed to SurfaceContent.
                    // It is 0 here.
                    float f = 0;
                    DynamicProvidableCompositionLocal compositionLocal3 = SurfaceKt.getLocalAbsoluteTonalElevation();
                    // Worked value: with f at 0, a parent that provides 3.dp gives f1 = 3.dp, so
                    // nested content sees the same absolute elevation.
                    float f1 = ((Dp) composer.consume(compositionLocal3)).value + f;
                    ProvidedValue provides = ContentColorKt.getLocalContentColor().provides(new Color(j0));
                    // The block sees the chosen content color under LocalContentColor and f1 under LocalAbsoluteTonalElevation.
                    ProvidedValue[] valueArr = new ProvidedValue[]{provides, compositionLocal3.provides(new Dp(f1))};
                    // j, the background read from the scheme, and f1 go to SurfaceContent together with the
                    // kind 0 content.
                    ComposableLambda block = ComposableLambdaKt.rememberComposableLambda(-70914509, true, new SurfaceContent(SizeKt.fillMaxSize(Modifier.Companion, 1f), bufferUtil, j, f1, null, f, content), composer, 54);
                    // Both provided values apply only inside block, so SurfaceContent and the kind
                    // 0 picker see the new content color and elevation.
                    CompositionLocalKt.CompositionLocalProvider(valueArr, (Function2) block, composer, 56);
                }
                return unit;
            }
        }
    }

    /**
     * kind comes first, then the list. Every instance created inside invoke reuses this same list.
     */
    public RootContent(int i, List list) {
        this.kind = i;
        this.items = list;
    }

    public final List items;

    public final int kind;
}
