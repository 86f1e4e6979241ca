// Stand-in for androidx.compose.foundation.layout.PaddingKt (Compose foundation for Android is not
// served here). Dp values are raw floats. padding(m, horizontal, vertical) is padding-VpY3zN4;
// padding(m, start, top, end, mask) is the app's call form of padding-qDBjuR0$default (without
// bottom, always defaulted; mask bit i set = parameter i (start, top, end, bottom) is 0.dp).
package androidx.compose.foundation.layout;

import androidx.compose.ui.Modifier;

public final class PaddingKt {
    private PaddingKt() {
    }

    public static Modifier padding(Modifier modifier, float horizontal, float vertical) {
        return modifier.then(new PaddingElement(horizontal, vertical, horizontal, vertical));
    }

    public static Modifier padding(Modifier modifier, float start, float top, float end, int mask) {
        return modifier.then(new PaddingElement((mask & 1) != 0 ? 0f : start, (mask & 2) != 0 ? 0f : top,
                (mask & 4) != 0 ? 0f : end, 0f));
    }
}
