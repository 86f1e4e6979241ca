// Stand-in (Compose UI for Android is not served here) under the minified name the decompiled
// call sites use: androidx.compose.ui.graphics.ImageBitmap (the real stand-in extends it).
package V;

public interface g_2 {
}
