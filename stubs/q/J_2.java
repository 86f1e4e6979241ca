// Stand-in (Compose UI for Android is not served here) under the minified name the decompiled
// call sites use: androidx.compose.foundation.layout.RowScope (the receiver of a button's content) and RowScopeInstance's weight.
package q;

import O.l_2;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.ui.Modifier;

public interface J_2 {
    static l_2 a() {
        return RowScopeInstance.INSTANCE.weight(Modifier.Companion, 1f, true);
    }
}
