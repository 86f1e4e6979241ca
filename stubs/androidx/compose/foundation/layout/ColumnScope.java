// Stand-in for androidx.compose.foundation.layout.ColumnScope (Compose foundation for Android is not
// served here): the receiver of a Column's content.
package androidx.compose.foundation.layout;

import androidx.compose.ui.Modifier;

public interface ColumnScope {
    Modifier weight(Modifier modifier, float weight, boolean fill);
}
