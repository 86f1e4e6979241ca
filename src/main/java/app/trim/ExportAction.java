package app.trim;

import android.content.Context;
import app.media.ui.MediaUtils;
import l1.Unit;
import x1.Function0;

import java.io.File;

/**
 * Two unrelated actions share loosely typed fields. The constructor used fixes kind and therefore
 * the real type of each field.
 */
public final class ExportAction implements Function0 {
    @Override // x1.Function0
    public final java.lang.Object invoke() {
        int i = this.kind;
        C.h0_2 mutableState = this.state;
        if (i != 0) {
            // In kind 1, scope holds a VideoPreview, and context, file and fileName hold C.m0_2
            // values rather than a Context, File or name.
            MediaUtils.togglePlayback((VideoPreview) this.scope, mutableState, (C.m0_2) this.context, (C.m0_2) this.file, (C.m0_2) this.fileName);
            return Unit.INSTANCE;
        }
        ExportCoroutine launchedEffect = new ExportCoroutine((Context) this.context, (File) this.file, (String) this.fileName, mutableState, null);
        // In kind 0, ExportCoroutine is launched on scope with the context, file, name and the
        // state it reports to.
        H1.A_2.o((M1.c_2) this.scope, null, null, launchedEffect, 3);
        Unit instance = Unit.INSTANCE;
        return instance;
    }

    public ExportAction(M1.c_2 scopeOwner, Context context, File file, String str, C.h0_2 mutableState) {
        super();
        this.kind = 0;
        this.scope = scopeOwner;
        this.context = context;
        this.file = file;
        this.fileName = str;
        this.state = mutableState;
    }

    public ExportAction(VideoPreview videoPreview, C.h0_2 mutableState, C.m0_2 state2, C.m0_2 state3, C.m0_2 state4) {
        super();
        this.kind = 1;
        this.scope = videoPreview;
        this.state = mutableState;
        this.context = state2;
        this.file = state3;
        this.fileName = state4;
    }

    public final Object scope;

    public final C.h0_2 state;

    public final Object context;

    public final Object file;

    public final Object fileName;

    public final int kind;
}
