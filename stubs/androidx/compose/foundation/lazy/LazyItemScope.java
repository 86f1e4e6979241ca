// Stand-in for androidx.compose.foundation.lazy.LazyItemScope (Compose foundation for Android is not
// served here): the receiver of an item's content.
package androidx.compose.foundation.lazy;

public interface LazyItemScope {
}
