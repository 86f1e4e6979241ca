// Stand-in for androidx.compose.ui.draw.DrawModifierKt (Compose UI for Android is not served here):
// `drawBehind`; the host runs the block after each frame and records what it draws on the node.
package androidx.compose.ui.draw;

import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.drawscope.DrawScope;

import kotlin.jvm.functions.Function1;

public final class DrawModifierKt {
    private DrawModifierKt() {
    }

    public static Modifier drawBehind(Modifier modifier, Function1<? super DrawScope, ?> onDraw) {
        return modifier.then(new DrawBehindElement(onDraw));
    }
}
