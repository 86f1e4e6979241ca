package app.trim;

import C.O_2;
import C.h0_2;
import K1.F_2;
import androidx.lifecycle.v_2;
import com.zenririx.BatchService;
import l1.m_2;
import m1.n_2;
import player.PlayerObserver;
import x1.c_2;
import y1.h_2;
import y1.o_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Two behaviours share this callback. Kind 0 receives a Float upload progress. Any other kind
 * receives the disposable-effect scope and registers a lifecycle observer.
 */
public final class ProgressEffect implements c_2 {
    public final int kind;
    public final Object owner;
    public final Object source;
    public final Object service;

    public ProgressEffect(Object lifecycle, Object videoPreview, Object actionCallback, int kind) {
        this.kind = kind;
        this.owner = lifecycle;
        this.source = videoPreview;
        this.service = actionCallback;
    }

    @Override
    public final Object h(Object value) {
        switch (this.kind) {
            case 0:
                float progress = (Float) value;
                o_2 lastProgress = (o_2) this.owner;
                // Progress is published only after it moves at least 0.005 from the last published
                // value, or once it reaches 1.0, so completion is never dropped. From 0.300, 0.304
                // is skipped and 0.310 is published.
                if (progress - lastProgress.d >= 0.005f || progress >= 1.0f) {
                    lastProgress.d = progress;
                    UploadQueue queue = UploadQueue.INSTANCE;
                    int itemId = ((BatchItem) this.source).id;
                    F_2 items;
                    Object current;
                    ArrayList updated;
                    // Retry until the updated item list is swapped in atomically.
                    do {
                        items = UploadQueue.items;
                        current = items.getValue();
                        Iterable currentItems = (List) current;
                        updated = new ArrayList<>(n_2.f0(currentItems));
                        for (BatchItem item : (Iterable<BatchItem>) currentItems) {
                            if (item.id == itemId) {
                                // Only the item with the matching id gets the new progress; other
                                // items and the list order carry over unchanged.
                                item = BatchItem.copy$default(item, null, progress, null, null, 991);
                            }
                            updated.add(item);
                        }
                    } while (!items.h(current, updated));
                    int flags = BatchService.flags;
                    ((BatchService) this.service).updateProgress(false);
                }
                return m_2.a;
            default:
                h_2.e((O_2) value, "$this$DisposableEffect");
                // The returned DisposeAction is given the same lifecycle and observer that are
                // registered here.
                PlayerObserver observer = new PlayerObserver((VideoPreview) this.source, 1, (h0_2) this.service);
                v_2 lifecycle = (v_2) this.owner;
                lifecycle.a(observer);
                return new DisposeAction(lifecycle, 0, observer);
        }
    }
}
