// Stand-in for androidx.compose.ui.Modifier (Compose UI for Android is not served here).
// A modifier is a chain of elements; the stand-in node reads the elements it knows
// (size, padding, weight, click, pointer input, drawing, semantics) and ignores the rest.
package androidx.compose.ui;

import kotlin.jvm.functions.Function2;

public interface Modifier {
    Companion Companion = new Companion();

    <R> R foldIn(R initial, Function2<? super R, ? super Element, ? extends R> operation);

    default Modifier then(Modifier other) {
        return other == Companion ? this : new CombinedModifier(this, other);
    }

    /** One link of the chain. */
    interface Element extends Modifier {
        @Override
        default <R> R foldIn(R initial, Function2<? super R, ? super Element, ? extends R> operation) {
            return operation.invoke(initial, this);
        }
    }

    /** The base of the node a modifier element keeps on a layout node. */
    abstract class Node {
    }

    /** The empty modifier. */
    final class Companion implements Modifier {
        private Companion() {
        }

        @Override
        public <R> R foldIn(R initial, Function2<? super R, ? super Element, ? extends R> operation) {
            return initial;
        }

        @Override
        public Modifier then(Modifier other) {
            return other;
        }
    }
}
