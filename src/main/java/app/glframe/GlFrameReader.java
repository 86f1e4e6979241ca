/*
 * Turns a decoded video frame, selected by its presentation time in microseconds, into an ARGB
 * Bitmap using OpenGL ES and offers it to the shared output queue. The first call reads the colour
 * standard and range from the decoder's output format and fills the renderer's colour matrix and
 * offset, guarded by the shared colorConfigured flag. Each call then waits for the renderer's
 * frame source to latch a frame and draws its external texture as a quad into the renderer's
 * framebuffer. It then reads the pixels back into a new bitmap. The renderer must already have an
 * output size, so that its framebuffer is non-zero.
 */
package app.glframe;

import android.graphics.Bitmap;
import android.media.MediaFormat;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.math.MathKt;
import kotlin.ranges.IntRange;
import kotlin.ranges.IntProgressionIterator;
import kotlin.Pair;
import app.video.VideoMosaicProcessor;

import com.zenririx.pipeline.VideoFrameDecoder;

import java.nio.Buffer;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.atomic.AtomicReference;

public final class GlFrameReader implements Function1 {

    public final Function0 cancelSource;
    public final AtomicReference failure;
    public final Ref.BooleanRef colorConfigured;
    public final GlRenderer renderer;
    public final VideoFrameDecoder decoder;
    /**
     * Microseconds per frame: the presentation time divided by it and rounded gives the frame
     * index passed to offerFrame.
     */
    public final double frameIntervalUs;
    public final ArrayBlockingQueue outputQueue;

    public GlFrameReader(Function0 cancelSource, AtomicReference failure, Ref.BooleanRef colorConfigured, GlRenderer renderer, VideoFrameDecoder decoder, double frameIntervalUs, ArrayBlockingQueue outputQueue) {
        this.cancelSource = cancelSource;
        this.failure = failure;
        this.colorConfigured = colorConfigured;
        this.renderer = renderer;
        this.decoder = decoder;
        this.frameIntervalUs = frameIntervalUs;
        this.outputQueue = outputQueue;
    }

