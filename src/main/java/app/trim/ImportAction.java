package app.trim;

import android.content.Context;
import android.net.Uri;
import androidx.activity.result.ActivityResultLauncher;
import androidx.compose.runtime.MutableState;
import app.media.ui.MediaUtils;
import app.media.ui.PickerSupport;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Callback for picked media or trim settings. Kind 0 takes one nullable Uri, kind 1 a List of
 * Uris, kind 2 a TrimParams.
 */
public final class ImportAction implements Function1 {
    @Override // x1.Function1
    public final java.lang.Object invoke(java.lang.Object p1) {
        Unit instance;
        int i3 = this.kind;
        switch (i3) {
            case 0: {
                Uri uri = (Uri)p1;
                // A null Uri does nothing. Otherwise it takes the same path as a one-element list.
                if (uri != null) {
                    List list = MediaUtils.singletonListOf(uri);
                    CoroutineScope scopeOwner = this.scope;
                    ActivityResultLauncher navController = (ActivityResultLauncher) this.payload;
                    PickerSupport.handleSelectedUris(this.context, this.state, this.busy, scopeOwner, this.progress, this.state2, navController, list);
                }
                instance = Unit.INSTANCE;
                return instance;
            }
            case 1: {
                List list2 = (List) p1;
                // A null list throws before any work.
                Intrinsics.checkNotNullParameter(list2, "it");
                CoroutineScope scopeOwner2 = this.scope;
                ActivityResultLauncher navController2 = (ActivityResultLauncher) this.payload;
                PickerSupport.handleSelectedUris(this.context, this.state, this.busy, scopeOwner2, this.progress, this.state2, navController2, list2);
                Unit instance2 = Unit.INSTANCE;
                return instance2;
            }
            default: {
                TrimParams trimParams = (TrimParams)p1;
                // payload is a TrimRequest only in kind 2. In kinds 0 and 1 it is the navigation
                // controller.
                Uri uri2 = ((TrimRequest)this.payload).uri;
                CoroutineScope scopeOwner3 = this.scope;
                MutableState state4 = this.state;
                AtomicBoolean atomicBoolean = this.busy;
                // busy is cleared, state becomes RunningState and progress drops to 0. All of this
                // happens before the launch, and the coroutine gets the same holders to update.
                atomicBoolean.set(false);
                RunningState instance3 = RunningState.instance;
                state4.setValue(instance3);
                Float valueOf = Float.valueOf(0);
                MutableState progress2 = this.progress;
                progress2.setValue(valueOf);
                Context context5 = this.context;
                // The coroutine receives state2 as well as progress, busy and state, so it can
                // report both outcome and position.
                BuildersKt.launch(scopeOwner3, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AnonymizeCoroutine(context5, uri2, trimParams, this.state2, progress2, atomicBoolean, state4, null));
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * Constructor for kinds 0 and 1. kind comes last and payload is the navigation controller.
     */
    public ImportAction(Context context, MutableState mutableState, AtomicBoolean atomicBoolean, CoroutineScope scopeOwner, MutableState mutableState2, MutableState mutableState3, ActivityResultLauncher navController, int i) {
        super();
        this.kind = i;
        this.context = context;
        this.state = mutableState;
        this.busy = atomicBoolean;
        this.scope = scopeOwner;
        this.progress = mutableState2;
        this.state2 = mutableState3;
        this.payload = navController;
    }

    /**
     * Always kind 2. The arguments arrive in a different order than in the other constructor.
     */
    public ImportAction(TrimRequest trimRequest, AtomicBoolean atomicBoolean, CoroutineScope scopeOwner, MutableState mutableState, MutableState mutableState2, Context context, MutableState mutableState3) {
        super();
        this.kind = 2;
        this.payload = trimRequest;
        this.busy = atomicBoolean;
        this.scope = scopeOwner;
        this.state = mutableState;
        this.progress = mutableState2;
        this.context = context;
        this.state2 = mutableState3;
    }

    public final Object payload;

    public final AtomicBoolean busy;

    public final CoroutineScope scope;

    public final MutableState state;

    public final MutableState progress;

    public final MutableState state2;

    public final Context context;

    public final int kind;
}
