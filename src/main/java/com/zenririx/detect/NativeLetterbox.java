/*
 * Letterboxes a frame into the student model's input buffer: the frame is scaled by
 * s = min(W / srcW, H / srcH), keeping its aspect, and placed at the top-left corner with no
 * offset (CrowdDetector divides its boxes by s times the source size), and the rest of the
 * W x H input is filled with gray 114. Pixels are written as RGB, row-major (HWC), in the
 * buffer's byte order: pixel - 128 as a byte when quantized, pixel / 255 as a float otherwise.
 *
 * The handle names a scratch pixel buffer kept between frames.
 */
package com.zenririx.detect;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class NativeLetterbox {

    /** Gray written outside the scaled frame: neither skin nor a strong edge. */
    public static final int FILL = 114;

    private static final AtomicLong NEXT_HANDLE = new AtomicLong(1L);
    private static final ConcurrentHashMap<Long, int[][]> SCRATCH = new ConcurrentHashMap<>();

    /** 0 once closed. */
    public long handle;

    public static long nativeCreate() {
        long handle = NEXT_HANDLE.getAndIncrement();
        SCRATCH.put(handle, new int[1][0]);
        return handle;
    }

    public static void nativeDestroy(long handle) {
        SCRATCH.remove(handle);
    }

    /**
     * Fills {@code buffer} from position 0 with the letterboxed {@code argb} (ARGB_8888) frame.
     *
     * @return the scale s, or 0 when the handle, the frame or the buffer is unusable
     */
    public static double nativeFill(long handle, Bitmap argb, ByteBuffer buffer, int width, int height, boolean quantized) {
        int[][] scratch = SCRATCH.get(handle);
        if (scratch == null || argb == null || argb.isRecycled() || width <= 0 || height <= 0) return 0.0;
        int srcW = argb.getWidth(), srcH = argb.getHeight();
        if (srcW <= 0 || srcH <= 0) return 0.0;
        int bytesPerValue = quantized ? 1 : 4;
        if (buffer.capacity() < width * height * 3 * bytesPerValue) return 0.0;

        double scale = Math.min((double) width / srcW, (double) height / srcH);
        // A 1280x720 frame into 960x544 gives s 0.75 and a 960x540 image with 4 gray rows below.
        int drawW = Math.max(1, Math.min(width, (int) Math.round(srcW * scale)));
        int drawH = Math.max(1, Math.min(height, (int) Math.round(srcH * scale)));
        int[] pixels = scratch[0];
        if (pixels.length < srcW * srcH) {
            pixels = new int[srcW * srcH];
            scratch[0] = pixels;
        }
        argb.getPixels(pixels, 0, srcW, 0, 0, srcW, srcH);

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int r = FILL, g = FILL, b = FILL;
                if (x < drawW && y < drawH) {
                    int c = sample(pixels, srcW, srcH, (x + 0.5) / scale - 0.5, (y + 0.5) / scale - 0.5);
                    r = c >> 16 & 0xff;
                    g = c >> 8 & 0xff;
                    b = c & 0xff;
                }
                int at = (y * width + x) * 3;
                if (quantized) {
                    buffer.put(at, (byte) (r - 128));
                    buffer.put(at + 1, (byte) (g - 128));
                    buffer.put(at + 2, (byte) (b - 128));
                } else {
                    buffer.putFloat(at * 4, r / 255f);
                    buffer.putFloat((at + 1) * 4, g / 255f);
                    buffer.putFloat((at + 2) * 4, b / 255f);
                }
            }
        }
        return scale;
    }

    /** Bilinear sample at source coordinates (pixel centres at n + 0.5 map to n), clamped. */
    private static int sample(int[] pixels, int w, int h, double fx, double fy) {
        int x0 = (int) Math.floor(fx), y0 = (int) Math.floor(fy);
        double tx = fx - x0, ty = fy - y0;
        int xa = clamp(x0, w), xb = clamp(x0 + 1, w), ya = clamp(y0, h), yb = clamp(y0 + 1, h);
        int c00 = pixels[ya * w + xa], c10 = pixels[ya * w + xb], c01 = pixels[yb * w + xa], c11 = pixels[yb * w + xb];
        int out = 0xff000000;
        for (int shift = 0; shift <= 16; shift += 8) {
            double top = (c00 >> shift & 0xff) * (1 - tx) + (c10 >> shift & 0xff) * tx;
            double bottom = (c01 >> shift & 0xff) * (1 - tx) + (c11 >> shift & 0xff) * tx;
            out |= (int) Math.round(top * (1 - ty) + bottom * ty) << shift;
        }
        return out;
    }

    private static int clamp(int v, int size) {
        return v < 0 ? 0 : v >= size ? size - 1 : v;
    }

    public void close() {
        if (handle != 0L) {
            nativeDestroy(handle);
            handle = 0L;
        }
    }
}
