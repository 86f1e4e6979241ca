package app.trim;

import android.content.Context;

import app.media.ui.MediaUtils;

import java.io.File;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that saves the cached file to the media store as type mime. create() builds a
 * fresh instance carrying the same captured fields.
 */
public final class MediaStoreSave extends SuspendLambda implements Function2<Object, Object, Object> {
    public final File file;
    public final Context context;
    public final String mime;

    public MediaStoreSave(Context context, File file, String mime, Continuation continuation) {
        super(2, continuation);
        this.context = context;
        this.file = file;
        this.mime = mime;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((MediaStoreSave) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new MediaStoreSave(context, file, mime, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // The resume result goes through throwOnFailure before anything is saved.
        kotlin.ResultKt.throwOnFailure(result);
        Context context = this.context;
        File file = this.file;
        String mime = this.mime;
        return MediaUtils.saveToMediaStore(context, file, mime);
    }
}
