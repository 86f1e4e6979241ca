// Stand-in (Compose UI for Android is not served here) under the minified name the decompiled
// call sites use: the fill and padding modifiers of androidx.compose.foundation.layout (SizeKt, PaddingKt).
package androidx.compose.foundation.layout;

import O.l_2;
import androidx.compose.ui.Modifier;

public final class a_2 {
    /** fillMaxWidth(). */
    public static final FillElement a = (FillElement) SizeKt.fillMaxWidth(Modifier.Companion, 1f);
    /** fillMaxSize(). */
    public static final FillElement b = (FillElement) SizeKt.fillMaxSize(Modifier.Companion, 1f);

    private a_2() {
    }

    public static l_2 f(l_2 modifier, float horizontal, float vertical) {
        return PaddingKt.padding((Modifier) modifier, horizontal, vertical);
    }

    /** padding(start, top, end) with the $default mask of the bottom removed: 13 = top only, 14 = start only. */
    public static l_2 g(l_2 modifier, float start, float top, float end, int mask) {
        return PaddingKt.padding((Modifier) modifier, start, top, end, mask);
    }
}
