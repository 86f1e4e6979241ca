// Stand-in for androidx.compose.foundation.layout.RowScope (Compose foundation for Android is not
// served here): the receiver of a Row's content.
package androidx.compose.foundation.layout;

import androidx.compose.ui.Modifier;

public interface RowScope {
    Modifier weight(Modifier modifier, float weight, boolean fill);
}
