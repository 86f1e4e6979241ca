package app.trim;

import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Lambda group (kind picks the body). Kind 2 is the result list's LazyColumn
 * content: one ListItemContent row per item, opened with onOpen.
 */
public final class ResultListContent implements Function1 {
    public final List items;
    public final int kind;
    public final Function1 onOpen;

    public ResultListContent(List items, int kind, Function1 onOpen) {
        this.items = items;
        this.kind = kind;
        this.onOpen = onOpen;
    }

    @Override
    public final Object invoke(Object scope) {
        ((LazyListScope) scope).items(items.size(), null, null,
                ComposableLambdaKt.composableLambdaInstance(-1091073711, true, new ListItemContent(items, onOpen)));
        return Unit.INSTANCE;
    }
}
