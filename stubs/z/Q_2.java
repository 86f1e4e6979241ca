// Stand-in (Compose UI for Android is not served here) under the minified name the decompiled
// call sites use: material3 TextKt.Text.
package z;

import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.FontStyle;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.text.style.TextAlign;
import androidx.compose.ui.text.style.TextDecoration;
import O.l_2;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import u0.C_2;

public final class Q_2 {
    private Q_2() {
    }

    public static void b(String text, l_2 modifier, long color, long fontSize, FontStyle fontStyle,
            FontWeight fontWeight, FontFamily fontFamily, long letterSpacing, TextDecoration textDecoration,
            TextAlign textAlign, long lineHeight, int overflow, boolean softWrap, int maxLines, int minLines,
            Function1<?, Unit> onTextLayout, C_2 style, Composer composer, int changed, int changed1,
            int defaults) {
        TextKt.Text(text, (Modifier) modifier, color, fontSize, fontStyle, fontWeight, fontFamily, letterSpacing,
                textDecoration, textAlign, lineHeight, overflow, softWrap, maxLines, minLines, onTextLayout,
                (TextStyle) style, composer, changed, changed1, defaults);
    }
}
