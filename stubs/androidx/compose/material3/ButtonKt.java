// Stand-in for androidx.compose.material3.ButtonKt (Compose Material 3 for Android is not served
// here): a "Button" / "OutlinedButton" / "TextButton" node with the click handler and enabled flag,
// holding its content. $default bits: 0 onClick, 1 modifier, 2 enabled, 3 shape, 4 colors,
// 5 elevation, 6 border, 7 contentPadding, 8 interactionSource.
package androidx.compose.material3;

import androidx.compose.foundation.BorderStroke;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.node.NodeEmitter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

/**
 * Ignores shape, colors, elevation, border, contentPadding and interactionSource; unlike Compose,
 * content runs directly in the node, with no Surface, Row or provided content color and text
 * style, so LocalContentColor inside keeps its outer value.
 */
public final class ButtonKt {
    private ButtonKt() {
    }

    public static void Button(Function0<?> onClick, Modifier modifier, boolean enabled, Shape shape,
            ButtonColors colors, ButtonElevation elevation, BorderStroke border, PaddingValues contentPadding,
            MutableInteractionSource interactionSource,
            Function3<? super RowScope, ? super Composer, ? super Integer, ?> content, Composer composer,
            int changed, int defaults) {
        button("Button", onClick, modifier, enabled, content, composer, defaults);
    }

    public static void OutlinedButton(Function0<?> onClick, Modifier modifier, boolean enabled, Shape shape,
            ButtonColors colors, ButtonElevation elevation, BorderStroke border, PaddingValues contentPadding,
            MutableInteractionSource interactionSource,
            Function3<? super RowScope, ? super Composer, ? super Integer, ?> content, Composer composer,
            int changed, int defaults) {
        button("OutlinedButton", onClick, modifier, enabled, content, composer, defaults);
    }

    public static void TextButton(Function0<?> onClick, Modifier modifier, boolean enabled, Shape shape,
            ButtonColors colors, ButtonElevation elevation, BorderStroke border, PaddingValues contentPadding,
            MutableInteractionSource interactionSource,
            Function3<? super RowScope, ? super Composer, ? super Integer, ?> content, Composer composer,
            int changed, int defaults) {
        button("TextButton", onClick, modifier, enabled, content, composer, defaults);
    }

    private static void button(String kind, Function0<?> onClick, Modifier modifier, boolean enabled,
            Function3<? super RowScope, ? super Composer, ? super Integer, ?> content, Composer composer,
            int defaults) {
        NodeEmitter.begin(composer, kind, null, (defaults & 4) != 0 || enabled, onClick, null, null,
                (defaults & 2) != 0 || modifier == null ? Modifier.Companion : modifier);
        content.invoke(RowScopeInstance.INSTANCE, composer, 6);
        NodeEmitter.end(composer);
    }
}
