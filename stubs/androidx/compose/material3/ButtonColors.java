// Stand-in for androidx.compose.material3.ButtonColors (Compose Material 3 for Android is not served here):
// only a parameter type here.
package androidx.compose.material3;

public final class ButtonColors {
    private ButtonColors() {
    }
}
