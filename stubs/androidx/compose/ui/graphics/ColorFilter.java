// Stand-in for androidx.compose.ui.graphics.ColorFilter (Compose UI for Android is not served here):
// only a parameter type of the drawing calls.
package androidx.compose.ui.graphics;

public class ColorFilter {
}
