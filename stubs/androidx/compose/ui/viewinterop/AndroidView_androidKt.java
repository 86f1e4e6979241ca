// Stand-in for androidx.compose.ui.viewinterop.AndroidView_androidKt (Compose UI for Android is not
// served here): an "AndroidView" node whose payload is the View made by factory (once, with
// LocalContext). While the node is in the composition the view is a child of the host's view
// (LocalView), so it is attached to the window like a real embedded view; update runs after each
// composition of the node. $default bits: 1 modifier, 2 update.
package androidx.compose.ui.viewinterop;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RememberObserver;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.node.LayoutNode;
import androidx.compose.ui.node.NodeEmitter;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class AndroidView_androidKt {
    private AndroidView_androidKt() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> void AndroidView(Function1<? super Context, ? extends T> factory, Modifier modifier,
            Function1<? super T, ?> update, Composer composer, int changed, int defaults) {
        composer.startReplaceGroup(-1783766393);
        Object remembered = composer.rememberedValue();
        if (remembered == Composer.Companion.getEmpty()) {
            Context context = composer.consume(AndroidCompositionLocals_androidKt.getLocalContext());
            View host = composer.consume(AndroidCompositionLocals_androidKt.getLocalView());
            remembered = new Holder(factory.invoke(context), (ViewGroup) host);
            composer.updateRememberedValue(remembered);
        }
        T view = (T) ((Holder) remembered).view;
        NodeEmitter.begin(composer, "AndroidView", view.getClass().getSimpleName(), true, null, null, view,
                (defaults & 2) != 0 || modifier == null ? Modifier.Companion : modifier);
        if ((defaults & 4) == 0 && update != null) {
            composer.apply(view, (Function2<LayoutNode, T, Unit>) (node, v) -> {
                update.invoke(v);
                return Unit.INSTANCE;
            });
        }
        NodeEmitter.end(composer);
        composer.endReplaceGroup();
    }

    /** Keeps the view in the host view while remembered. */
    private static final class Holder implements RememberObserver {
        final View view;
        private final ViewGroup host;

        Holder(View view, ViewGroup host) {
            this.view = view;
            this.host = host;
        }

        @Override
        public void onRemembered() {
            if (view.getParent() == null) {
                host.addView(view);
            }
        }

        @Override
        public void onForgotten() {
            host.removeView(view);
        }

        @Override
        public void onAbandoned() {
        }
    }
}
