package app.trim;

import android.content.Context;
import androidx.activity.result.ActivityResultLauncher;
import app.media.ui.PickerSupport;
import androidx.compose.runtime.MutableState;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Suspend wrapper that calls PickerSupport.handleSelectedUris with its captured list and holders.
 */
public final class ImportCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    @Override // x1.Function2
    public final java.lang.Object invoke(java.lang.Object p1, java.lang.Object p2) {
        // Each call builds a fresh instance and runs it with Unit as the incoming result.
        return ((ImportCoroutine)create((CoroutineScope) p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(java.lang.Object value, Continuation completion) {
        final List list = this.uris;
        final Context context2 = this.context;
        final MutableState mutableState = this.state;
        final AtomicBoolean atomicBoolean = this.busy;
        final CoroutineScope scopeOwner = this.scope;
        final MutableState mutableState2 = this.progress;
        final MutableState mutableState3 = this.state2;
        final ActivityResultLauncher navController = this.payload;
        ImportCoroutine importCoroutine = new ImportCoroutine(list, context2, mutableState, atomicBoolean, scopeOwner, mutableState2, mutableState3, navController, completion);
        return (Continuation)importCoroutine;
    }

    @Override
    public final java.lang.Object invokeSuspend(java.lang.Object $result) {
        // $result is checked before the holders are touched.
        ResultKt.throwOnFailure($result);
        final CoroutineScope scopeOwner = this.scope;
        final List list = this.uris;
        // There is no suspension point, so the body finishes in a single step.
        PickerSupport.handleSelectedUris(this.context, this.state, this.busy, scopeOwner, this.progress, this.state2, this.payload, list);
        return Unit.INSTANCE;
    }

    /**
     * The arity of 2 matches the two-argument invoke, which takes a scope and a continuation.
     */
    public ImportCoroutine(List list, Context context2, MutableState mutableState, AtomicBoolean atomicBoolean, CoroutineScope scopeOwner, MutableState mutableState2, MutableState mutableState3, ActivityResultLauncher navController, Continuation completion) {
        super(2, completion);
        this.uris = list;
        this.context = context2;
        this.state = mutableState;
        this.busy = atomicBoolean;
        this.scope = scopeOwner;
        this.progress = mutableState2;
        this.state2 = mutableState3;
        this.payload = navController;
    }

    public final ActivityResultLauncher payload;

    public final AtomicBoolean busy;

    public final CoroutineScope scope;

    public final MutableState state;

    public final MutableState progress;

    public final MutableState state2;

    public final Context context;

    public final List uris;
}
