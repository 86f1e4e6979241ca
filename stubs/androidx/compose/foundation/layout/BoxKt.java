// Stand-in for androidx.compose.foundation.layout.BoxKt (Compose foundation for Android is not served
// here): a "Box" node holding its content. $default bits: 0 modifier, 1 contentAlignment,
// 2 propagateMinConstraints.
package androidx.compose.foundation.layout;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.node.NodeEmitter;

import kotlin.jvm.functions.Function3;

public final class BoxKt {
    private BoxKt() {
    }

    public static void Box(Modifier modifier, Alignment contentAlignment, boolean propagateMinConstraints,
            Function3<? super BoxScope, ? super Composer, ? super Integer, ?> content, Composer composer,
            int changed, int defaults) {
        NodeEmitter.container(composer, 733328855, "Box", modifier, defaults, BoxScopeInstance.INSTANCE, content);
    }
}
