/*
 * A task handed to the tracker's pool: runs its target for one worker index. Kind 2 (the only one
 * TrackBuilder submits) calls a BoxWorker, which searches every n-th crop window from index.
 */
package tasks;

import kotlin.jvm.functions.Function1;

public final class SubmitTask implements Runnable {
    public final int index;
    public final int kind;
    public final Object target;

    public SubmitTask(int index, int kind, Object target) {
        this.index = index;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        ((Function1) this.target).invoke(this.index);
    }
}
