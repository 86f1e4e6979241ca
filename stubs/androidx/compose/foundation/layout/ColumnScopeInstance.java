// Stand-in for androidx.compose.foundation.layout.ColumnScopeInstance (Compose foundation for Android is
// not served here).
package androidx.compose.foundation.layout;

import androidx.compose.ui.Modifier;

public final class ColumnScopeInstance implements ColumnScope {
    public static final ColumnScopeInstance INSTANCE = new ColumnScopeInstance();

    private ColumnScopeInstance() {
    }

    @Override
    public Modifier weight(Modifier modifier, float weight, boolean fill) {
        return LayoutWeightElement.weight(modifier, weight, fill);
    }
}
