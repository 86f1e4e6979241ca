// Stand-in for androidx.compose.material3.IconKt (Compose Material 3 for Android is not served here):
// an "Icon" node showing the content description (else the vector's name); the ImageVector is its
// payload. Icon(...) is the Java name of Icon-ww6aTOc; $default bits: 2 modifier, 3 tint.
package androidx.compose.material3;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.node.NodeEmitter;

public final class IconKt {
    private IconKt() {
    }

    public static void Icon(ImageVector imageVector, String contentDescription, Modifier modifier, long tint,
            Composer composer, int changed, int defaults) {
        NodeEmitter.begin(composer, "Icon", contentDescription != null ? contentDescription : imageVector.getName(),
                true, null, null, imageVector, (defaults & 4) != 0 || modifier == null ? Modifier.Companion : modifier);
        NodeEmitter.end(composer);
    }
}
