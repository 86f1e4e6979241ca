// Stand-in for androidx.compose.ui.node.LayoutNode (Compose UI for Android is not served here).
// The one node type of the stand-in UI: every composable emits a LayoutNode carrying what the
// screen shows (kind, text, enabled, click handler, progress, a payload such as an icon or a view),
// its modifier chain (size, pointer input, drawing...) and its children. No measuring, no pixels:
// a node has a size only when the host or a size modifier gives one.
package androidx.compose.ui.node;

import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.jvm.functions.Function0;

public final class LayoutNode implements ComposeUiNode {
    private LayoutNode parent;
    private final List<LayoutNode> children = new ArrayList<>();
    private String kind = "Layout";
    private String text;
    private boolean enabled = true;
    private Function0<?> onClick;
    private Float progress;
    private Object payload;
    private Modifier modifier = Modifier.Companion;
    private int width = -1;
    private int height = -1;
    private List<String> drawing = Collections.emptyList();
    /** State kept by the pointer-input stand-in (running gesture handlers). */
    public Object pointerInputState;
    /** Size last reported to onSizeChanged callbacks (packed IntSize), -1 for none. */
    public long reportedSize = -1L;

    /**
     * Orders siblings as they are placed. The stand-in has no z-index, so the place order is the
     * order among the parent's children (nodes with other parents compare equal).
     */
    public static final java.util.Comparator<LayoutNode> ZComparator = (a, b) ->
            a.parent != null && a.parent == b.parent
                    ? Integer.compare(a.parent.children.indexOf(a), b.parent.children.indexOf(b)) : 0;

    public LayoutNode() {
    }

    LayoutNode(String kind) {
        this.kind = kind;
    }

    // --- tree (changed by UiApplier) ---

    public LayoutNode getParent() {
        return parent;
    }

    public List<LayoutNode> getChildren() {
        return Collections.unmodifiableList(children);
    }

    void insertChild(int index, LayoutNode child) {
        child.parent = this;
        children.add(index, child);
    }

    void removeChildren(int index, int count) {
        for (int i = 0; i < count; i++) {
            children.remove(index).parent = null;
        }
    }

    void moveChildren(int from, int to, int count) {
        List<LayoutNode> moved = new ArrayList<>(children.subList(from, from + count));
        children.subList(from, from + count).clear();
        int dest = from > to ? to : to - count;
        children.addAll(dest, moved);
    }

    void clearChildren() {
        for (LayoutNode child : children) {
            child.parent = null;
        }
        children.clear();
    }

    // --- what the node shows ---

    void setProps(NodeProps props) {
        kind = props.kind;
        text = props.text;
        enabled = props.enabled;
        onClick = props.onClick;
        progress = props.progress;
        payload = props.payload;
        modifier = props.modifier;
    }

    public String getKind() {
        return kind;
    }

    public String getText() {
        return text;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public Function0<?> getOnClick() {
        return onClick;
    }

    /** Progress of an indicator: null when the node has none, NaN when indeterminate. */
    public Float getProgress() {
        return progress;
    }

    /** Kind-specific value: the ImageVector of an Icon, the View of an AndroidView... */
    public Object getPayload() {
        return payload;
    }

    public Modifier getModifier() {
        return modifier;
    }

    // --- ComposeUiNode (inline Layout) ---

    @Override
    public void setMeasurePolicy(MeasurePolicy measurePolicy) {
        this.kind = measurePolicy == null ? "Layout" : measurePolicy.getLayoutKind();
    }

    @Override
    public void setModifier(Modifier modifier) {
        this.modifier = modifier;
    }

    @Override
    public void setCompositionLocalMap(CompositionLocalMap map) {
    }

    @Override
    public void setCompositeKeyHash(int hash) {
    }

    // --- size (px), given by the host or a size modifier ---

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean hasSize() {
        return width >= 0 && height >= 0;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    // --- drawing recorded by the last draw pass ---

    public List<String> getDrawing() {
        return drawing;
    }

    public void setDrawing(List<String> drawing) {
        this.drawing = drawing;
    }

    @Override
    public String toString() {
        return text == null ? kind : kind + " \"" + text + "\"";
    }
}
