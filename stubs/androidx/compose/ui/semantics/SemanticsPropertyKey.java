// Stand-in for androidx.compose.ui.semantics.SemanticsPropertyKey (Compose UI for Android is not
// served here).
package androidx.compose.ui.semantics;

public final class SemanticsPropertyKey<T> {
    public SemanticsPropertyKey(String name) {
    }
}
