// Stand-in for androidx.activity.compose.ComponentActivityKt (activity-compose is not served here):
// setContent composes the content into the activity's ComposeHost (the stand-in for ComposeView) and
// makes that host's view the content view. The parent composition context is not used.
package androidx.activity.compose;

import androidx.activity.ComponentActivity;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionContext;
import androidx.compose.ui.platform.ComposeHost;

import kotlin.jvm.functions.Function2;

public final class ComponentActivityKt {
    private ComponentActivityKt() {
    }

    public static void setContent(ComponentActivity activity, CompositionContext parent,
            Function2<? super Composer, ? super Integer, ?> content) {
        ComposeHost host = ComposeHost.forContext(activity);
        if (host.getView().getParent() == null) {
            activity.setContentView(host.getView());
        }
        host.setContent(content);
    }
}
