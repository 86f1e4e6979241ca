// Stand-in (Compose UI for Android is not served here) under the minified name the decompiled
// call sites use: androidx.compose.foundation.lazy.LazyItemScope.
package r;

public interface c_2 {
}
