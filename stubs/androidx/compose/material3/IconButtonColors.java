// Stand-in for androidx.compose.material3.IconButtonColors (Compose Material 3 for Android is not served here):
// only a parameter type here.
package androidx.compose.material3;

public final class IconButtonColors {
    private IconButtonColors() {
    }
}
