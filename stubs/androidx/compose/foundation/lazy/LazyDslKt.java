// Stand-in for androidx.compose.foundation.lazy.LazyDslKt (Compose foundation for Android is not
// served here): a "LazyColumn" node holding every item (no layout, so nothing is left out as off
// screen). The parameter list is the app's call form (no $default mask; a null argument
// takes its default).
package androidx.compose.foundation.lazy;

import androidx.compose.foundation.gestures.FlingBehavior;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.node.NodeEmitter;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

/**
 * Ignores state, contentPadding, reverseLayout, arrangement, alignment, flingBehavior,
 * userScrollEnabled and every contentType, all of which Compose applies; items compose in one pass
 * inside this call, whereas Compose composes them later, during measurement.
 */
public final class LazyDslKt {
    private static final LazyItemScope ITEM_SCOPE = new LazyItemScope() {
    };

    private LazyDslKt() {
    }

    public static void LazyColumn(Modifier modifier, LazyListState state, PaddingValues contentPadding,
            boolean reverseLayout, Arrangement.Vertical verticalArrangement, Alignment.Horizontal horizontalAlignment,
            FlingBehavior flingBehavior, boolean userScrollEnabled,
            Function1<? super LazyListScope, ?> content, Composer composer, int changed) {
        List<Interval> intervals = new ArrayList<>();
        content.invoke(new LazyListScope() {
            @Override
            public void items(int count, Function1<? super Integer, ?> key, Function1<? super Integer, ?> contentType,
                    Function4<? super LazyItemScope, ? super Integer, ? super Composer, ? super Integer, ?> itemContent) {
                intervals.add(new Interval(count, key, itemContent));
            }
        });
        composer.startReplaceGroup(-1151046643);
        NodeEmitter.begin(composer, "LazyColumn", modifier);
        int position = 0;
        for (Interval interval : intervals) {
            for (int i = 0; i < interval.count; i++, position++) {
                composer.startMovableGroup(-1713154339, interval.key != null ? interval.key.invoke(i) : position);
                interval.content.invoke(ITEM_SCOPE, i, composer, 0);
                composer.endMovableGroup();
            }
        }
        NodeEmitter.end(composer);
        composer.endReplaceGroup();
    }

    private static final class Interval {
        final int count;
        final Function1<? super Integer, ?> key;
        final Function4<? super LazyItemScope, ? super Integer, ? super Composer, ? super Integer, ?> content;

        Interval(int count, Function1<? super Integer, ?> key,
                Function4<? super LazyItemScope, ? super Integer, ? super Composer, ? super Integer, ?> content) {
            this.count = count;
            this.key = key;
            this.content = content;
        }
    }
}
