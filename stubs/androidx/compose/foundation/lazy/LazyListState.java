// Stand-in for androidx.compose.foundation.lazy.LazyListState (Compose foundation for Android is not
// served here): only a parameter type here (the stand-in list shows every item, no scrolling).
package androidx.compose.foundation.lazy;

public final class LazyListState {
    private LazyListState() {
    }
}
