/*
 * A suspend lambda compiled into a state machine that builds a report file and then shares it.
 * invokeSuspend runs ReportBuilder through withContext on the IO dispatcher. It gets the File
 * either directly or, after suspending, on the resume with label 1. It then passes the File to
 * shareFile.
 */
package app.trim;

import android.content.Context;
import android.content.Intent;
import app.media.ui.PickerSupport;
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
 * The diagnostic report (ActionTask kind 2): ReportBuilder writes the report file on
 * Dispatchers.IO, then it is offered to other apps as plain text through PickerSupport.shareFile.
 */
public final class ShareReportCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * 0 before the first run, 1 while the IO block is pending; other values throw.
     */
    public int label;
    public final Context context;

    public ShareReportCoroutine(Context context, Continuation completion) {
        super(2, completion);
        this.context = context;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ShareReportCoroutine) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Only context is captured, so a copy made for a new invoke behaves the same as the first.
        return new ShareReportCoroutine(this.context, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                // Set first so that resumption skips straight to case 1 and does not build a
                // second report.
                this.label = 1;
                result = BuildersKt.withContext(Dispatchers.getIO(), new ReportBuilder(this.context, null), this);
                if (result == suspended) {
                    return suspended;
                }
                break;
            case 1:
                // A failure in ReportBuilder is rethrown here, and no share happens.
                ResultKt.throwOnFailure(result);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        // withContext has already returned, so this runs back in the caller's context rather than
        // on IO.
        PickerSupport.shareFile(this.context, (File) result, Intent.ACTION_SEND, "text/plain");
        return Unit.INSTANCE;
    }
}
