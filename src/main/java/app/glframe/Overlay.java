/*
 * Holds an overlay bitmap with its position (left, top) in the output and its pixels, read
 * lazily, plus a helper that alpha-blends one colour channel.
 */
package app.glframe;

import android.graphics.Bitmap;
import android.graphics.Color;

import kotlin.Lazy;
import kotlin.LazyKt;
import app.trim.MultiSourceSupplier;

public final class Overlay {
    /**
     * Black at alpha 128 of 255, which is roughly half opacity.
     */
    public static final int SHADOW_COLOR = Color.argb(128, 0, 0, 0);
    public final Bitmap bitmap;
    public final int left;
    public final int top;
    public final Lazy pixels;

    public Overlay(int left, int top, Bitmap bitmap) {
        this.bitmap = bitmap;
        this.left = left;
        this.top = top;
        this.pixels = LazyKt.lazy(new MultiSourceSupplier(2, this));
    }

    // Blends one 8-bit channel (selected by shift) of foreground over background, rounded
    public static final int blendChannel(int foreground, int fgAlpha, int background, int shift) {
        // Example: background 200, foreground 100 and alpha 128 give (200·127 + 100·128 + 127) /
        // 255 = 150. Without the +127 the integer division truncates to 149.
        return ((background >> shift & 255) * (255 - fgAlpha) + (foreground >> shift & 255) * fgAlpha + 127) / 255;
    }
}
