/*
 * A Kotlin suspend lambda compiled into a state machine that drives one save pass. invoke makes a
 * fresh copy through create and runs invokeSuspend on it. invokeSuspend hands MediaStoreSaveAll to
 * withContext on the IO dispatcher and reads a Boolean back. On true it writes true into state; on
 * false state keeps its value.
 */
package app.trim;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import java.util.ArrayList;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

/**
 * Save all (LaunchOnStartAction): saves every item's output to the gallery (MediaStoreSaveAll
 * on Dispatchers.IO) and, when every save succeeded, sets state to true, which the button shows
 * as saved.
 */
public final class SaveResultsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * 0 means not started, 1 means waiting on or resumed from withContext; any other value throws
     * in invokeSuspend.
     */
    public int label;
    public final ArrayList items;
    public final Context context;
    public final MutableState state;

    public SaveResultsCoroutine(ArrayList items, Context context, MutableState state, Continuation continuation) {
        super(2, continuation);
        this.items = items;
        this.context = context;
        this.state = state;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SaveResultsCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each copy starts with label 0 and shares the same items, context and state objects.
        return new SaveResultsCoroutine(items, context, state, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                // Set before the call, so a later resume enters case 1 instead of starting the
                // save again.
                this.label = 1;
                result = BuildersKt.withContext(Dispatchers.getIO(), new MediaStoreSaveAll(items, context, null), this);
                if (result == suspended) {
                    return suspended;
                }
                break;
            case 1:
                // An exception thrown inside the IO block is rethrown here, so state is not
                // touched.
                ResultKt.throwOnFailure(result);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        // The unboxing would throw NullPointerException if the block returned null.
        if ((Boolean) result) {
            state.setValue(Boolean.TRUE);
        }
        return Unit.INSTANCE;
    }
}
