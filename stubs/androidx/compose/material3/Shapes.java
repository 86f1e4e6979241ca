// Stand-in for androidx.compose.material3.Shapes (Compose Material 3 for Android is not served here):
// only a parameter type here.
package androidx.compose.material3;

public final class Shapes {
    private Shapes() {
    }
}
