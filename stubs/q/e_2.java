// Stand-in (Compose UI for Android is not served here) under the minified name the decompiled
// call sites use: androidx.compose.foundation.layout.Arrangement.Horizontal.
package q;

public interface e_2 {
}
