package app.trim;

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
        r.c_2 itemScope = (r.c_2) obj;
        int index = ((Number) obj2).intValue();
        Composer composer = (Composer) obj3;
        int intValue = ((Number) obj4).intValue();
        // The bits for itemScope and index are filled in only when the caller left them unset.
        if ((intValue & 6) == 0) {
            int var;
            if (composer.changed(itemScope)) {
                var = 4;
            } else {
                var = 2;
            }
            intValue |= var;
        }
        if ((intValue & 48) == 0) {
            int var2;
            if (composer.changed(index)) {
                var2 = 32;
            } else {
                var2 = 16;
            }
            intValue |= var2;
        }
        // index must lie within items, or get throws. When the combined test matches and
        // composer.getSkipping() is true, composer.skipToGroupEnd() replaces the row.
        if ((intValue & 147) != 146 || !composer.getSkipping()) {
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
