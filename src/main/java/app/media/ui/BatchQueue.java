package app.media.ui;

import android.content.Context;
import android.content.Intent;

import app.trim.BatchItem;
import app.trim.StartServiceContinuation;
import app.trim.InferenceStatus;
import app.trim.BatchItemLoader;
import com.zenririx.BatchService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import tracking.MaskStyle;

/**
 * The batch queue: the items of the picked files (BatchItem, in pick order) as a state flow the
 * results list and BatchService read, and the numbering of new items.
 */
public final class BatchQueue {
    public static final BatchQueue INSTANCE = new BatchQueue();

    /** The number of the last item built (BatchItemLoader counts on from it). */
    public static int counter;

    /** List of BatchItem; every change swaps in a new list (compareAndSet). */
    public static final MutableStateFlow items = StateFlowKt.MutableStateFlow(CollectionsKt.emptyList());

    /**
     * The stop flag of the running item: AppStateSupplier kind 1 hands it to
     * MediaAnonymizer.anonymize as its isCancelled check. False while a batch runs normally; set
     * when BatchService is destroyed in the middle of a run (the item then ends), cleared when a
     * batch loop starts.
     */
    public static final AtomicBoolean stopRequested = new AtomicBoolean();

    private BatchQueue() {
    }

    /** Replaces each item by {@code change.invoke(item)}, atomically on the flow. */
    public static void update(Function1 change) {
        Object current;
        ArrayList updated;
        do {
            current = items.getValue();
            updated = new ArrayList();
            for (Object item : (List) current) {
                updated.add(change.invoke(item));
            }
        } while (!items.compareAndSet(current, updated));
    }

    /** Every Waiting item becomes Cancelled; running and finished ones stay as they are. */
    public static void cancelWaiting() {
        update(item -> ((BatchItem) item).status == InferenceStatus.Waiting
                ? BatchItem.copy((BatchItem) item, InferenceStatus.Cancelled, 0.0f, null, null, 224) : item);
    }

    /** Whether any item is Waiting or Running. */
    public static boolean hasActive() {
        for (Object item : (List) items.getValue()) {
            InferenceStatus status = ((BatchItem) item).status;
            if (status == InferenceStatus.Waiting || status == InferenceStatus.Running) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds one Waiting item per Uri (BatchItemLoader, on Dispatchers.IO), appends them to the
     * queue and starts BatchService, which works through them. A suspend function: resumed
     * through StartServiceContinuation, which calls it again with null arguments.
     */
    public final Object startService(Context context, List uris, MaskStyle style, Continuation completion) {
        StartServiceContinuation continuation;
        if (completion instanceof StartServiceContinuation && (((StartServiceContinuation) completion).label & Integer.MIN_VALUE) != 0) {
            continuation = (StartServiceContinuation) completion;
            continuation.label -= Integer.MIN_VALUE;
        } else {
            continuation = new StartServiceContinuation(this, (ContinuationImpl) completion);
        }
        Object result = continuation.result;
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        switch (continuation.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                continuation.context = context;
                continuation.label = 1;
                result = BuildersKt.withContext(Dispatchers.getIO(), new BatchItemLoader(new ArrayList(uris), context, style, null), continuation);
                if (result == suspended) {
                    return suspended;
                }
                break;
            case 1:
                context = continuation.context;
                ResultKt.throwOnFailure(result);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        List tracks = (List) result;
        continuation.items = tracks;
        Object current;
        do {
            current = items.getValue();
        } while (!items.compareAndSet(current, CollectionsKt.plus((List) current, (Iterable) tracks)));
        // minSdk 29: a foreground service, which posts its notification as it starts.
        context.startForegroundService(new Intent(context, BatchService.class));
        return Unit.INSTANCE;
    }
}
