// Stand-in (Compose UI for Android is not served here) under the minified name the decompiled
// call sites use: Arrangement.SpacedAligned, the arrangement Arrangement.spacedBy(space) makes.
package q;

import androidx.compose.foundation.layout.Arrangement;

public final class d_2 implements Arrangement.Vertical {
    public d_2(float space, Object alignment) {
    }
}
