/*
 * Processes each decoded ARGB frame for MP4 output. Masks are painted for the matching tracking
 * sample, the frame is cropped and an optional overlay is alpha-blended in. The result is held in
 * a small buffer ordered by presentation time, and the earliest frame goes on to the encoder. The
 * sampler supplies cancellation, tracking data, crop, overlay, trim and progress reporting, while
 * stopped, recentFrames and counter are shared objects that outlive a single call. A progress
 * value between 0.33 and about 1.0 is reported for each accepted frame.
 */
package app.glframe;

import android.graphics.Bitmap;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.functions.Function4;
import app.media.ui.PickerSupport;
import kotlin.math.MathKt;
import kotlin.ranges.IntRange;
import kotlin.ranges.IntProgressionIterator;
import kotlin.Pair;
import app.video.VideoMosaicProcessor;
import tracking.TrackingState;

import java.util.ArrayList;
import java.util.Arrays;

public final class BufferedFrameProcessor implements Function4 {

    public final FrameSampler sampler;
    public final Ref.BooleanRef stopped;
    public final VideoMosaicProcessor processor;
    /**
     * Pairs of (pts relative to trim start, cropped pixels); up to 8 of them stay here between
     * calls.
     */
    public final ArrayList recentFrames;
    /**
     * Count of frames handed to the encoder, which is also the basis of the progress value.
     */
    public final Ref.IntRef counter;
    public final Mp4Encoder encoder;

    public BufferedFrameProcessor(FrameSampler sampler, Ref.BooleanRef stopped, VideoMosaicProcessor processor, ArrayList recentFrames, Ref.IntRef counter, Mp4Encoder encoder) {
        this.sampler = sampler;
        this.stopped = stopped;
        this.processor = processor;
        this.recentFrames = recentFrames;
        this.counter = counter;
        this.encoder = encoder;
    }

