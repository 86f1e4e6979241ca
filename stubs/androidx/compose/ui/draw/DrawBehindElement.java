// Stand-in for androidx.compose.ui.draw.DrawBehindElement (Compose UI for Android is not served
// here).
package androidx.compose.ui.draw;

import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.drawscope.DrawScope;

import kotlin.jvm.functions.Function1;

/**
 * Unlike Compose's ModifierNodeElement version, this creates no drawing node and only holds the
 * block.
 */
public final class DrawBehindElement implements Modifier.Element {
    private final Function1<? super DrawScope, ?> onDraw;

    public DrawBehindElement(Function1<? super DrawScope, ?> onDraw) {
        this.onDraw = onDraw;
    }

    public Function1<? super DrawScope, ?> getOnDraw() {
        return onDraw;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof DrawBehindElement && ((DrawBehindElement) other).onDraw == onDraw;
    }

    @Override
    public int hashCode() {
        return onDraw.hashCode();
    }
}
