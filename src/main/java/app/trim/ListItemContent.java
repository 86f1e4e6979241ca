package app.trim;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Lambda;

import java.util.List;

/**
 * Row content for a list of BatchItems. index picks the item, and BatchListUi.showItemRow shows
 * it with onItemAction.
 */
public final class ListItemContent extends Lambda implements Function4 {
    public final List items;
    public final Function1 onItemAction;

    public ListItemContent(List list, Function1 function) {
        super(4);
        this.items = list;
        this.onItemAction = function;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        LazyItemScope itemScope = (LazyItemScope) obj;
        int index = ((Number) obj2).intValue();
        Composer composer = (Composer) obj3;
        int dirty = ((Number) obj4).intValue();
        // The bits for itemScope and index are filled in only when the caller left them unset.
        if ((dirty & 6) == 0) {
            int scopeBits;
            if (composer.changed(itemScope)) {
                scopeBits = 4;
            } else {
                scopeBits = 2;
            }
            dirty |= scopeBits;
        }
        if ((dirty & 48) == 0) {
            int indexBits;
            if (composer.changed(index)) {
                indexBits = 32;
            } else {
                indexBits = 16;
            }
            dirty |= indexBits;
        }
        // index must lie within items, or get throws. When the combined test matches and
        // composer.getSkipping() is true, composer.skipToGroupEnd() replaces the row.
        if ((dirty & 147) != 146 || !composer.getSkipping()) {
            BatchItem batchItem = (BatchItem) items.get(index);
            composer.startReplaceGroup(1667911731);
            BatchListUi.showItemRow(batchItem, onItemAction, composer, 8);
            composer.endReplaceGroup();
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