    @Override
    public final Object invoke(Object pts, Object frame, Object frameWidth, Object frameHeight) {
        long ptsUs = (Long) pts;
        int[] argbFrame = (int[]) frame;
        int width = (Integer) frameWidth;
        int height = (Integer) frameHeight;
        Intrinsics.checkNotNullParameter(argbFrame, "argbFrame");
        boolean accepted = false;
        // While cancelCheck holds, frames are dropped, stopped is set and FALSE is
        // returned.
        if (((Boolean) sampler.cancelCheck.invoke()).booleanValue()) {
            this.stopped.element = true;
        } else {
            TrackingState trackingState = sampler.tracking;
            // The tracking sample index comes from rounding pts by the frame duration: ptsUs 66000
            // with frameDurationUs 33000 picks sample 2.
            PickerSupport.paintMasks(
                    argbFrame,
                    width,
                    height,
                    sampler.sampleAt(
                            MathKt.roundToInt(
                                    ptsUs / trackingState.frameDurationUs)),
                    sampler.settings.style);
            CropRect cropRect = sampler.cropRect;
            int cropWidth = cropRect.width;
            int sourceWidth = trackingState.width;
            int cropHeight = cropRect.height;
            int[] cropped;
            // A crop matching the tracking dimensions takes a full copy. Otherwise each row starts
            // at (y + row) × width + x in the source, using the frame's own width as the stride.
            if (cropWidth == sourceWidth && cropHeight == trackingState.height) {
                cropped = Arrays.copyOf(argbFrame, argbFrame.length);
            } else {
                // Copy the crop rectangle row by row
                cropped = new int[cropWidth * cropHeight];
                for (int row = 0; row < cropHeight; row++) {
                    System.arraycopy(argbFrame, (cropRect.y + row) * width + cropRect.x, cropped, row * cropWidth, cropWidth);
                }
            }
            if (sampler.overlay != null) {
                Bitmap bitmap = sampler.overlay.bitmap;
                int overlayWidth = bitmap.getWidth();
                int[] overlayPixels = (int[]) sampler.overlay.pixels.getValue();
                int top = sampler.overlay.top;
                // Overlay rows and columns are clipped to the cropped frame: with top -5 the first
                // 5 overlay rows are skipped, and rowEnd stops where top + row would reach
                // cropHeight.
                int overlayRow = Math.max(0, -top);
                int rowEnd = Math.min(bitmap.getHeight(), cropHeight - top);
                for (; overlayRow < rowEnd; overlayRow++) {
                    int left = sampler.overlay.left;
                    int rowStart = ((top + overlayRow) * cropWidth) + left;
                    int colStart = Math.max(0, -left);
                    int colEnd = Math.min(overlayWidth, cropWidth - left);
                    for (int col = colStart; col < colEnd; col++) {
                        int src = overlayPixels[(overlayRow * overlayWidth) + col];
                        // The unsigned shift yields alpha in 0..255 even when the top bit is set.
                        int alpha = src >>> 24;
                        // Blend only overlay pixels that are not fully transparent
                        if (alpha != 0) {
                            int index = rowStart + col;
                            int dst = cropped[index];
                            // Blended pixels get alpha 0xff, and red, green and blue are blended
                            // separately at shifts 16, 8 and 0.
                            int upper =
                                    (Overlay.blendChannel(src, alpha, dst, 16) << 16)
                                            | 0xff000000
                                            | (Overlay.blendChannel(src, alpha, dst, 8) << 8);
                            cropped[index] = Overlay.blendChannel(src, alpha, dst, 0) | upper;
                        }
                    }
                }
            }
            TrimWindow trimWindow = sampler.trim;
            // Without a trim window the timestamps stay absolute.
            long trimStartUs = trimWindow != null ? trimWindow.startUs : 0L;
            long relativePtsUs = ptsUs - trimStartUs;
            Pair pair =
                    new Pair(Long.valueOf(relativePtsUs), cropped);
            ArrayList frames = this.recentFrames;
            frames.add(pair);
            // Once more than 8 frames are buffered, hand on the one with the earliest timestamp
            if (frames.size() > 8) {
                // A linear scan finds the smallest timestamp, so frames that arrive out of order
                // within this window leave in timestamp order.
                IntProgressionIterator it =
                        (IntProgressionIterator) new IntRange(0, frames.size() - 1)
                                .iterator();
                Object minIndex = null;
                if (it.hasNext()) {
                    minIndex = it.next();
                    if (it.hasNext()) {
                        long minPtsUs =
                                ((Number) ((Pair) frames.get(((Number) minIndex).intValue())).getFirst())
                                        .longValue();
                        do {
                            Object candidate = it.next();
                            long candidatePtsUs =
                                    ((Number) ((Pair) frames.get(((Number) candidate).intValue())).getFirst())
                                            .longValue();
                            // Only a strictly smaller timestamp replaces the current minimum, so
                            // the first of equal timestamps is kept.
                            if (minPtsUs > candidatePtsUs) {
                                minIndex = candidate;
                                minPtsUs = candidatePtsUs;
                            }
                        } while (it.hasNext());
                    }
                }
                Intrinsics.checkNotNull(minIndex);
                Object removed = frames.remove(((Number) minIndex).intValue());
                Intrinsics.checkNotNullExpressionValue(removed, "removeAt(...)");
                Pair oldest = (Pair) removed;
                long oldestPtsUs = ((Number) oldest.getFirst()).longValue();
                int[] oldestFrame = (int[]) oldest.getSecond();
                // The removed pixels pass to the encoder with their relative timestamp, and
                // counter counts only frames actually queued.
                this.encoder.queueFrame(oldestFrame, oldestPtsUs);
                this.counter.element++;
            }
            int written = this.counter.element;
            // Example: counter 49 and sampleCount 100 give 50 × 0.67 / 100 + 0.33 = 0.665; the
            // value reaches 1.0 when counter + 1 equals sampleCount.
            Float progress = (written + 1) * 0.67f / sampler.sampleCount + 0.33f;
            sampler.progress.report(progress);
            // A frame counts as accepted even when it only went into the buffer.
            accepted = true;
        }
        return Boolean.valueOf(accepted);
    }
}
