// Stand-in for androidx.compose.ui.graphics.drawscope.CanvasDrawScope (Compose UI for Android is not
// served here). There are no pixels: each drawing call is recorded as one line of text, which the
// node tree shows under the node that drew it.
package androidx.compose.ui.graphics.drawscope;

import androidx.compose.ui.geometry.Size;
import androidx.compose.ui.graphics.AndroidCanvas;
import androidx.compose.ui.graphics.Canvas;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.ColorFilter;
import androidx.compose.ui.graphics.ImageBitmap;
import androidx.compose.ui.graphics.Path;

import java.util.ArrayList;
import java.util.List;

public final class CanvasDrawScope implements DrawScope {
    private final float density;
    private final List<String> recording = new ArrayList<>();
    private final RecordingCanvas canvas = new RecordingCanvas();
    private long size;

    /**
     * Compose's constructor takes no arguments and draw() sets density and size per call; here
     * they are given at construction.
     */
    public CanvasDrawScope(float density, long size) {
        this.density = density;
        this.size = size;
    }

    /** What was drawn, one line per call. */
    public List<String> getRecording() {
        return recording;
    }

    @Override
    public float getDensity() {
        return density;
    }

    @Override
    public long getSize() {
        return size;
    }

    @Override
    public DrawContext getDrawContext() {
        return context;
    }

    private final DrawContext context = new DrawContext() {
        @Override
        public long getSize() {
            return size;
        }

        @Override
        public void setSize(long newSize) {
            size = newSize;
        }

        @Override
        public Canvas getCanvas() {
            return canvas;
        }
    };

    @Override
    public void drawRect(long color, long topLeft, long size, float alpha, DrawStyle style, ColorFilter colorFilter,
            int blendMode) {
        // Nothing is painted as Compose would; colorFilter and blendMode are dropped.
        recording.add("drawRect " + Color.toString(color) + " at " + offset(topLeft) + " size " + Size.toString(size)
                + extra(alpha, style));
    }

    @Override
    public void drawRoundRect(long color, long topLeft, long size, long cornerRadius, DrawStyle style, float alpha,
            ColorFilter colorFilter, int blendMode) {
        recording.add("drawRoundRect " + Color.toString(color) + " at " + offset(topLeft) + " size "
                + Size.toString(size) + " radius " + Float.intBitsToFloat((int) (cornerRadius >> 32))
                + extra(alpha, style));
    }

    @Override
    public void drawPath(Path path, long color, float alpha, DrawStyle style, ColorFilter colorFilter,
            int blendMode) {
        // The path's geometry is ignored, unlike Compose, which fills or strokes it.
        recording.add("drawPath " + Color.toString(color) + extra(alpha, style));
    }

    @Override
    public void drawImage(ImageBitmap image, long srcOffset, long srcSize, long dstOffset, long dstSize, float alpha,
            DrawStyle style, ColorFilter colorFilter, int blendMode, int filterQuality) {
        // srcOffset, srcSize, colorFilter and filterQuality are ignored, whereas Compose draws
        // only that source region.
        recording.add("drawImage " + image.getWidth() + "x" + image.getHeight() + " at " + offset(dstOffset)
                + " size " + Size.toString(dstSize) + extra(alpha, style));
    }

    private static String offset(long packed) {
        return "(" + Float.intBitsToFloat((int) (packed >> 32)) + ", " + Float.intBitsToFloat((int) packed) + ")";
    }

    private static String extra(float alpha, DrawStyle style) {
        return (alpha != 1f ? " alpha " + alpha : "") + (style instanceof Stroke ? " " + style : "");
    }

    /** The Compose canvas of this scope. */
    private final class RecordingCanvas extends AndroidCanvas {
        @Override
        public void save() {
            recording.add("save");
        }

        @Override
        public void restore() {
            recording.add("restore");
        }

        @Override
        public void clipRect(float left, float top, float right, float bottom, int clipOp) {
            // clipOp is ignored, so every clip is recorded alike.
            recording.add("clipRect " + left + ", " + top + ", " + right + ", " + bottom);
        }
    }
}
