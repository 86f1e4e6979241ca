package app.trim;

import android.content.Context;
import android.net.Uri;
import androidx.compose.runtime.MutableState;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.InterruptibleKt;
import tracking.MaskStyle;

import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Anonymizes one file (ImportAction kind 2): MediaAnonymizer.anonymize runs on
 * Dispatchers.Default with the chosen mask style, writing its progress into progress and checking
 * the cancel flag busy. The state then becomes ExportDone with the output and its MIME type,
 * FailedResult with the error's message, or IdleState (the home screen) when the run was cancelled.
 */
public final class AnonymizeCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((AnonymizeCoroutine) create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new AnonymizeCoroutine(this.context, this.uri, this.trim, this.style, this.progress, this.busy, this.state, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        Object output;
        try {
            switch (this.label) {
                case 0: {
                    ResultKt.throwOnFailure(result);
                    MaskStyle maskStyle = (MaskStyle) this.style.getValue();
                    this.label = 1;
                    // Bit 4: the copied input keeps the default name zenririx-input.
                    output = InterruptibleKt.runInterruptible(Dispatchers.getDefault(),
                            () -> MediaAnonymizer.anonymize(this.context, this.uri, null, this.trim, maskStyle,
                                    new StateUpdater(this.progress, 1), new FlagAction(this.busy, 1), 4),
                            this);
                    if (output == suspended) {
                        return suspended;
                    }
                    break;
                }
                case 1: {
                    ResultKt.throwOnFailure(result);
                    output = result;
                    break;
                }
                default:
                    throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
            }
        } catch (CancellationException e) {
            throw e;
        } catch (Throwable e) {
            this.state.setValue(new FailedResult(e.getMessage() != null ? e.getMessage() : e.toString()));
            return Unit.INSTANCE;
        }
        FileAndMime done = (FileAndMime) output;
        if (this.busy.get()) {
            if (done != null) {
                done.file.delete();
            }
            this.state.setValue(IdleState.instance);
        } else if (done == null) {
            this.state.setValue(new FailedResult("No output was written"));
        } else {
            this.state.setValue(new ExportDone(done.file, done.mime));
        }
        return Unit.INSTANCE;
    }

    /**
     * The arguments in ImportAction's order: style is the home screen's mask style choice, busy the
     * cancel flag the processing screen raises.
     */
    public AnonymizeCoroutine(Context context, Uri uri, TrimParams trim, MutableState style, MutableState progress, AtomicBoolean busy, MutableState state, Continuation completion) {
        super(2, completion);
        this.context = context;
        this.uri = uri;
        this.trim = trim;
        this.style = style;
        this.progress = progress;
        this.busy = busy;
        this.state = state;
    }

    public int label;

    public final Context context;

    public final Uri uri;

    public final TrimParams trim;

    public final MutableState style;

    public final MutableState progress;

    public final AtomicBoolean busy;

    public final MutableState state;
}
