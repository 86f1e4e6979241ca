/*
 * Holds the resume state for BatchQueue.startService: on resumption it stores the value, sets the
 * sign bit of label and re-enters startService with null arguments and this continuation.
 */
package app.trim;

import android.content.Context;

import java.util.List;

import app.media.ui.BatchQueue;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StartServiceContinuation extends ContinuationImpl {
    public List items;
    public Context context;
    public Object result;
    public int label;
    public final BatchQueue owner;

    public StartServiceContinuation(BatchQueue queue, ContinuationImpl completion) {
        super(completion);
        this.owner = queue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return owner.startService(null, null, null, this);
    }
}
