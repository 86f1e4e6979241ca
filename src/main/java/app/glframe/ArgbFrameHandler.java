package app.glframe;

import android.graphics.Bitmap;

import app.check.Checks;
import app.functions.ArgbFrameConsumer;
import app.functions.BooleanSupplier;
import app.math.MathUtil;
import app.video.VideoMosaicProcessor;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Wraps decoder ARGB frames in Bitmaps and queues only every frameStep-th frame, tagged with its
 * index.
 */
public final class ArgbFrameHandler implements ArgbFrameConsumer {

    public final BooleanSupplier cancelSource;
    public final AtomicReference result;
    public final int frameStep;
    public final double frameIntervalUs;
    public final ArrayBlockingQueue outputQueue;

    public ArgbFrameHandler(BooleanSupplier booleanSupplier, AtomicReference atomicReference, int frameStep, double frameIntervalUs, ArrayBlockingQueue arrayBlockingQueue) {
        this.cancelSource = booleanSupplier;
        this.result = atomicReference;
        this.frameStep = frameStep;
        this.frameIntervalUs = frameIntervalUs;
        this.outputQueue = arrayBlockingQueue;
    }

    @Override
    public final Object onFrame(Object pts, Object frame, Object frameWidth, Object frameHeight) {
        boolean offered;
        long ptsUs = (Long) pts;
        int[] argbFrame = (int[]) frame;
        int width = (Integer) frameWidth;
        int height = (Integer) frameHeight;
        Checks.checkParameter(argbFrame, "argbFrame");
        // FALSE tells the caller to stop. It is checked before any allocation.
        if (((Boolean) this.cancelSource.call()).booleanValue() || this.result.get() != null) {
            return Boolean.FALSE;
        }
        int frameIndex = MathUtil.roundToInt(ptsUs / this.frameIntervalUs);
        // Frames off the sampling step are skipped but count as handled
        if (frameIndex % this.frameStep != 0) {
            return Boolean.TRUE;
        }
        // argbFrame must hold at least width*height pixels.
        Bitmap bitmap = Bitmap.createBitmap(argbFrame, width, height, Bitmap.Config.ARGB_8888);
        Checks.checkExpressionValue(bitmap, "createBitmap(...)");
        offered =
                VideoMosaicProcessor.offerFrame(
                        this.outputQueue,
                        this.cancelSource,
                        this.result,
                        frameIndex,
                        bitmap);
        return Boolean.valueOf(offered);
    }
}
