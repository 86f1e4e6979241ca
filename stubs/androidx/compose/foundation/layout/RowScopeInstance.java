// Stand-in for androidx.compose.foundation.layout.RowScopeInstance (Compose foundation for Android is
// not served here).
package androidx.compose.foundation.layout;

import androidx.compose.ui.Modifier;

public final class RowScopeInstance implements RowScope {
    public static final RowScopeInstance INSTANCE = new RowScopeInstance();

    private RowScopeInstance() {
    }

    @Override
    public Modifier weight(Modifier modifier, float weight, boolean fill) {
        return LayoutWeightElement.weight(modifier, weight, fill);
    }
}
