// Stand-in for androidx.compose.ui.platform.AndroidCompositionLocals_androidKt (Compose UI for
// Android is not served here): the Android locals the host provides to its content.
package androidx.compose.ui.platform;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.lifecycle.LifecycleOwner;

/**
 * Only four Android locals are defined here, while Compose's class also declares others, such as
 * LocalSavedStateRegistryOwner.
 */
public final class AndroidCompositionLocals_androidKt {
    private static final ProvidableCompositionLocal<Configuration> LOCAL_CONFIGURATION =
            CompositionLocalKt.compositionLocalOf(SnapshotStateKt.neverEqualPolicy(), () -> missing("LocalConfiguration"));
    private static final ProvidableCompositionLocal<Context> LOCAL_CONTEXT =
            CompositionLocalKt.staticCompositionLocalOf(() -> missing("LocalContext"));
    private static final ProvidableCompositionLocal<LifecycleOwner> LOCAL_LIFECYCLE_OWNER =
            CompositionLocalKt.staticCompositionLocalOf(() -> missing("LocalLifecycleOwner"));
    private static final ProvidableCompositionLocal<View> LOCAL_VIEW =
            CompositionLocalKt.staticCompositionLocalOf(() -> missing("LocalView"));

    private AndroidCompositionLocals_androidKt() {
    }

    public static ProvidableCompositionLocal<Configuration> getLocalConfiguration() {
        return LOCAL_CONFIGURATION;
    }

    public static ProvidableCompositionLocal<Context> getLocalContext() {
        return LOCAL_CONTEXT;
    }

    public static ProvidableCompositionLocal<LifecycleOwner> getLocalLifecycleOwner() {
        return LOCAL_LIFECYCLE_OWNER;
    }

    public static ProvidableCompositionLocal<View> getLocalView() {
        return LOCAL_VIEW;
    }

    private static <T> T missing(String name) {
        throw new IllegalStateException("CompositionLocal " + name + " not present");
    }
}
