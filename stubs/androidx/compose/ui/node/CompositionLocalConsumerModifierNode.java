// Stand-in for androidx.compose.ui.node.CompositionLocalConsumerModifierNode (Compose UI for Android
// is not served here): a Modifier.Node that reads composition locals; no members of its own.
package androidx.compose.ui.node;

public interface CompositionLocalConsumerModifierNode {
}
