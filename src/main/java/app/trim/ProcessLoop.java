/*
 * Coroutine body that wraps a Function1 so it can be launched: each run calls the callback once
 * with null and completes with Unit. create copies the callback into a fresh instance for each
 * launch, and invoke runs the body directly, so the callback runs within that call.
 */
package app.trim;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ProcessLoop extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function1 callback;

    public ProcessLoop(Function1 callback, Continuation completion) {
        super(2, completion);
        this.callback = callback;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        this.callback.invoke(null);
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object scope, Continuation completion) {
        return new ProcessLoop(this.callback, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        ProcessLoop loop = (ProcessLoop) create(scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        loop.invokeSuspend(unit);
        return unit;
    }
}
