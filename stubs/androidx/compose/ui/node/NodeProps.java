// Part of the Compose UI stand-in (Compose UI for Android is not served here): the values a
// stand-in composable gives its node, compared as a whole so an unchanged node is not touched.
package androidx.compose.ui.node;

import androidx.compose.ui.Modifier;

import java.util.Objects;

import kotlin.jvm.functions.Function0;

final class NodeProps {
    final String kind;
    final String text;
    final boolean enabled;
    final Function0<?> onClick;
    final Float progress;
    final Object payload;
    final Modifier modifier;

    NodeProps(String kind, String text, boolean enabled, Function0<?> onClick, Float progress, Object payload,
            Modifier modifier) {
        this.kind = kind;
        this.text = text;
        this.enabled = enabled;
        this.onClick = onClick;
        this.progress = progress;
        this.payload = payload;
        this.modifier = modifier == null ? Modifier.Companion : modifier;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof NodeProps)) {
            return false;
        }
        NodeProps p = (NodeProps) o;
        return kind.equals(p.kind) && Objects.equals(text, p.text) && enabled == p.enabled
                && onClick == p.onClick && Objects.equals(progress, p.progress) && payload == p.payload
                && modifier.equals(p.modifier);
    }

    @Override
    public int hashCode() {
        return Objects.hash(kind, text, enabled, progress);
    }
}
