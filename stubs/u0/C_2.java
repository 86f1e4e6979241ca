// Stand-in (Compose UI for Android is not served here) under the minified name the decompiled
// call sites use: androidx.compose.ui.text.TextStyle (the real stand-in implements it).
package u0;

public interface C_2 {
}
