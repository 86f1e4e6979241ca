// Stand-in for androidx.compose.ui.CombinedModifier (Compose UI for Android is not served here):
// the pair `outer.then(inner)`.
package androidx.compose.ui;

import java.util.Objects;

import kotlin.jvm.functions.Function2;

/**
 * Lacks the library's foldOut, any, all and toString; foldIn and equals match it.
 */
public final class CombinedModifier implements Modifier {
    private final Modifier outer;
    private final Modifier inner;

    public CombinedModifier(Modifier outer, Modifier inner) {
        this.outer = outer;
        this.inner = inner;
    }

    @Override
    public <R> R foldIn(R initial, Function2<? super R, ? super Element, ? extends R> operation) {
        return inner.foldIn(outer.foldIn(initial, operation), operation);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CombinedModifier && outer.equals(((CombinedModifier) other).outer)
                && inner.equals(((CombinedModifier) other).inner);
    }

    @Override
    public int hashCode() {
        return Objects.hash(outer, inner);
    }
}
