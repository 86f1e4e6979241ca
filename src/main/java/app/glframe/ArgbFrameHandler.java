/*
 * Filters decoded ARGB frames on their way to the shared output queue. Each call takes a
 * presentation time in microseconds, a pixel array and its size, and returns one of three things:
 * FALSE to stop, TRUE for a frame skipped by sampling, or the result of
 * VideoMosaicProcessor.offerFrame for a frame wrapped as a Bitmap.
 */
package app.glframe;

import android.graphics.Bitmap;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.functions.Function0;
import kotlin.math.MathKt;
import app.video.VideoMosaicProcessor;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.atomic.AtomicReference;

public final class ArgbFrameHandler implements Function4 {

    public final Function0 cancelSource;
    public final AtomicReference failure;
    public final int frameStep;
    public final double frameIntervalUs;
    public final ArrayBlockingQueue outputQueue;

    public ArgbFrameHandler(Function0 cancelSource, AtomicReference failure, int frameStep, double frameIntervalUs, ArrayBlockingQueue outputQueue) {
        this.cancelSource = cancelSource;
        this.failure = failure;
        this.frameStep = frameStep;
        this.frameIntervalUs = frameIntervalUs;
        this.outputQueue = outputQueue;
    }

    @Override
    public final Object invoke(Object pts, Object frame, Object frameWidth, Object frameHeight) {
        long ptsUs = (Long) pts;
        int[] argbFrame = (int[]) frame;
        int width = (Integer) frameWidth;
        int height = (Integer) frameHeight;
        Intrinsics.checkNotNullParameter(argbFrame, "argbFrame");
        // Cancellation and a recorded failure are checked first, so no bitmap is built after
        // either of them.
        if (((Boolean) this.cancelSource.invoke()).booleanValue() || this.failure.get() != null) {
            return Boolean.FALSE;
        }
        // Example: ptsUs 100000 with frameIntervalUs 33333.3 rounds to index 3, which is kept when
        // frameStep is 3, while index 4 would be skipped.
        int frameIndex = MathKt.roundToInt(ptsUs / this.frameIntervalUs);
        // Frames off the sampling step are skipped but count as handled
        if (frameIndex % this.frameStep != 0) {
            return Boolean.TRUE;
        }
        // The array must hold at least width×height pixels, or createBitmap throws.
        Bitmap bitmap = Bitmap.createBitmap(argbFrame, width, height, Bitmap.Config.ARGB_8888);
        Intrinsics.checkNotNullExpressionValue(bitmap, "createBitmap(...)");
        return VideoMosaicProcessor.offerFrame(
                this.outputQueue,
                this.cancelSource,
                this.failure,
                frameIndex,
                bitmap);
    }
}
