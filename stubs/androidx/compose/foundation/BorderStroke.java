// Stand-in for androidx.compose.foundation.BorderStroke (Compose foundation for Android is not served
// here): only a parameter type here.
package androidx.compose.foundation;

public final class BorderStroke {
    private BorderStroke() {
    }
}
