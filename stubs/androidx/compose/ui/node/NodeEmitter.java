// Part of the Compose UI stand-in (Compose UI for Android is not served here): how the stand-in
// composables emit their LayoutNode through the real Compose runtime's composer
// (startNode, createNode or useNode, Updater.set, children, endNode).
package androidx.compose.ui.node;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class NodeEmitter {
    private static final Function0<LayoutNode> CONSTRUCTOR = LayoutNode::new;
    private static final Function2<LayoutNode, NodeProps, Unit> SET_PROPS = (node, props) -> {
        node.setProps(props);
        return Unit.INSTANCE;
    };

    private NodeEmitter() {
    }

    /** Opens a node; the caller emits the children, then calls {@link #end}. */
    public static void begin(Composer composer, String kind, String text, boolean enabled, Function0<?> onClick,
            Float progress, Object payload, Modifier modifier) {
        composer.startNode();
        if (composer.getInserting()) {
            composer.createNode(CONSTRUCTOR);
        } else {
            composer.useNode();
        }
        set(composer, new NodeProps(kind, text, enabled, onClick, progress, payload, modifier), SET_PROPS);
    }

    /** A node with kind and modifier only. */
    public static void begin(Composer composer, String kind, Modifier modifier) {
        begin(composer, kind, null, true, null, null, null, modifier);
    }

    public static void end(Composer composer) {
        composer.endNode();
    }

    /**
     * Box, Column and Row: in a replace group of key, a node of kind holding the content, which runs
     * in scope. $default bit 0 set = the modifier takes its default.
     */
    public static <S> void container(Composer composer, int key, String kind, Modifier modifier, int defaults,
            S scope, Function3<? super S, ? super Composer, ? super Integer, ?> content) {
        composer.startReplaceGroup(key);
        begin(composer, kind, (defaults & 1) != 0 || modifier == null ? Modifier.Companion : modifier);
        content.invoke(scope, composer, 6);
        end(composer);
        composer.endReplaceGroup();
    }

    /** The body of the runtime's Updater.set: applies the value to the current node when it changed. */
    public static <T, V> void set(Composer composer, V value, Function2<T, V, Unit> block) {
        if (composer.getInserting() || !Objects.equals(composer.rememberedValue(), value)) {
            composer.updateRememberedValue(value);
            composer.apply(value, block);
        }
    }
}
