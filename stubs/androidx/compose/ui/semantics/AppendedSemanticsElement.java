// Stand-in for androidx.compose.ui.semantics.AppendedSemanticsElement (Compose UI for Android is not
// served here): a `semantics {}` block; the host runs it to read the content description.
package androidx.compose.ui.semantics;

import androidx.compose.ui.Modifier;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AppendedSemanticsElement implements Modifier.Element {
    private final boolean mergeDescendants;
    private final Function1<? super SemanticsPropertyReceiver, Unit> properties;

    AppendedSemanticsElement(boolean mergeDescendants, Function1<? super SemanticsPropertyReceiver, Unit> properties) {
        this.mergeDescendants = mergeDescendants;
        this.properties = properties;
    }

    /** Runs the block and returns what it set. */
    public Map<SemanticsPropertyKey<?>, Object> getProperties() {
        Map<SemanticsPropertyKey<?>, Object> map = new LinkedHashMap<>();
        properties.invoke(new SemanticsPropertyReceiver() {
            @Override
            public <T> void set(SemanticsPropertyKey<T> key, T value) {
                map.put(key, value);
            }
        });
        return map;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof AppendedSemanticsElement
                && ((AppendedSemanticsElement) other).mergeDescendants == mergeDescendants
                && ((AppendedSemanticsElement) other).properties == properties;
    }

    @Override
    public int hashCode() {
        return properties.hashCode();
    }

    @Override
    public String toString() {
        return "semantics";
    }
}
