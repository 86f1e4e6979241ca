// Stand-in for androidx.compose.foundation.gestures.FlingBehavior (Compose foundation for Android is
// not served here): only a parameter type here.
package androidx.compose.foundation.gestures;

public interface FlingBehavior {
}
