// Stand-in for androidx.compose.foundation.layout.BoxScope (Compose foundation for Android is not
// served here): the receiver of a Box's content.
package androidx.compose.foundation.layout;

public interface BoxScope {
}
