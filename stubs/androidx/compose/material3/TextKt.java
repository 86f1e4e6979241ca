// Stand-in for androidx.compose.material3.TextKt (Compose Material 3 for Android is not served here):
// a "Text" node. Text(...) is the Java name of Text--4IGK_g with its parameter list (colors and text
// units as longs, FontStyle and TextAlign boxed); $default bit i set = parameter i takes its default.
package androidx.compose.material3;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.node.NodeEmitter;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.FontStyle;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.text.style.TextAlign;
import androidx.compose.ui.text.style.TextDecoration;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class TextKt {
    private TextKt() {
    }

    public static void Text(String text, Modifier modifier, long color, long fontSize, FontStyle fontStyle,
            FontWeight fontWeight, FontFamily fontFamily, long letterSpacing, TextDecoration textDecoration,
            TextAlign textAlign, long lineHeight, int overflow, boolean softWrap, int maxLines, int minLines,
            Function1<?, Unit> onTextLayout, TextStyle style, Composer composer, int changed, int changed1,
            int defaults) {
        NodeEmitter.begin(composer, "Text", text, true, null, null, null,
                (defaults & 2) != 0 || modifier == null ? Modifier.Companion : modifier);
        NodeEmitter.end(composer);
    }
}
