/*
 * A Compose modifier node that can read composition locals and keeps a mutable ViewConfiguration
 * in state.
 */
package app.viewmodel;

import androidx.compose.ui.Modifier;

import androidx.compose.ui.node.CompositionLocalConsumerModifierNode;

import androidx.compose.ui.platform.ViewConfiguration;

public final class EditorViewModel extends Modifier.Node implements CompositionLocalConsumerModifierNode {
    public ViewConfiguration state;
}
