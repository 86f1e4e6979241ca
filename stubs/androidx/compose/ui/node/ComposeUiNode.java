// Stand-in for androidx.compose.ui.node.ComposeUiNode (Compose UI for Android is not served here).
// The inline `Layout` body in the app calls these factories and setters through the composer.
package androidx.compose.ui.node;

import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public interface ComposeUiNode {
    Companion Companion = new Companion();

    void setMeasurePolicy(MeasurePolicy measurePolicy);

    void setModifier(Modifier modifier);

    void setCompositionLocalMap(CompositionLocalMap map);

    void setCompositeKeyHash(int hash);

    final class Companion {
        /**
         * The nodes made here are this stub's LayoutNode, whose setCompositionLocalMap and
         * setCompositeKeyHash do nothing and whose setMeasurePolicy keeps only a kind name, unlike
         * Compose's LayoutNode, which stores the locals, the key hash and the policy for
         * measuring.
         */
        private static final Function0<ComposeUiNode> CONSTRUCTOR = LayoutNode::new;
        private static final Function2<ComposeUiNode, Modifier, Unit> SET_MODIFIER = (node, value) -> {
            node.setModifier(value);
            return Unit.INSTANCE;
        };
        private static final Function2<ComposeUiNode, MeasurePolicy, Unit> SET_MEASURE_POLICY = (node, value) -> {
            node.setMeasurePolicy(value);
            return Unit.INSTANCE;
        };
        private static final Function2<ComposeUiNode, CompositionLocalMap, Unit> SET_LOCALS = (node, value) -> {
            node.setCompositionLocalMap(value);
            return Unit.INSTANCE;
        };
        private static final Function2<ComposeUiNode, Integer, Unit> SET_KEY_HASH = (node, value) -> {
            node.setCompositeKeyHash(value);
            return Unit.INSTANCE;
        };

        private Companion() {
        }

        public Function0<ComposeUiNode> getConstructor() {
            return CONSTRUCTOR;
        }

        public Function2<ComposeUiNode, Modifier, Unit> getSetModifier() {
            return SET_MODIFIER;
        }

        public Function2<ComposeUiNode, MeasurePolicy, Unit> getSetMeasurePolicy() {
            return SET_MEASURE_POLICY;
        }

        public Function2<ComposeUiNode, CompositionLocalMap, Unit> getSetResolvedCompositionLocals() {
            return SET_LOCALS;
        }

        public Function2<ComposeUiNode, Integer, Unit> getSetCompositeKeyHash() {
            return SET_KEY_HASH;
        }
    }
}
