// Part of the Compose UI stand-in (Compose UI for Android is not served here). Compose UI's
// AndroidComposeView has no counterpart that runs on a plain JVM, so this host holds what a screen
// shows: the real Compose runtime composes the content (a Recomposer on Dispatchers.Unconfined and a
// BroadcastFrameClock) into a tree of LayoutNodes, which prints as indented text. The host plays the
// device's part: it sends frames (settle), presses click handlers, feeds pointer gestures to
// pointerInput blocks, gives nodes a size, and records what Canvas/drawBehind blocks draw.
package androidx.compose.ui.platform;

import android.content.Context;
import android.content.ContextWrapper;
import android.widget.FrameLayout;

import androidx.compose.foundation.layout.SizeElement;
import androidx.compose.runtime.BroadcastFrameClock;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Composition;
import androidx.compose.runtime.CompositionKt;
import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidedValue;
import androidx.compose.runtime.Recomposer;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.runtime.snapshots.Snapshot;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.draw.DrawBehindElement;
import androidx.compose.ui.graphics.drawscope.CanvasDrawScope;
import androidx.compose.ui.geometry.SizeKt;
import androidx.compose.ui.input.pointer.PointerInputDispatcher;
import androidx.compose.ui.layout.OnSizeChangedModifier;
import androidx.compose.ui.node.LayoutNode;
import androidx.compose.ui.node.UiApplier;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Predicate;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineExceptionHandlerKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

public final class ComposeHost {
    private static final Map<Context, ComposeHost> HOSTS = new WeakHashMap<>();
    private static final long FRAME_NANOS = 16_000_000L;
    private static final int MAX_FRAMES_PER_SETTLE = 30;

    private final Context context;
    private final float density;
    private final LayoutNode root = UiApplier.newRoot();
    private final BroadcastFrameClock clock = new BroadcastFrameClock();
    private final Recomposer recomposer;
    private final CoroutineScope scope;
    private final Composition composition;
    private final PointerInputDispatcher pointers;
    private final FrameLayout view;
    private Throwable failure;
    private long frameTimeNanos;

