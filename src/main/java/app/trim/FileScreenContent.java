/*
 * Stores the arguments of one of two composable screens so Compose can call it again through a
 * Function2 with a Composer and an int. The File constructor sets kind 0, which calls
 * PickerSupport.displayFile. The Uri constructor sets kind 1, which calls
 * MediaUtils.VideoEditorScreen. In both kinds the incoming int is replaced by updateChangedFlags
 * of the saved flags with bit 0 set.
 */
package app.trim;

import android.net.Uri;
import app.media.ui.MediaUtils;
import app.media.ui.PickerSupport;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import java.io.File;

public final class FileScreenContent implements Function2 {
    @Override // Function2.invoke
    public final java.lang.Object invoke(java.lang.Object p1, java.lang.Object p2) {
        int i3 = this.kind;
        switch (i3) {
            case 0: {
                Composer composer = (Composer) p1;
                Integer number = (Integer) p2;
                int transform = number.intValue();
                transform = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                Object fileName = this.extra;
                File params2 = (File) this.source;
                Object extension2 = this.target;
                Function0 obj = this.fallback;
                // The constructor's first three arguments arrive here in their original order,
                // followed by fallback and the rebuilt flags.
                PickerSupport.displayFile(params2, (String) extension2, (String) fileName, obj, composer, transform);
                Unit instance = Unit.INSTANCE;
                return instance;
            }
            default: {
                Composer composer = (Composer) p1;
                Integer number = (Integer) p2;
                int transform = number.intValue();
                transform = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                // In kind 1, extra holds the Function1 and fallback holds the Function0, so the
                // same fields carry different roles depending on kind.
                Function1 instance = (Function1) this.extra;
                MediaUtils.VideoEditorScreen((Uri) this.source, (EditorState) this.target, this.fallback, instance, composer, transform);
                Unit instance2 = Unit.INSTANCE;
                return instance2;
            }
        }
    }

    public FileScreenContent(File comparable, String object, String object2, Function0 ifNull, int i4) {
        super();
        this.kind = 0;
        this.source = comparable;
        this.target = object;
        this.extra = object2;
        this.fallback = ifNull;
        this.flags = i4;
    }

    public FileScreenContent(Uri comparable, EditorState object, Function0 ifNull, Function1 function1, int i4) {
        super();
        this.kind = 1;
        this.source = comparable;
        this.target = object;
        this.fallback = ifNull;
        this.extra = function1;
        this.flags = i4;
    }

    /**
     * Typed Comparable because File and Uri both implement it, which lets one field hold either
     * source.
     */
    public final Comparable source;

    public final Object target;

    public final Object extra;

    public final Function0 fallback;

    public final int flags;

    public final int kind;
}
