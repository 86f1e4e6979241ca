package app.glframe;

import android.opengl.GLES20;
import android.view.Surface;

import java.io.Closeable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Pass 1's GPU decode target: an offscreen GL context whose FrameTexture receives the decoder's
 * frames (surface), and a framebuffer of the output size that GlFrameReader draws each frame into
 * (with the colour match it computes) and reads back into pixels. Created on the decoding thread;
 * throws when there is no usable GPU, and pass 1 then decodes on the CPU.
 */
public final class GlRenderer implements Closeable {
    /** Flips texture coordinates vertically, so the rows read back come top row first. */
    public static final float[] FLIP_Y_MATRIX = {
        1f, 0f, 0f, 0f,
        0f, -1f, 0f, 0f,
        0f, 0f, 1f, 0f,
        0f, 1f, 0f, 1f,
    };

    /** Full-screen quad whose texture coordinates go through the texture's matrix (MosaicRenderer's copy pass too). */
    static final String VERTEX =
            "attribute vec2 aPos;\n"
            + "attribute vec2 aUv;\n"
            + "uniform mat4 uTexMatrix;\n"
            + "varying vec2 vUv;\n"
            + "void main() {\n"
            + "  gl_Position = vec4(aPos, 0.0, 1.0);\n"
            + "  vUv = (uTexMatrix * vec4(aUv, 0.0, 1.0)).xy;\n"
            + "}\n";
    private static final String FRAGMENT =
            "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "uniform samplerExternalOES uTex;\n"
            + "uniform mat3 uColor;\n"
            + "uniform vec3 uColorOffset;\n"
            + "varying vec2 vUv;\n"
            + "void main() {\n"
            + "  vec3 rgb = uColor * texture2D(uTex, vUv).rgb + uColorOffset;\n"
            + "  gl_FragColor = vec4(clamp(rgb, 0.0, 1.0), 1.0);\n"
            + "}\n";

    public final EglSession egl;
    public final FrameTexture frameSource;
    /** The surface the decoder renders into. */
    public final Surface surface;
    public final int program;
    public final float[] texMatrix = new float[16];
    public final float[] scratchMatrix = new float[16];
    /** Colour match applied to each sampled pixel (column-major 3x3) and the offset added after. */
    public final float[] colorMatrix = {1f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 1f};
    public final float[] colorOffset = new float[3];
    public final FloatBuffer positionBuffer = EglSession.floats(-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f);
    public final FloatBuffer uvBuffer = EglSession.floats(0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f);
    /** The output size, the target and the read-back buffer: 0 and null until setOutputSize. */
    public int width;
    public int height;
    public int framebuffer;
    public int targetTexture;
    public ByteBuffer pixels;

    public GlRenderer() {
        egl = new EglSession(null);
        try {
            program = EglSession.buildProgram(VERTEX, FRAGMENT, "aPos", "aUv");
            frameSource = new FrameTexture();
        } catch (RuntimeException e) {
            egl.release();
            throw e;
        }
        surface = frameSource.surface;
    }

    /** Sizes the offscreen target; each frame is scaled to it. */
    public void setOutputSize(int width, int height) {
        releaseTarget();
        targetTexture = EglSession.newTexture(width, height);
        framebuffer = EglSession.newFramebuffer(targetTexture);
        pixels = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
        this.width = width;
        this.height = height;
    }

    private void releaseTarget() {
        if (framebuffer != 0) GLES20.glDeleteFramebuffers(1, new int[] {framebuffer}, 0);
        if (targetTexture != 0) GLES20.glDeleteTextures(1, new int[] {targetTexture}, 0);
        framebuffer = 0;
        targetTexture = 0;
    }

    @Override
    public void close() {
        releaseTarget();
        frameSource.release();
        GLES20.glDeleteProgram(program);
        egl.release();
    }
}
