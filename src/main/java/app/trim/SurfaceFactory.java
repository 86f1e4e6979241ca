/*
 * Serves two roles chosen by kind, both sharing one VideoPreview and one position state. Kind 0
 * takes a Long position, stores it and asks the preview to seek there. Any other kind builds a
 * SurfaceView for a Context.
 */
package app.trim;

import android.content.Context;
import android.view.SurfaceView;

import androidx.compose.runtime.MutableLongState;
import app.media.ui.MediaUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class SurfaceFactory implements Function1 {
    public final int kind;
    public final VideoPreview preview;
    public final MutableLongState positionState;

    public SurfaceFactory(VideoPreview preview, MutableLongState positionState, int kind) {
        this.kind = kind;
        this.preview = preview;
        this.positionState = positionState;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (kind) {
            case 0:
                long positionMs = ((Long) obj).longValue();
                // The state already holds positionMs when the seek is requested.
                MediaUtils.setPosition(positionState, positionMs);
                preview.requestSeek(positionMs);
                return Unit.INSTANCE;
            default:
                Context context = (Context) obj;
                Intrinsics.checkNotNullParameter(context, "ctx");
                SurfaceView surfaceView = new SurfaceView(context);
                // The callback is registered before the view is returned, so it is in place before
                // its surface can be created.
                surfaceView.getHolder().addCallback(new PreviewSurfaceCallback(preview, positionState));
                return surfaceView;
        }
    }
}
