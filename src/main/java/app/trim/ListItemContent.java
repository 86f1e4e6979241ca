package app.trim;

import java.util.List;

/**
 * Row content for a list of BatchItems. index picks the item, and DownloadListUi.showItemRow shows
 * it with onItemAction.
 */
public final class ListItemContent extends y1.i_2 implements x1.g_2 {
    public final List items;
    public final x1.c_2 onItemAction;

    public ListItemContent(List list, x1.c_2 function) {
        super(4);
        this.items = list;
        this.onItemAction = function;
    }

    @Override
    public final Object b(Object obj, Object obj2, Object obj3, Object obj4) {
        r.c_2 itemScope = (r.c_2) obj;
        int index = ((Number) obj2).intValue();
        C.r_2 composer = (C.r_2) obj3;
        int intValue = ((Number) obj4).intValue();
        // The bits for itemScope and index are filled in only when the caller left them unset.
        if ((intValue & 6) == 0) {
            int var;
            if (composer.f(itemScope)) {
                var = 4;
            } else {
                var = 2;
            }
            intValue |= var;
        }
        if ((intValue & 48) == 0) {
            int var2;
            if (composer.d(index)) {
                var2 = 32;
            } else {
                var2 = 16;
            }
            intValue |= var2;
        }
        // index must lie within items, or get throws. When the combined test matches and
        // composer.x() is true, composer.L() replaces the row.
        if ((intValue & 147) != 146 || !composer.x()) {
            BatchItem batchItem = (BatchItem) items.get(index);
            composer.Q(1667911731);
            DownloadListUi.showItemRow(batchItem, onItemAction, composer, 8);
            composer.p(false);
        } else {
            composer.L();
        }
        return l1.m_2.a;
    }
}
