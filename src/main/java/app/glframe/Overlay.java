/*
 * Holds an overlay bitmap with its size and a lazily created paint, plus a helper that
 * alpha-blends one colour channel.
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
    public final int width;
    public final int height;
    public final Lazy paint;

    public Overlay(int width, int height, Bitmap bitmap) {
        this.bitmap = bitmap;
        this.width = width;
        this.height = height;
        this.paint = LazyKt.lazy(new MultiSourceSupplier(2, this));
    }

    // Blends one 8-bit channel (selected by shift) of foreground over background, rounded
    public static final int blendChannel(int foreground, int fgAlpha, int background, int shift) {
        // Example: background 200, foreground 100 and alpha 128 give (200·127 + 100·128 + 127) /
        // 255 = 150. Without the +127 the integer division truncates to 149.
        return ((background >> shift & 255) * (255 - fgAlpha) + (foreground >> shift & 255) * fgAlpha + 127) / 255;
    }
}
