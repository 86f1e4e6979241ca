// Stand-in (Compose UI for Android is not served here) under the minified name the decompiled
// call sites use: the Function2 type of ComposeUiNode.Companion's setters.
package m0;

import androidx.compose.ui.node.ComposeUiNode;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public interface h_2 extends Function2<ComposeUiNode, Object, Unit> {
}
