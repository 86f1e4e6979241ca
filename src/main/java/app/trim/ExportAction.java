/*
 * Packs two unrelated zero-argument actions into one Function0, and the constructor used decides
 * which one runs. The first constructor sets kind 0, so invoke launches an ExportCoroutine on the
 * stored scope. The second sets kind 1, so invoke forwards to MediaUtils.togglePlayback. The
 * fields are typed Object because each holds a different type per kind, so only the constructor
 * that built the instance makes the casts in invoke succeed.
 */
package app.trim;

import android.content.Context;
import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.MutableState;
import app.media.ui.MediaUtils;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

import java.io.File;

public final class ExportAction implements Function0 {
    @Override // Function0.invoke
    public final java.lang.Object invoke() {
        int kind = this.kind;
        MutableState state = this.state;
        // Any kind other than 0 takes this branch, and only the second constructor sets such a
        // kind.
        if (kind != 0) {
            // In kind 1, scope holds a VideoPreview, and context, file and mime hold MutableLongState
            // values rather than a Context, File or MIME type.
            MediaUtils.togglePlayback((VideoPreview) this.scope, state, (MutableLongState) this.context, (MutableLongState) this.file, (MutableLongState) this.mime);
            return Unit.INSTANCE;
        }
        ExportCoroutine saveTask = new ExportCoroutine((Context) this.context, (File) this.file, (String) this.mime, state, null);
        // In kind 0, ExportCoroutine is launched on scope with the context, file, mime and the
        // state it reports to.
        BuildersKt.launch((CoroutineScope) this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, saveTask);
        Unit instance = Unit.INSTANCE;
        return instance;
    }

    public ExportAction(CoroutineScope scope, Context context, File file, String mime, MutableState state) {
        super();
        this.kind = 0;
        this.scope = scope;
        this.context = context;
        this.file = file;
        this.mime = mime;
        this.state = state;
    }

    /**
     * position, start and end reach togglePlayback in this same order.
     */
    public ExportAction(VideoPreview preview, MutableState state, MutableLongState position, MutableLongState start, MutableLongState end) {
        super();
        this.kind = 1;
        this.scope = preview;
        this.state = state;
        this.context = position;
        this.file = start;
        this.mime = end;
    }

    public final Object scope;

    public final MutableState state;

    public final Object context;

    public final Object file;

    public final Object mime;

    public final int kind;
}
