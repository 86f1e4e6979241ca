// Stand-in for androidx.compose.ui.text.font.FontListFontFamily (Compose UI for Android is not served
// here): a family made from a list of fonts (FontFamilyKt.FontFamily(list)).
package androidx.compose.ui.text.font;

import java.util.List;

public final class FontListFontFamily extends FontFamily {
    FontListFontFamily(List<Font> fonts) {
    }
}