    private ComposeHost(Context context) {
        this.context = context;
        this.density = context.getResources().getDisplayMetrics().density;
        CoroutineContext effects = Dispatchers.getUnconfined().plus(clock);
        recomposer = new Recomposer(effects);
        scope = CoroutineScopeKt.CoroutineScope(effects.plus(SupervisorKt.SupervisorJob(null))
                .plus(CoroutineExceptionHandlerKt.CoroutineExceptionHandler((ctx, error) -> {
                    if (failure == null) {
                        failure = error;
                    }
                    return Unit.INSTANCE;
                })));
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.UNDISPATCHED,
                (s, continuation) -> recomposer.runRecomposeAndApplyChanges(continuation));
        composition = CompositionKt.Composition(new UiApplier(root), recomposer);
        pointers = new PointerInputDispatcher(scope, density,
                android.view.ViewConfiguration.get(context).getScaledTouchSlop());
        view = new FrameLayout(context);
    }

    /** The host of a context (an activity), made on first use. */
    public static ComposeHost forContext(Context context) {
        return HOSTS.computeIfAbsent(context, ComposeHost::new);
    }

    /** The host whose content an activity set with setContent. */
    public static ComposeHost of(Context context) {
        for (Context c = context; c != null; c = c instanceof ContextWrapper ? ((ContextWrapper) c).getBaseContext() : null) {
            ComposeHost host = HOSTS.get(c);
            if (host != null) {
                return host;
            }
        }
        throw new IllegalStateException("no Compose content was set on " + context);
    }

    /** The view standing for the ComposeView; views of AndroidView nodes are added to it. */
    public FrameLayout getView() {
        return view;
    }

    /** Composes content under the Android composition locals, then settles. */
    public void setContent(Function2<? super Composer, ? super Integer, ?> content) {
        Object inner = ComposableLambdaKt.composableLambdaInstance(-1198460562, true, content);
        composition.setContent((Function2<? super Composer, ? super Integer, Unit>) (Object) ComposableLambdaKt.composableLambdaInstance(1516398146, true,
                (Function2<Composer, Integer, Unit>) (composer, changed) -> {
                    if ((changed & 3) == 2 && composer.getSkipping()) {
                        composer.skipToGroupEnd();
                    } else {
                        List<ProvidedValue<?>> values = new ArrayList<>();
                        values.add(AndroidCompositionLocals_androidKt.getLocalContext().provides(context));
                        values.add(AndroidCompositionLocals_androidKt.getLocalConfiguration()
                                .provides(context.getResources().getConfiguration()));
                        values.add(AndroidCompositionLocals_androidKt.getLocalView().provides(view));
                        if (context instanceof LifecycleOwner) {
                            values.add(AndroidCompositionLocals_androidKt.getLocalLifecycleOwner()
                                    .provides((LifecycleOwner) context));
                        }
                        CompositionLocalKt.CompositionLocalProvider(values.toArray(new ProvidedValue<?>[0]),
                                (Function2<? super Composer, ? super Integer, Unit>) inner, composer, 0);
                    }
                    return Unit.INSTANCE;
                }));
        settle();
    }

    public LayoutNode getRoot() {
        return root;
    }

    /**
     * Lets the screen catch up: applies state changes, sends frames (16 ms each) while there is
     * recomposition work, reports sizes to onSizeChanged, then records drawing. Rethrows a failure of
     * the composition or of a gesture handler.
     */
    public void settle() {
        rethrow();
        for (int frame = 0; frame < MAX_FRAMES_PER_SETTLE; frame++) {
            Snapshot.Companion.sendApplyNotifications();
            frameTimeNanos += FRAME_NANOS;
            clock.sendFrame(frameTimeNanos);
            pointers.advanceTime(FRAME_NANOS / 1_000_000L);
            rethrow();
            boolean resized = sizePass(root);
            Snapshot.Companion.sendApplyNotifications();
            if (!resized && !recomposer.getHasPendingWork()) {
                break;
            }
        }
        drawPass(root);
        rethrow();
    }

    /** The tree as indented text: what the screen shows. */
    public String print() {
        StringBuilder out = new StringBuilder();
        for (LayoutNode child : root.getChildren()) {
            print(child, 0, out);
        }
        return out.toString();
    }

    /** The first node (depth first) whose text equals text, else null. */
    public LayoutNode findByText(String text) {
        return find(root, node -> text.equals(node.getText()));
    }

    /**
     * Presses a node: runs the click handler of the node or its nearest clickable ancestor (false when
     * that one is disabled), or taps the middle of the nearest node with a pointerInput block.
     */
    public boolean click(LayoutNode node) {
        for (LayoutNode n = node; n != null; n = n.getParent()) {
            if (n.getOnClick() != null) {
                if (!n.isEnabled()) {
                    return false;
                }
                n.getOnClick().invoke();
                return true;
            }
            if (pointers.hasPointerInput(n)) {
                tap(n, Math.max(n.getWidth(), 0) / 2f, Math.max(n.getHeight(), 0) / 2f);
                return true;
            }
        }
        throw new IllegalArgumentException(node + " is not clickable");
    }

    /** A tap (down, up) at a position in px inside the node. */
    public void tap(LayoutNode node, float x, float y) {
        LayoutNode target = pointerTarget(node);
        pointers.down(target, 0, x, y);
        pointers.up(target, 0, x, y);
    }

    /** A one-finger drag from (x1, y1) to (x2, y2), in px inside the node: down, 10 moves, up. */
    public void drag(LayoutNode node, float x1, float y1, float x2, float y2) {
        LayoutNode target = pointerTarget(node);
        pointers.down(target, 0, x1, y1);
        for (int i = 1; i <= 10; i++) {
            pointers.move(target, 0, x1 + (x2 - x1) * i / 10f, y1 + (y2 - y1) * i / 10f);
        }
        pointers.up(target, 0, x2, y2);
    }

    /** Pointer pointerId goes down at (x, y); with move and up, any gesture (two fingers too). */
    public void down(LayoutNode node, long pointerId, float x, float y) {
        pointers.down(pointerTarget(node), pointerId, x, y);
    }

    public void move(LayoutNode node, long pointerId, float x, float y) {
        pointers.move(pointerTarget(node), pointerId, x, y);
    }

    public void up(LayoutNode node, long pointerId, float x, float y) {
        pointers.up(pointerTarget(node), pointerId, x, y);
    }

    /** Ends the composition and every running effect and gesture handler. */
    public void dispose() {
        composition.dispose();
        recomposer.cancel();
        pointers.cancelAll();
        CoroutineScopeKt.cancel(scope, null);
        HOSTS.values().remove(this);
    }

    private LayoutNode pointerTarget(LayoutNode node) {
        for (LayoutNode n = node; n != null; n = n.getParent()) {
            if (pointers.hasPointerInput(n)) {
                return n;
            }
        }
        throw new IllegalArgumentException(node + " has no pointerInput block");
    }

    private void rethrow() {
        Throwable error = failure;
        if (error != null) {
            failure = null;
            if (error instanceof RuntimeException) {
                throw (RuntimeException) error;
            }
            if (error instanceof Error) {
                throw (Error) error;
            }
            throw new IllegalStateException(error);
        }
    }

    private boolean sizePass(LayoutNode node) {
        boolean changed = false;
        SizeElement size = element(node.getModifier(), SizeElement.class);
        if (size != null) {
            node.setSize(Math.round(size.getWidth() * density), Math.round(size.getHeight() * density));
        }
        if (node.hasSize()) {
            long packed = ((long) node.getWidth() << 32) | (node.getHeight() & 0xFFFFFFFFL);
            if (packed != node.reportedSize) {
                node.reportedSize = packed;
                for (OnSizeChangedModifier listener : elements(node.getModifier(), OnSizeChangedModifier.class)) {
                    listener.sizeChanged(packed);
                    changed = true;
                }
            }
        }
        for (LayoutNode child : node.getChildren()) {
            changed |= sizePass(child);
        }
        return changed;
    }

    private void drawPass(LayoutNode node) {
        List<DrawBehindElement> draws = elements(node.getModifier(), DrawBehindElement.class);
        if (!draws.isEmpty()) {
            long size = node.hasSize() ? SizeKt.Size(node.getWidth(), node.getHeight()) : 0L;
            CanvasDrawScope scope = new CanvasDrawScope(density, size);
            for (DrawBehindElement draw : draws) {
                draw.getOnDraw().invoke(scope);
            }
            node.setDrawing(scope.getRecording());
        }
        for (LayoutNode child : node.getChildren()) {
            drawPass(child);
        }
    }

    private void print(LayoutNode node, int depth, StringBuilder out) {
        out.append("  ".repeat(depth)).append(node.getKind());
        if (node.getText() != null) {
            out.append(" \"").append(node.getText()).append('"');
        }
        Float progress = node.getProgress();
        if (progress != null) {
            out.append(progress.isNaN() ? " (indeterminate)" : " " + Math.round(progress * 100) + "%");
        }
        if (!node.isEnabled()) {
            out.append(" [disabled]");
        }
        if (node.hasSize()) {
            out.append(" [").append(node.getWidth()).append('x').append(node.getHeight()).append(']');
        }
        if (pointers.hasPointerInput(node)) {
            out.append(" [pointer input]");
        }
        out.append('\n');
        for (String line : node.getDrawing()) {
            out.append("  ".repeat(depth + 1)).append("- ").append(line).append('\n');
        }
        for (LayoutNode child : node.getChildren()) {
            print(child, depth + 1, out);
        }
    }

    /** The first node (depth first) under and including node that matches, else null. */
    public static LayoutNode find(LayoutNode node, Predicate<LayoutNode> matches) {
        if (matches.test(node)) {
            return node;
        }
        for (LayoutNode child : node.getChildren()) {
            LayoutNode found = find(child, matches);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static <T> T element(Modifier modifier, Class<T> type) {
        List<T> all = elements(modifier, type);
        return all.isEmpty() ? null : all.get(0);
    }

    private static <T> List<T> elements(Modifier modifier, Class<T> type) {
        List<T> found = new ArrayList<>();
        modifier.foldIn(found, (list, element) -> {
            if (type.isInstance(element)) {
                list.add(type.cast(element));
            }
            return list;
        });
        return found;
    }
}
