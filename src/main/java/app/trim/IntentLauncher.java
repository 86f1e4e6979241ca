/*
 * Zero-argument action that hands a file and its MIME type to PickerSupport.shareFile, with the
 * intent action chosen by kind. Kind 0 uses ACTION_VIEW and any other kind uses ACTION_SEND.
 */
package app.trim;

import android.content.Context;
import android.content.Intent;
import app.media.ui.PickerSupport;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.io.File;

public final class IntentLauncher implements Function0 {
    @Override // Function0.invoke
    public final java.lang.Object invoke() {
        int kind = this.kind;
        Context context = this.context;
        File file = this.file;
        String mimeType = this.mimeType;
        switch (kind) {
            case 0: {
                PickerSupport.shareFile(context, file, Intent.ACTION_VIEW, mimeType);
                return Unit.INSTANCE;
            }
            default: {
                PickerSupport.shareFile(context, file, Intent.ACTION_SEND, mimeType);
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * kind is the last parameter. All four values are fixed here and read again on each invoke.
     */
    public IntentLauncher(Context context, File file, String mimeType, int kind) {
        this.kind = kind;
        this.context = context;
        this.file = file;
        this.mimeType = mimeType;
    }

    public final Context context;

    public final File file;

    public final String mimeType;

    public final int kind;
}
