/*
 * Runs the save as a resumable step machine. invoke copies the captured fields into a new instance
 * through create and drives invokeSuspend on it, and the label field records whether the IO call
 * has started. The first pass hands MediaStoreSave to withContext, then either gets its result at
 * once or returns the suspended marker. A later resume re-enters with that result, and both paths
 * end at a single write into state.
 */
package app.trim;

import android.content.Context;
import androidx.compose.runtime.MutableState;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

import java.io.File;

/**
 * The result screen's save (ExportAction kind 0): MediaStoreSave copies the file into the media
 * store on Dispatchers.IO, and its outcome (true once saved) goes into state, which the save
 * button reads to show "Saved".
 */
public final class ExportCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Holds 0 before the IO call and 1 after it has started; any other value reaches the default
     * branch and throws.
     */
    public int label;
    public final Context context;
    public final File file;
    public final String mime;
    public final MutableState state;

    public ExportCoroutine(Context context, File file, String mime, MutableState state, Continuation completion) {
        super(2, completion);
        this.context = context;
        this.file = file;
        this.mime = mime;
        this.state = state;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ExportCoroutine) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ExportCoroutine(this.context, this.file, this.mime, this.state, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                this.label = 1;
                result = BuildersKt.withContext(Dispatchers.getIO(), new MediaStoreSave(this.context, this.file, this.mime, null), this);
                // Setting label to 1 before this return is what sends the resume into case 1
                // instead of starting a second save.
                if (result == suspended) {
                    return suspended;
                }
                break;
            case 1:
                ResultKt.throwOnFailure(result);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        this.state.setValue(result);
        return Unit.INSTANCE;
    }
}
