// Stand-in for androidx.compose.ui.graphics.drawscope.DrawScope (Compose UI for Android is not
// served here). Member names are the Java names of the mangled ones (getSize-NH-jbRc,
// drawRect-n-J9OG0...); colors, offsets and sizes are packed longs. The static methods have the
// app's call forms of the $default bridges (`mask` bit i set = parameter i of the real member takes
// its default; the arguments that are always defaulted are left out).
package androidx.compose.ui.graphics.drawscope;

import androidx.compose.ui.geometry.Size;
import androidx.compose.ui.geometry.SizeKt;
import androidx.compose.ui.graphics.ColorFilter;
import androidx.compose.ui.graphics.ImageBitmap;
import androidx.compose.ui.graphics.Path;
import androidx.compose.ui.unit.Density;

public interface DrawScope extends Density {
    /** BlendMode.SrcOver. */
    int DEFAULT_BLEND_MODE = 3;

    long getSize();

    DrawContext getDrawContext();

    void drawRect(long color, long topLeft, long size, float alpha, DrawStyle style, ColorFilter colorFilter,
            int blendMode);

    void drawRoundRect(long color, long topLeft, long size, long cornerRadius, DrawStyle style, float alpha,
            ColorFilter colorFilter, int blendMode);

    void drawPath(Path path, long color, float alpha, DrawStyle style, ColorFilter colorFilter, int blendMode);

    void drawImage(ImageBitmap image, long srcOffset, long srcSize, long dstOffset, long dstSize, float alpha,
            DrawStyle style, ColorFilter colorFilter, int blendMode, int filterQuality);

    /** drawRect-n-J9OG0$default: (color, topLeft, size, alpha, style, colorFilter, blendMode). */
    static void drawRect(DrawScope scope, long color, long topLeft, long size, DrawStyle style, int mask) {
        long origin = (mask & 2) != 0 ? 0L : topLeft;
        long box = (mask & 4) != 0 ? remaining(scope.getSize(), origin) : size;
        scope.drawRect(color, origin, box, 1f, (mask & 16) != 0 || style == null ? Fill.INSTANCE : style, null,
                DEFAULT_BLEND_MODE);
    }

    /** drawRoundRect-u-Aw5IA$default: (color, topLeft, size, cornerRadius, style, alpha, colorFilter, blendMode). */
    static void drawRoundRect(DrawScope scope, long color, long topLeft, long size, long cornerRadius,
            DrawStyle style, int mask) {
        long origin = (mask & 2) != 0 ? 0L : topLeft;
        long box = (mask & 4) != 0 ? remaining(scope.getSize(), origin) : size;
        scope.drawRoundRect(color, origin, box, (mask & 8) != 0 ? 0L : cornerRadius,
                (mask & 16) != 0 || style == null ? Fill.INSTANCE : style, 1f, null, DEFAULT_BLEND_MODE);
    }

    /** drawPath-LG529CI$default: (path, color, alpha, style, colorFilter, blendMode). */
    static void drawPath(DrawScope scope, Path path, long color, DrawStyle style, int mask) {
        scope.drawPath(path, color, 1f, (mask & 8) != 0 || style == null ? Fill.INSTANCE : style, null,
                DEFAULT_BLEND_MODE);
    }

    private static long remaining(long size, long origin) {
        return SizeKt.Size(Size.getWidth(size) - Float.intBitsToFloat((int) (origin >> 32)),
                Size.getHeight(size) - Float.intBitsToFloat((int) origin));
    }
}
