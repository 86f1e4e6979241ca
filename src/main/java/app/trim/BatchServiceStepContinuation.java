/*
 * Keeps the state that BatchService.processItem needs between suspensions: the service, the last
 * resume value, a step label, and a saved service and BatchItem. When resumed, it stores the
 * value, sets the sign bit of label and calls processItem on the stored service with a null item
 * and this object.
 */
package app.trim;

import com.zenririx.BatchService;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class BatchServiceStepContinuation extends ContinuationImpl {
    public final BatchService service;
    public Object result;
    public int label;
    public BatchService savedService;
    public BatchItem savedItem;

    public BatchServiceStepContinuation(BatchService batchService, ContinuationImpl completion) {
        super(completion);
        this.service = batchService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return service.processItem(null, this);
    }
}
