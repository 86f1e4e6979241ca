// Stand-in for androidx.compose.ui.graphics.drawscope.DrawStyle (Compose UI for Android is not
// served here).
package androidx.compose.ui.graphics.drawscope;

public abstract class DrawStyle {
}
