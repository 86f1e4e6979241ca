/*
 * Pass 1's tracking thread: while VideoMosaicProcessor.decodeMosaic decodes, this takes the
 * decoded frames (IndexedBitmap) off the queue until the end marker, scales each to the analysis
 * size, feeds the camera-motion thumbnail to TrackBuilder.updateOffset, then runs
 * TrackBuilder.processFrame with the backend's session for the frame and, when guided, one
 * session per worker backend. It adds up the timings and counts the decoder's log reports,
 * reports progress after each frame and recycles the frames. A failure is stored for the decoding
 * thread, which stops feeding frames and rethrows it, and the worker ends.
 */
package app.glframe;

import android.graphics.Bitmap;

import app.detect.FaceBackend;
import app.detect.RegionDetector;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;
import tracking.SweepResult;
import tracking.TrackBuilder;
import tracking.Tuning;

public final class TrackingWorker implements Runnable {
    public final BlockingQueue queue;
    /** Put on the queue after the last frame. */
    public final Object end;
    public final TrackBuilder builder;
    public final Tuning tuning;
    /** Size every frame is scaled to before detection (TrackBuilder.backendDim). */
    public final int analysisWidth;
    public final int analysisHeight;
    public final Ref.LongRef thumbnailMs;
    public final Ref.LongRef motionMs;
    public final FaceBackend backend;
    public final List workers;
    public final boolean guided;
    public final Ref.LongRef sweepMs;
    public final Ref.IntRef sweepFrames;
    public final Ref.LongRef cropMs;
    public final Ref.IntRef cropFrames;
    public final Ref.IntRef guidedRois;
    public final Ref.IntRef weakBoxes;
    public final Ref.LongRef detectMs;
    public final Ref.IntRef processed;
    /** Called with (frames processed, frames expected) after each frame. */
    public final Function2 onProgress;
    public final int expectedFrames;
    public final AtomicReference failure;

    public TrackingWorker(BlockingQueue queue, Object end, TrackBuilder builder, Tuning tuning, int analysisWidth,
                          int analysisHeight, Ref.LongRef thumbnailMs, Ref.LongRef motionMs, FaceBackend backend,
                          List workers, boolean guided, Ref.LongRef sweepMs, Ref.IntRef sweepFrames,
                          Ref.LongRef cropMs, Ref.IntRef cropFrames, Ref.IntRef guidedRois, Ref.IntRef weakBoxes,
                          Ref.LongRef detectMs, Ref.IntRef processed, Function2 onProgress, int expectedFrames,
                          AtomicReference failure) {
        this.queue = queue;
        this.end = end;
        this.builder = builder;
        this.tuning = tuning;
        this.analysisWidth = analysisWidth;
        this.analysisHeight = analysisHeight;
        this.thumbnailMs = thumbnailMs;
        this.motionMs = motionMs;
        this.backend = backend;
        this.workers = workers;
        this.guided = guided;
        this.sweepMs = sweepMs;
        this.sweepFrames = sweepFrames;
        this.cropMs = cropMs;
        this.cropFrames = cropFrames;
        this.guidedRois = guidedRois;
        this.weakBoxes = weakBoxes;
        this.detectMs = detectMs;
        this.processed = processed;
        this.onProgress = onProgress;
        this.expectedFrames = expectedFrames;
        this.failure = failure;
    }

    @Override
    public final void run() {
        try {
            while (true) {
                Object item = queue.take();
                if (item == end) return;
                IndexedBitmap frame = (IndexedBitmap) item;
                try {
                    track(frame.index, frame.bitmap);
                } finally {
                    frame.bitmap.recycle();
                }
                processed.element++;
                onProgress.invoke(processed.element, expectedFrames);
            }
        } catch (Throwable t) {
            failure.compareAndSet(null, t);
        }
    }

    /** Motion and detection for one display frame. */
    public final void track(int index, Bitmap bitmap) throws Exception {
        Bitmap scaled = bitmap.getWidth() == analysisWidth && bitmap.getHeight() == analysisHeight ? bitmap
                : Bitmap.createScaledBitmap(bitmap, analysisWidth, analysisHeight, true);
        try {
            int[] argb = null;
            if (tuning.cameraCompensation) {
                long start = System.currentTimeMillis();
                argb = pixelsOf(scaled);
                int w = ((Number) builder.motionSize.getFirst()).intValue();
                int h = ((Number) builder.motionSize.getSecond()).intValue();
                int[] luma = thumbnail(argb, analysisWidth, analysisHeight, w, h);
                for (int i = 0; i < luma.length; i++) {
                    int c = luma[i];
                    luma[i] = (77 * (c >> 16 & 0xff) + 150 * (c >> 8 & 0xff) + 29 * (c & 0xff)) >> 8;
                }
                thumbnailMs.element += System.currentTimeMillis() - start;
                builder.updateOffset(index, luma);
                motionMs.element += System.currentTimeMillis() - start;
            }

            long start = System.currentTimeMillis();
            // Appearance histograms are only compared with a look-similarity threshold set.
            if (builder.captureHistograms) {
                if (argb == null) argb = pixelsOf(scaled);
                builder.pixels = thumbnail(argb, analysisWidth, analysisHeight,
                        ((Number) builder.histogramSize.getFirst()).intValue(), ((Number) builder.histogramSize.getSecond()).intValue());
                builder.pixelsFrame = index / builder.stride;
            }
            RegionDetector sweep = backend.createSession(scaled);
            ArrayList sessions = new ArrayList();
            if (guided) {
                for (Object worker : workers) {
                    sessions.add(((FaceBackend) worker).createSession(scaled));
                }
            }
            SweepResult result = builder.processFrame(index, sweep, sessions);
            long took = System.currentTimeMillis() - start;
            detectMs.element += took;
            // Null: the frame was neither swept nor searched.
            if (result != null) {
                if (result.sweep) {
                    sweepMs.element += took;
                    sweepFrames.element++;
                } else {
                    cropMs.element += took;
                    cropFrames.element++;
                    guidedRois.element += result.crops;
                }
                weakBoxes.element += result.weak;
            }
        } finally {
            if (scaled != bitmap) scaled.recycle();
        }
    }

    public static int[] pixelsOf(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] argb = new int[w * h];
        bitmap.getPixels(argb, 0, w, 0, 0, w, h);
        return argb;
    }

    /** Area-averaged {@code tw} x {@code th} copy of a {@code w} x {@code h} ARGB image. */
    public static int[] thumbnail(int[] argb, int w, int h, int tw, int th) {
        int[] out = new int[tw * th];
        for (int ty = 0; ty < th; ty++) {
            int y0 = ty * h / th, y1 = Math.max(y0 + 1, (ty + 1) * h / th);
            for (int tx = 0; tx < tw; tx++) {
                int x0 = tx * w / tw, x1 = Math.max(x0 + 1, (tx + 1) * w / tw);
                long r = 0, g = 0, b = 0;
                for (int y = y0; y < y1; y++) {
                    for (int x = x0; x < x1; x++) {
                        int c = argb[y * w + x];
                        r += c >> 16 & 0xff;
                        g += c >> 8 & 0xff;
                        b += c & 0xff;
                    }
                }
                long n = (long) (y1 - y0) * (x1 - x0);
                out[ty * tw + tx] = 0xff000000 | (int) (r / n) << 16 | (int) (g / n) << 8 | (int) (b / n);
            }
        }
        return out;
    }
}
