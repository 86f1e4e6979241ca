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

/**
 * Two unrelated actions share loosely typed fields. The constructor used fixes kind and therefore
 * the real type of each field.
 */
public final class ExportAction implements Function0 {
    @Override // x1.Function0
    public final java.lang.Object invoke() {
        int i = this.kind;
        MutableState mutableState = this.state;
        if (i != 0) {
            // In kind 1, scope holds a VideoPreview, and context, file and fileName hold C.m0_2
            // values rather than a Context, File or name.
            MediaUtils.togglePlayback((VideoPreview) this.scope, mutableState, (MutableLongState) this.context, (MutableLongState) this.file, (MutableLongState) this.fileName);
            return Unit.INSTANCE;
        }
        ExportCoroutine launchedEffect = new ExportCoroutine((Context) this.context, (File) this.file, (String) this.fileName, mutableState, null);
        // In kind 0, ExportCoroutine is launched on scope with the context, file, name and the
        // state it reports to.
        BuildersKt.launch((CoroutineScope) this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, launchedEffect);
        Unit instance = Unit.INSTANCE;
        return instance;
    }

    public ExportAction(CoroutineScope scopeOwner, Context context, File file, String str, MutableState mutableState) {
        super();
        this.kind = 0;
        this.scope = scopeOwner;
        this.context = context;
        this.file = file;
        this.fileName = str;
        this.state = mutableState;
    }

    public ExportAction(VideoPreview videoPreview, MutableState mutableState, MutableLongState state2, MutableLongState state3, MutableLongState state4) {
        super();
        this.kind = 1;
        this.scope = videoPreview;
        this.state = mutableState;
        this.context = state2;
        this.file = state3;
        this.fileName = state4;
    }

    public final Object scope;

    public final MutableState state;

    public final Object context;

    public final Object file;

    public final Object fileName;

    public final int kind;
}
