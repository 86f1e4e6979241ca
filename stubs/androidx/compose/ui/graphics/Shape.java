// Stand-in for androidx.compose.ui.graphics.Shape (Compose UI for Android is not served here).
// Shapes only travel to the node tree; nothing is outlined.
package androidx.compose.ui.graphics;

public interface Shape {
}
