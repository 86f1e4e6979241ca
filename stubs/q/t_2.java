// Stand-in (Compose UI for Android is not served here) under the minified name the decompiled
// call sites use: androidx.compose.foundation.layout.ColumnScopeInstance (its weight modifier).
package q;

import O.l_2;
import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.ui.Modifier;

public interface t_2 {
    t_2 b = ColumnScopeInstance.INSTANCE;

    static l_2 e(l_2 modifier) {
        return ColumnScopeInstance.INSTANCE.weight((Modifier) modifier, 1f, true);
    }
}
