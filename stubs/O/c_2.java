// Stand-in (Compose UI for Android is not served here) under the minified name the decompiled
// call sites use: androidx.compose.ui.Alignment.Vertical.
package O;

public interface c_2 {
}
