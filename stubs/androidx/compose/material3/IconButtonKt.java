// Stand-in for androidx.compose.material3.IconButtonKt (Compose Material 3 for Android is not served
// here): an "IconButton" node with the click handler and enabled flag, holding its content.
// $default bits: 0 onClick, 1 modifier, 2 enabled, 3 colors, 4 interactionSource.
package androidx.compose.material3;

import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.node.NodeEmitter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class IconButtonKt {
    private IconButtonKt() {
    }

    public static void IconButton(Function0<?> onClick, Modifier modifier, boolean enabled,
            IconButtonColors colors, MutableInteractionSource interactionSource,
            Function2<? super Composer, ? super Integer, ?> content, Composer composer, int changed,
            int defaults) {
        NodeEmitter.begin(composer, "IconButton", null, (defaults & 4) != 0 || enabled, onClick, null, null,
                (defaults & 2) != 0 || modifier == null ? Modifier.Companion : modifier);
        content.invoke(composer, 6);
        NodeEmitter.end(composer);
    }
}
