// Stand-in for androidx.compose.ui.text.font.FontFamilyKt (Compose UI for Android is not served
// here).
package androidx.compose.ui.text.font;

import java.util.ArrayList;
import java.util.List;

public final class FontFamilyKt {
    private FontFamilyKt() {
    }

    public static FontFamily FontFamily(List<? extends Font> fonts) {
        if (fonts.isEmpty()) {
            throw new IllegalStateException("At least one font should be passed to FontFamily");
        }
        return new FontListFontFamily(new ArrayList<>(fonts));
    }
}
