/*
 * Acts as a one-argument callback whose branch is picked by kind. With kind 0 it takes a Float
 * progress value and skips steps below 0.005 unless the value reaches 1. Otherwise it writes the
 * value into the matching item of the shared BatchQueue.items flow and calls updateProgress(false)
 * on the service. Any other kind treats its argument as a DisposableEffect scope, registers a
 * PlayerObserver on a lifecycle and returns a DisposeAction for that pair.
 */
package app.trim;

import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.runtime.MutableState;
import kotlinx.coroutines.flow.MutableStateFlow;
import androidx.lifecycle.Lifecycle;
import app.media.ui.BatchQueue;
import com.zenririx.BatchService;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import player.PlayerObserver;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import java.util.ArrayList;
import java.util.List;

public final class ProgressEffect implements Function1 {
    /**
     * Selects the branch in invoke: 0 for progress updates, anything else for the lifecycle
     * effect.
     */
    public final int kind;
    /**
     * For kind 0, owner holds the last accepted progress and source is the BatchItem; otherwise
     * owner is the Lifecycle, source the VideoPreview and service a MutableState.
     */
    public final Object owner;
    public final Object source;
    public final Object service;

    public ProgressEffect(Object owner, Object source, Object service, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.source = source;
        this.service = service;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.kind) {
            case 0:
                float progress = (Float) value;
                Ref.FloatRef lastProgress = (Ref.FloatRef) this.owner;
                // With a last value of 0.30, an update of 0.304 is skipped but 0.31 passes; 1.0 or
                // more always passes, so the final value is never throttled away.
                if (progress - lastProgress.element >= 0.005f || progress >= 1.0f) {
                    // The new value is recorded before the list swap, so the next check measures
                    // against this accepted value.
                    lastProgress.element = progress;
                    int itemId = ((BatchItem) this.source).id;
                    MutableStateFlow items;
                    Object current;
                    ArrayList updated;
                    // Retry until the updated item list is swapped in atomically.
                    do {
                        items = BatchQueue.items;
                        current = items.getValue();
                        Iterable currentItems = (List) current;
                        updated = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(currentItems, 10));
                        for (BatchItem item : (Iterable<BatchItem>) currentItems) {
                            if (item.id == itemId) {
                                // Only the item with the matching id is replaced by a copy
                                // carrying the new progress; the others are re-added unchanged.
                                item = BatchItem.copy(item, null, progress, null, null, 991);
                            }
                            updated.add(item);
                        }
                    } while (!items.compareAndSet(current, updated));
                    ((BatchService) this.service).updateProgress(false);
                }
                return Unit.INSTANCE;
            default:
                Intrinsics.checkNotNullParameter((DisposableEffectScope) value, "$this$DisposableEffect");
                PlayerObserver observer = new PlayerObserver((VideoPreview) this.source, 1, (MutableState) this.service);
                Lifecycle lifecycle = (Lifecycle) this.owner;
                lifecycle.addObserver(observer);
                // The same lifecycle and observer are handed to DisposeAction, so disposal works
                // on the pair registered here.
                return new DisposeAction(lifecycle, 0, observer);
        }
    }
}
