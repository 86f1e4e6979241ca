// Stand-in for androidx.compose.foundation.layout.BoxScopeInstance (Compose foundation for Android is
// not served here).
package androidx.compose.foundation.layout;

public final class BoxScopeInstance implements BoxScope {
    public static final BoxScopeInstance INSTANCE = new BoxScopeInstance();

    private BoxScopeInstance() {
    }
}
