// Stand-in (Compose UI for Android is not served here) under the minified name the decompiled
// call sites use: the Function0 type of ComposeUiNode.Companion.getConstructor().
package m0;

import androidx.compose.ui.node.ComposeUiNode;
import kotlin.jvm.functions.Function0;

public interface n_2 extends Function0<ComposeUiNode> {
}
