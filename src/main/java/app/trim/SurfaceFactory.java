package app.trim;

import android.content.Context;
import android.view.SurfaceView;

import app.media.ui.MediaUtils;

/**
 * With kind 0, obj is a Long position. Any other kind expects a Context and returns a new
 * SurfaceView.
 */
public final class SurfaceFactory implements x1.c_2 {
    public final int kind;
    public final VideoPreview preview;
    public final C.m0_2 positionState;

    public SurfaceFactory(VideoPreview videoPreview, C.m0_2 mutableLongState, int i) {
        this.kind = i;
        this.preview = videoPreview;
        this.positionState = mutableLongState;
    }

    @Override
    public final Object h(Object obj) {
        switch (kind) {
            case 0:
                long longValue = ((Long) obj).longValue();
                // positionState is written before the seek is requested from the preview.
                MediaUtils.setPosition(positionState, longValue);
                preview.requestSeek(longValue);
                return l1.m_2.a;
            default:
                Context context = (Context) obj;
                y1.h_2.e(context, "ctx");
                SurfaceView surfaceView = new SurfaceView(context);
                // Each view's holder gets a PreviewSurfaceCallback tied to the same preview and
                // positionState.
                surfaceView.getHolder().addCallback(new PreviewSurfaceCallback(preview, positionState));
                return surfaceView;
        }
    }
}
