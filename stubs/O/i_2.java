// Stand-in (Compose UI for Android is not served here) under the minified name the decompiled
// call sites use: androidx.compose.ui.Modifier.Companion (the empty modifier).
package O;

import androidx.compose.ui.Modifier;

public interface i_2 extends l_2 {
    i_2 a = Modifier.Companion;
}
