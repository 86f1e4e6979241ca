// Stand-in (Compose UI for Android is not served here) under the minified name the decompiled
// call sites use: the box of androidx.compose.ui.text.style.TextAlign.
package E0;

import androidx.compose.ui.text.style.TextAlign;

public final class f_2 extends TextAlign {
    public f_2(int value) {
        super(value);
    }
}
