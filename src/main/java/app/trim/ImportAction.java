/*
 * Serves three callbacks that share a context, screen state, a busy flag, a coroutine scope,
 * progress and style. Kinds 0 and 1 receive selected content, either one nullable Uri or a list,
 * and pass it with the permission launcher to PickerSupport.handleSelectedUris. Kind 2 receives
 * TrimParams, resets busy, progress and screen state, and launches an AnonymizeCoroutine on the
 * scope for the request's Uri.
 */
package app.trim;

import android.content.Context;
import android.net.Uri;
import androidx.activity.result.ActivityResultLauncher;
import androidx.compose.runtime.MutableState;
import kotlin.collections.CollectionsKt;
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

public final class ImportAction implements Function1 {
    @Override // Function1.invoke
    public final java.lang.Object invoke(java.lang.Object p1) {
        Unit instance;
        int kind = this.kind;
        switch (kind) {
            case 0: {
                Uri uri = (Uri)p1;
                // A null Uri skips the handler call, and Unit is returned either way.
                if (uri != null) {
                    // Wrapping the single Uri in a one-element list lets both kinds use the same
                    // list-based handler.
                    List list = CollectionsKt.listOf(uri);
                    CoroutineScope scope = this.scope;
                    ActivityResultLauncher permissionLauncher = (ActivityResultLauncher) this.payload;
                    // Kinds 0 and 1 pass the same six shared objects and the launcher to the
                    // handler, with the Uri list last.
                    PickerSupport.handleSelectedUris(this.context, this.state, this.busy, scope, this.progress, this.style, permissionLauncher, list);
                }
                instance = Unit.INSTANCE;
                return instance;
            }
            case 1: {
                List list2 = (List) p1;
                // Unlike kind 0, a null list is not skipped here but throws, naming the parameter
                // it.
                Intrinsics.checkNotNullParameter(list2, "it");
                CoroutineScope scope2 = this.scope;
                ActivityResultLauncher permissionLauncher2 = (ActivityResultLauncher) this.payload;
                PickerSupport.handleSelectedUris(this.context, this.state, this.busy, scope2, this.progress, this.style, permissionLauncher2, list2);
                Unit instance2 = Unit.INSTANCE;
                return instance2;
            }
            default: {
                // Every kind besides 0 and 1 lands here, and only the constructor that sets kind 2
                // makes the payload cast below succeed.
                TrimParams trimParams = (TrimParams)p1;
                // payload is a TrimRequest only in kind 2. In kinds 0 and 1 it is the permission
                // launcher.
                Uri uri = ((TrimRequest)this.payload).uri;
                CoroutineScope scope3 = this.scope;
                MutableState screenState = this.state;
                AtomicBoolean busyFlag = this.busy;
                // These resets run on the calling thread before launch, so they are already in
                // place when the coroutine begins.
                busyFlag.set(false);
                RunningState running = RunningState.instance;
                screenState.setValue(running);
                Float zero = Float.valueOf(0);
                MutableState progressState = this.progress;
                progressState.setValue(zero);
                Context appContext = this.context;
                // The coroutine receives style as well as progress, busy and state, so it can
                // report both outcome and position.
                BuildersKt.launch(scope3, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AnonymizeCoroutine(appContext, uri, trimParams, this.style, progressState, busyFlag, screenState, null));
                // The Job from launch is dropped, so invoke returns at once without waiting for
                // the coroutine.
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * Constructor for kinds 0 and 1. kind comes last and payload is the permission launcher.
     */
    public ImportAction(Context context, MutableState state, AtomicBoolean busy, CoroutineScope scope, MutableState progress, MutableState style, ActivityResultLauncher permissionLauncher, int kind) {
        super();
        this.kind = kind;
        this.context = context;
        this.state = state;
        this.busy = busy;
        this.scope = scope;
        this.progress = progress;
        this.style = style;
        this.payload = permissionLauncher;
    }

    /**
     * Kind 2 constructor. Its parameter order differs from the other constructor, so callers must
     * match arguments by type and position.
     */
    public ImportAction(TrimRequest request, AtomicBoolean busy, CoroutineScope scope, MutableState state, MutableState progress, Context context, MutableState style) {
        super();
        this.kind = 2;
        this.payload = request;
        this.busy = busy;
        this.scope = scope;
        this.state = state;
        this.progress = progress;
        this.context = context;
        this.style = style;
    }

    public final Object payload;

    public final AtomicBoolean busy;

    public final CoroutineScope scope;

    public final MutableState state;

    public final MutableState progress;

    public final MutableState style;

    public final Context context;

    public final int kind;
}
