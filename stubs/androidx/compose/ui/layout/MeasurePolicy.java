// Stand-in for androidx.compose.ui.layout.MeasurePolicy (Compose UI for Android is not served here).
// There is no layout engine: a policy only names the kind of layout its node shows (Row, Column...).
package androidx.compose.ui.layout;

public interface MeasurePolicy {
    /** The node kind shown for a layout using this policy. */
    String getLayoutKind();
}
