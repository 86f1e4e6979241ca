// Stand-in (Compose UI for Android is not served here) under the minified name the decompiled
// call sites use: androidx.compose.ui.Modifier (the real stand-in, androidx.compose.ui.Modifier, extends it).
package O;

public interface l_2 {
}
