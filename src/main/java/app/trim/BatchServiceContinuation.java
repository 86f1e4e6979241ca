/*
 * Keeps the state that BatchService.runBatch needs between suspensions: the service, the last
 * resume value, a step label and a saved service. When resumed, it stores the value, flags label
 * and calls runBatch again with this object.
 */
package app.trim;

import com.zenririx.BatchService;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class BatchServiceContinuation extends ContinuationImpl {
    public final BatchService service;
    public Object result;
    public int label;
    public BatchService savedService;

    public BatchServiceContinuation(BatchService batchService, ContinuationImpl completion) {
        super(completion);
        this.service = batchService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Only the sign bit is set and the low bits are kept, so label 1 becomes -2147483647 and
        // the step number survives.
        this.label |= Integer.MIN_VALUE;
        return BatchService.runBatch(this.service, this);
    }
}
