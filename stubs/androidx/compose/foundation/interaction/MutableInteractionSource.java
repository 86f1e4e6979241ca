// Stand-in for androidx.compose.foundation.interaction.MutableInteractionSource (Compose foundation
// for Android is not served here): only a parameter type here.
package androidx.compose.foundation.interaction;

public interface MutableInteractionSource {
}