    /**
     * Returns FALSE once cancelled or once a failure is set, without drawing. Otherwise returns
     * what offerFrame reports. The GL calls need the renderer's context current on this thread.
     */
    @Override
    public final Object invoke(Object pts) {
        long ptsUs = (Long) pts;
        if (((Boolean) this.cancelSource.invoke()).booleanValue() || this.failure.get() != null) {
            return Boolean.FALSE;
        }
        boolean configured = colorConfigured.element;
        // These arrays belong to the renderer and are filled in place, so later frames reuse them.
        float[] colorOffset = renderer.colorOffset;
        float[] colorMatrix = renderer.colorMatrix;
        // The colour matrix is built only on the first frame and reused while colorConfigured
        // stays true, so later output-format changes are not picked up.
        if (!configured) {
            // Keys are checked first because getInteger throws for a missing key. An absent key
            // becomes 0, which falls through to the size-based choice below and to limited range.
            MediaFormat outputFormat = decoder.codec.getOutputFormat();
            int colorStandard = outputFormat.containsKey("color-standard")
                    ? outputFormat.getInteger("color-standard")
                    : 0;
            MediaFormat outputFormat2 = decoder.codec.getOutputFormat();
            int colorRange = outputFormat2.containsKey("color-range")
                    ? outputFormat2.getInteger("color-range")
                    : 0;
            // Luma coefficients (kr, kb) for the stream's colour standard
            Pair coefficients = colorStandard != 1
                    ? (colorStandard == 2 || colorStandard == 4)
                            ? new Pair(0.299, 0.114)
                            : (colorStandard == 6 || colorStandard == 7)
                                    ? new Pair(0.2627, 0.0593)
                                    : colorStandard != 9
                                            ? colorStandard != 3
                                                    ? colorStandard != 8
                                                            ? colorStandard != 5
                                                                    ? renderer.width
                                                                                    * renderer.height
                                                                            > 414720
                                                                            ? new Pair(0.2126, 0.0722)
                                                                            : new Pair(0.299, 0.114)
                                                                    : new Pair(0.212, 0.087)
                                                            : new Pair(0.3, 0.11)
                                                    : new Pair(0.222, 0.071)
                                            : new Pair(0.253, 0.068)
                            : new Pair(0.2126, 0.0722);
            double kr = ((Number) coefficients.getFirst()).doubleValue();
            double kb = ((Number) coefficients.getSecond()).doubleValue();
            // Only range value 1 counts as full; limited range adds a luma offset of 16 and scales
            // luma and chroma up by the two constants.
            boolean fullRange = colorRange == 1;
            double lumaOffset = fullRange ? 0.0 : 16.0;
            double lumaScale = fullRange ? 1.0 : 1.1643835616438356d;
            double chromaScale = fullRange ? 1.0 : 1.1383928571428572d;
            double one = 1;
            // Rows give R, G and B, and columns weight Y, Cb and Cr. For kr 0.299, kb 0.114 and
            // full range, R takes 1.402 × Cr, B takes 1.772 × Cb, and G takes about -0.344 × Cb
            // and -0.714 × Cr, with the divisor 1 - kr - kb = 0.587.
            double[][] yuvToRgb = {
                new double[] {
                    lumaScale,
                    0.0d,
                    (2 * (one - kr)) * chromaScale,
                },
                new double[] {
                    lumaScale,
                    ((-2) * (one - kb) * kb) / ((one - kr) - kb) * chromaScale,
                    ((-2) * (one - kr) * kr) / ((one - kr) - kb) * chromaScale,
                },
                new double[] {
                    lumaScale,
                    2 * (one - kb) * chromaScale,
                    0.0d,
                },
            };
            // Laid out like yuvToRgb; the stream's matrix is inverted and then multiplied into
            // this one.
            double[][] targetMatrix = {
                new double[] {1.0d, 0.0d, 1.40234375d},
                new double[] {1.0d, -0.34375d, -0.71484375d},
                new double[] {1.0d, 1.7734375d, 0.0d},
            };
            // The rows are unpacked into nine scalars m00..m22 for the inverse below.
            List row0 = ArraysKt.toList(yuvToRgb[0]);
            double m00 = ((Number) row0.get(0)).doubleValue();
            double m01 = ((Number) row0.get(1)).doubleValue();
            double m02 = ((Number) row0.get(2)).doubleValue();
            List row1 = ArraysKt.toList(yuvToRgb[1]);
            double m10 = ((Number) row1.get(0)).doubleValue();
            double m11 = ((Number) row1.get(1)).doubleValue();
            double m12 = ((Number) row1.get(2)).doubleValue();
            List row2 = ArraysKt.toList(yuvToRgb[2]);
            double m20 = ((Number) row2.get(0)).doubleValue();
            double m21 = ((Number) row2.get(1)).doubleValue();
            double m22 = ((Number) row2.get(2)).doubleValue();
            // Inverse of the 3x3 matrix by cofactors
            double minor0 = (m11 * m22) - (m12 * m21);
            double minor1 = (m10 * m22) - (m12 * m20);
            double minor2 = (m10 * m21) - (m11 * m20);
            // The determinant comes from expansion along the first row, and each inverse entry is
            // the matching adjugate entry divided by it.
            double det = (m02 * minor2) + ((m00 * minor0) - (minor1 * m01));
            double[][] inverse = {
                new double[] {
                    minor0 / det,
                    ((m02 * m21) - (m01 * m22)) / det,
                    ((m01 * m12) - (m02 * m11)) / det,
                },
                new double[] {
                    ((m12 * m20) - (m10 * m22)) / det,
                    ((m22 * m00) - (m02 * m20)) / det,
                    ((m02 * m10) - (m12 * m00)) / det,
                },
                new double[] {
                    minor2 / det,
                    ((m20 * m01) - (m21 * m00)) / det,
                    ((m00 * m11) - (m01 * m10)) / det,
                },
            };
            // product = targetMatrix × inverse, summing over k in 0..2, so a stream whose matrix
            // already equals targetMatrix would give the identity.
            double[][] product = new double[3][];
            for (int row = 0; row < 3; row++) {
                double[] productRow = new double[3];
                for (int col = 0; col < 3; col++) {
                    Iterator it =
                            new IntRange(0, 2).iterator();
                    double sum = 0.0d;
                    while (((IntProgressionIterator) it).hasNext()) {
                        int k = ((IntProgressionIterator) it).nextInt();
                        sum +=
                                targetMatrix[row][k] * inverse[k][col];
                    }
                    productRow[col] = sum;
                }
                product[row] = productRow;
            }
            // Column-major for glUniformMatrix3fv
            for (int row = 0; row < 3; row++) {
                for (int col = 0; col < 3; col++) {
                    colorMatrix[(col * 3) + row] = (float) product[row][col];
                }
                // Only the first column, all 1.0, scales the luma offset, so limited range gives
                // 16 / 255 ≈ 0.0627 on every channel and full range gives 0.
                colorOffset[row] = (float) (targetMatrix[row][0] * lumaOffset / 255);
            }
            Log.i(
                    "GlFrameReader",
                    "CPU colour match: standard "
                            + colorStandard
                            + " range "
                            + colorRange
                            + " → kr="
                            + kr
                            + " kb="
                            + kb
                            + " "
                            + (fullRange ? "full" : "limited"));
            // Set only after the matrix and offset are filled, so a throw above leaves it false
            // and the next frame tries again.
            colorConfigured.element = true;
        }
        int frameIndex = MathKt.roundToInt(ptsUs / this.frameIntervalUs);
        // This check comes after colour setup but before awaitFrame, so an unsized renderer fails
        // without waiting for a frame.
        if (renderer.framebuffer == 0) {
            throw new IllegalStateException("setOutputSize() first");
        }
        float[] texMatrix = renderer.texMatrix;
        // awaitFrame fills texMatrix, and its return value divided by 1000 is compared with ptsUs.
        // A mismatch only logs a warning, and frameIndex still comes from the requested time.
        long latchedUs = renderer.frameSource.awaitFrame(texMatrix) / 1000;
        if (latchedUs != ptsUs) {
            Log.w("GlFrameReader", "asked for frame " + ptsUs + " us, latched " + latchedUs + " us");
        }
        // scratchMatrix receives texMatrix × FLIP_Y_MATRIX and is what uTexMatrix gets, leaving
        // texMatrix as latched.
        Matrix.multiplyMM(
                renderer.scratchMatrix,
                0,
                renderer.texMatrix,
                0,
                GlRenderer.FLIP_Y_MATRIX,
                0);
        // The draw goes into the renderer's offscreen target.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, renderer.framebuffer);
        // The viewport matches the width and height read back below.
        GLES20.glViewport(0, 0, renderer.width, renderer.height);
        int program = renderer.program;
        GLES20.glUseProgram(program);
        // uTex is set to unit 0 to match.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, renderer.frameSource.textureId);
        // Uniform locations are looked up by name on every frame.
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uTex"), 0);
        GLES20.glUniformMatrix4fv(
                GLES20.glGetUniformLocation(program, "uTexMatrix"), 1, false, renderer.scratchMatrix, 0);
        GLES20.glUniformMatrix3fv(
                GLES20.glGetUniformLocation(program, "uColor"), 1, false, colorMatrix, 0);
        GLES20.glUniform3fv(GLES20.glGetUniformLocation(program, "uColorOffset"), 1, colorOffset, 0);
        ((Buffer) renderer.positionBuffer).position(0);
        // The attribute pointer reads from the buffer's current position, hence the reset to 0.
        // Attribute 0 takes positions and 1 takes UVs, 2 floats each.
        GLES20.glEnableVertexAttribArray(0);
        GLES20.glVertexAttribPointer(0, 2, GLES20.GL_FLOAT, false, 0, renderer.positionBuffer);
        ((Buffer) renderer.uvBuffer).position(0);
        GLES20.glEnableVertexAttribArray(1);
        GLES20.glVertexAttribPointer(1, 2, GLES20.GL_FLOAT, false, 0, renderer.uvBuffer);
        // Four vertices of a triangle strip cover the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        ((Buffer) renderer.pixels).rewind();
        // RGBA, 4 bytes per pixel in the same byte order
        // ARGB_8888 keeps in memory. Rows come back bottom row first.
        GLES20.glReadPixels(
                0, 0, renderer.width, renderer.height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, renderer.pixels);
        // One error check after the draw and read also reports any error still pending from
        // earlier GL calls in this context.
        int glError = GLES20.glGetError();
        if (glError != GLES20.GL_NO_ERROR) {
            throw new IllegalStateException(
                    "glReadPixels failed: 0x" + Integer.toHexString(glError));
        }
        ((Buffer) renderer.pixels).rewind();
        // A fresh bitmap is made per frame and handed to offerFrame with the queue, cancel source
        // and failure reference.
        Bitmap bitmap =
                Bitmap.createBitmap(
                        renderer.width, renderer.height, Bitmap.Config.ARGB_8888);
        Intrinsics.checkNotNullExpressionValue(bitmap, "createBitmap(...)");
        bitmap.copyPixelsFromBuffer(renderer.pixels);
        return VideoMosaicProcessor.offerFrame(
                outputQueue, cancelSource, failure, frameIndex, bitmap);
    }
}
