// Stand-in for androidx.compose.foundation.layout.PaddingValues (Compose foundation for Android is
// not served here): only a parameter type here.
package androidx.compose.foundation.layout;

public interface PaddingValues {
}
