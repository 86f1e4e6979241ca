// Stand-in for androidx.compose.ui.semantics.SemanticsPropertyReceiver (Compose UI for Android is not
// served here): the receiver of a `semantics {}` block.
package androidx.compose.ui.semantics;

public interface SemanticsPropertyReceiver {
    <T> void set(SemanticsPropertyKey<T> key, T value);
}
