/*
 * Suspend lambda that, once started, passes its captured Uri list and shared screen objects to
 * PickerSupport.handleSelectedUris and completes with Unit. invoke makes a fresh copy through
 * create with the given continuation and runs invokeSuspend on that copy. invokeSuspend has no
 * suspension points, so each run finishes in a single step.
 */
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

public final class ImportCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    @Override // Function2.invoke
    public final java.lang.Object invoke(java.lang.Object p1, java.lang.Object p2) {
        return ((ImportCoroutine)create((CoroutineScope) p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(java.lang.Object value, Continuation completion) {
        final List uris = this.uris;
        final Context context = this.context;
        final MutableState state = this.state;
        final AtomicBoolean busy = this.busy;
        final CoroutineScope scope = this.scope;
        final MutableState progress = this.progress;
        final MutableState style = this.style;
        final ActivityResultLauncher permissionLauncher = this.permissionLauncher;
        ImportCoroutine importCoroutine = new ImportCoroutine(uris, context, state, busy, scope, progress, style, permissionLauncher, completion);
        return (Continuation)importCoroutine;
    }

    @Override
    public final java.lang.Object invokeSuspend(java.lang.Object $result) {
        // A failed resume value is rethrown before the handler runs.
        ResultKt.throwOnFailure($result);
        final CoroutineScope scope = this.scope;
        final List uris = this.uris;
        // The handler gets the scope stored at construction, not the receiver scope passed to
        // invoke.
        PickerSupport.handleSelectedUris(this.context, this.state, this.busy, scope, this.progress, this.style, this.permissionLauncher, uris);
        return Unit.INSTANCE;
    }

    public ImportCoroutine(List uris, Context context, MutableState state, AtomicBoolean busy, CoroutineScope scope, MutableState progress, MutableState style, ActivityResultLauncher permissionLauncher, Continuation completion) {
        // Arity 2 matches Function2, which takes a receiver scope and a continuation.
        super(2, completion);
        this.uris = uris;
        this.context = context;
        this.state = state;
        this.busy = busy;
        this.scope = scope;
        this.progress = progress;
        this.style = style;
        this.permissionLauncher = permissionLauncher;
    }

    public final ActivityResultLauncher permissionLauncher;

    public final AtomicBoolean busy;

    public final CoroutineScope scope;

    public final MutableState state;

    public final MutableState progress;

    public final MutableState style;

    public final Context context;

    public final List uris;
}
