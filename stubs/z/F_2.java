// Stand-in (Compose UI for Android is not served here) under the minified name the decompiled
// call sites use: material3 ButtonKt.Button (a), ButtonKt.OutlinedButton (c) and IconButtonKt.IconButton (b). R8 moved
// the icon button's one content lambda, the list's open icon (BatchListUi.expandIcon), into b.
package z;

import androidx.compose.foundation.BorderStroke;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.material3.ButtonColors;
import androidx.compose.material3.ButtonElevation;
import androidx.compose.material3.ButtonKt;
import androidx.compose.material3.IconButtonColors;
import androidx.compose.material3.IconButtonKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;
import O.l_2;
import app.trim.BatchListUi;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

public final class F_2 {
    private F_2() {
    }

    public static void a(Function0<?> onClick, l_2 modifier, boolean enabled, Shape shape, ButtonColors colors,
            ButtonElevation elevation, BorderStroke border, PaddingValues contentPadding,
            MutableInteractionSource interactionSource, Function3<? super RowScope, ? super Composer, ? super Integer, ?> content,
            Composer composer, int changed, int defaults) {
        ButtonKt.Button(onClick, (Modifier) modifier, enabled, shape, colors, elevation, border, contentPadding,
                interactionSource, content, composer, changed, defaults);
    }

    public static void c(Function0<?> onClick, l_2 modifier, boolean enabled, Shape shape, ButtonColors colors,
            ButtonElevation elevation, BorderStroke border, PaddingValues contentPadding,
            MutableInteractionSource interactionSource, Function3<? super RowScope, ? super Composer, ? super Integer, ?> content,
            Composer composer, int changed, int defaults) {
        ButtonKt.OutlinedButton(onClick, (Modifier) modifier, enabled, shape, colors, elevation, border, contentPadding,
                interactionSource, content, composer, changed, defaults);
    }

    public static void b(Function0<?> onClick, l_2 modifier, boolean enabled, IconButtonColors colors,
            MutableInteractionSource interactionSource, Composer composer, int changed) {
        IconButtonKt.IconButton(onClick, (Modifier) modifier, enabled, colors, interactionSource, (c, ch) -> {
            IconKt.Icon(BatchListUi.expandIcon, null, null, 0L, (Composer) c, 0, 12);
            return Unit.INSTANCE;
        }, composer, changed, (modifier == null ? 2 : 0) | 24);
    }
}
