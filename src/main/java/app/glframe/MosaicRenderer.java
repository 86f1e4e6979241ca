package app.glframe;

import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.view.Surface;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;

import java.io.Closeable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayDeque;
import java.util.ArrayList;

/**
 * Pass 2 on the GPU. The decoder renders into inputSource (decoderSurface); for each frame,
 * FrameRenderTask copies it into a free framebuffer slot and draws the masks over it: mosaic
 * blocks (blockProgram, block size and shape per box), or with fillEnabled (PHANTOM) the region
 * filled from its surroundings through a pyramid (mask, downsample, composite). Rendered frames
 * wait in pendingFrames; drawNextFrame draws the earliest one, cropped, with the watermark, into
 * the encoder's input surface. Slot textures hold the frame with its top row first, so boxes
 * (fractions of the frame, y down) map straight onto them. Everything runs on the thread that
 * made the renderer, which holds its GL context.
 */
public final class MosaicRenderer implements Closeable {
    /** Frames waiting before the earliest is drawn, plus the one being drawn. */
    public static final int SLOTS = 9;
    public static final float[] flipMatrix = GlRenderer.FLIP_Y_MATRIX;

    private static final String PLAIN_VERTEX =
            "attribute vec2 aPos;\n"
            + "attribute vec2 aUv;\n"
            + "varying vec2 vUv;\n"
            + "void main() {\n"
            + "  gl_Position = vec4(aPos, 0.0, 1.0);\n"
            + "  vUv = aUv;\n"
            + "}\n";
    private static final String COPY_FRAGMENT =
            "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "uniform samplerExternalOES uTex;\n"
            + "varying vec2 vUv;\n"
            + "void main() {\n"
            + "  gl_FragColor = vec4(texture2D(uTex, vUv).rgb, 1.0);\n"
            + "}\n";
    /** Box vertices: position, block size, centre, half extents (fractions), shape, position in half extents. */
    private static final String BOX_VERTEX =
            "attribute vec2 aPos;\n"
            + "attribute vec2 aBlock;\n"
            + "attribute vec2 aCenter;\n"
            + "attribute vec2 aHalf;\n"
            + "attribute float aShape;\n"
            + "attribute vec2 aNorm;\n"
            + "varying vec2 vPos;\n"
            + "varying vec2 vBlock;\n"
            + "varying vec2 vCenter;\n"
            + "varying vec2 vHalf;\n"
            + "varying float vShape;\n"
            + "varying vec2 vNorm;\n"
            + "void main() {\n"
            + "  gl_Position = vec4(aPos * 2.0 - 1.0, 0.0, 1.0);\n"
            + "  vPos = aPos;\n"
            + "  vBlock = aBlock;\n"
            + "  vCenter = aCenter;\n"
            + "  vHalf = aHalf;\n"
            + "  vShape = aShape;\n"
            + "  vNorm = aNorm;\n"
            + "}\n";
    /**
     * Mosaic: each fragment takes the colour at its block's centre; an oval keeps the blocks whose
     * centre lies inside it. Fill mode (uSize set): the filled image, fading out past the box.
     */
    private static final String BLOCK_FRAGMENT =
            "#extension GL_OES_EGL_image_external : require\n"
            + "precision highp float;\n"
            + "uniform samplerExternalOES uTex;\n"
            + "uniform mat4 uTexMatrix;\n"
            + "uniform sampler2D uFill;\n"
            + "uniform vec2 uSize;\n"
            + "varying vec2 vPos;\n"
            + "varying vec2 vBlock;\n"
            + "varying vec2 vCenter;\n"
            + "varying vec2 vHalf;\n"
            + "varying float vShape;\n"
            + "varying vec2 vNorm;\n"
            + "void main() {\n"
            + "  if (uSize.x > 0.0) {\n"
            + "    float a = vShape > 0.5 ? 1.0 - smoothstep(1.0, 1.25, length(vNorm)) : 1.0;\n"
            + "    gl_FragColor = vec4(texture2D(uFill, vPos).rgb, a);\n"
            + "    return;\n"
            + "  }\n"
            + "  vec2 cell = (floor(vPos / vBlock) + 0.5) * vBlock;\n"
            + "  vec2 q = (cell - vCenter) / vHalf;\n"
            + "  if (vShape > 0.5 && dot(q, q) > 1.0) discard;\n"
            + "  gl_FragColor = vec4(texture2D(uTex, (uTexMatrix * vec4(cell, 0.0, 1.0)).xy).rgb, 1.0);\n"
            + "}\n";
    /** Marks the region to fill as empty (alpha 0) in pyramid level 0. */
    private static final String MASK_FRAGMENT =
            "precision mediump float;\n"
            + "uniform vec2 uSize;\n"
            + "varying float vShape;\n"
            + "varying vec2 vNorm;\n"
            + "void main() {\n"
            + "  if (vShape > 0.5 && length(vNorm) > 1.25) discard;\n"
            + "  gl_FragColor = vec4(0.0);\n"
            + "}\n";
    /** Half size: the mean of four texels, weighted by alpha (coverage); alpha is the mean coverage. */
    private static final String DOWNSAMPLE_FRAGMENT =
            "precision mediump float;\n"
            + "uniform sampler2D uSrc;\n"
            + "uniform vec2 uTexel;\n"
            + "varying vec2 vUv;\n"
            + "vec4 weighted(vec2 uv) {\n"
            + "  vec4 c = texture2D(uSrc, uv);\n"
            + "  return vec4(c.rgb * c.a, c.a);\n"
            + "}\n"
            + "void main() {\n"
            + "  vec4 sum = weighted(vUv + vec2(-0.5, -0.5) * uTexel) + weighted(vUv + vec2(0.5, -0.5) * uTexel)\n"
            + "      + weighted(vUv + vec2(-0.5, 0.5) * uTexel) + weighted(vUv + vec2(0.5, 0.5) * uTexel);\n"
            + "  gl_FragColor = sum.a > 0.0 ? vec4(sum.rgb / sum.a, sum.a / 4.0) : vec4(0.0);\n"
            + "}\n";
    /** Fills a level's empty parts from the filled level above it (the coarsest level is taken as is). */
    private static final String COMPOSITE_FRAGMENT =
            "precision mediump float;\n"
            + "uniform sampler2D uPre;\n"
            + "uniform sampler2D uCoarse;\n"
            + "uniform float uTop;\n"
            + "varying vec2 vUv;\n"
            + "void main() {\n"
            + "  vec4 pre = texture2D(uPre, vUv);\n"
            + "  if (uTop > 0.5) {\n"
            + "    gl_FragColor = vec4(pre.rgb, 1.0);\n"
            + "  } else {\n"
            + "    gl_FragColor = vec4(mix(texture2D(uCoarse, vUv).rgb, pre.rgb, pre.a), 1.0);\n"
            + "  }\n"
            + "}\n";
    private static final String OUTPUT_FRAGMENT =
            "precision mediump float;\n"
            + "uniform sampler2D uTex;\n"
            + "varying vec2 vUv;\n"
            + "void main() {\n"
            + "  gl_FragColor = texture2D(uTex, vUv);\n"
            + "}\n";

    public final EglSession egl;
    public final int width;
    public final int height;
    public final CropRect crop;
    public final boolean fillEnabled;
    public final FrameTexture inputSource;
    /** The surface the decoder renders into. */
    public final Surface decoderSurface;
    /** The input frame's texture matrix, and it times flipMatrix. */
    public final float[] matrix = new float[16];
    public final float[] transform = new float[16];
    public final int copyProgram;
    public final int blockProgram;
    public final int maskProgram;
    public final int downsampleProgram;
    public final int compositeProgram;
    public final int outputProgram;
    /** Full-screen quad: positions, texture coordinates for the input, for the renderer's own textures, and for the crop. */
    public final FloatBuffer quadBuffer = EglSession.floats(-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f);
    public final FloatBuffer uvBuffer = EglSession.floats(0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f);
    public final FloatBuffer cropBuffer = EglSession.floats(0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f);
    public final FloatBuffer outputUvBuffer;
    /** The frame slots: textures, their framebuffers, and the free ones. */
    public final int[] frameTextures = new int[SLOTS];
    public final int[] frameFramebuffers = new int[SLOTS];
    public final ArrayDeque<Integer> freeSlots = new ArrayDeque<>();
    public final ArrayList<Timestamped> pendingFrames = new ArrayList<>();
    /** Box vertices: the client-side buffer, the VBO and the VBO's size in floats. */
    public FloatBuffer boxVertices = ByteBuffer.allocateDirect(0).order(ByteOrder.nativeOrder()).asFloatBuffer();
    public final int vbo;
    public int vboCapacity;
    /** Fill pyramid (empty without fillEnabled): level sizes, level textures, and the filled levels. */
    public final ArrayList<Integer> levelWidths = new ArrayList<>();
    public final ArrayList<Integer> levelHeights = new ArrayList<>();
    public final int[] pyramidTextures;
    public final int[] pyramidFramebuffers;
    public final int[] blurTextures;
    public final int[] blurFramebuffers;
    /** The watermark: texture (0 without one) and its quad in the output. */
    public final int overlayTexture;
    public final FloatBuffer overlayQuad;
    public final FloatBuffer overlayUv = EglSession.floats(0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f);

    public MosaicRenderer(Surface encoderSurface, int width, int height, Overlay overlay, CropRect crop, boolean fillEnabled) {
        this.width = width;
        this.height = height;
        this.crop = crop;
        this.fillEnabled = fillEnabled;
        egl = new EglSession(encoderSurface);
        copyProgram = EglSession.buildProgram(GlRenderer.VERTEX, COPY_FRAGMENT, "aPos", "aUv");
        String[] boxAttributes = {"aPos", null, "aBlock", "aCenter", "aHalf", "aShape", "aNorm"};
        blockProgram = EglSession.buildProgram(BOX_VERTEX, BLOCK_FRAGMENT, boxAttributes);
        maskProgram = EglSession.buildProgram(BOX_VERTEX, MASK_FRAGMENT, boxAttributes);
        downsampleProgram = EglSession.buildProgram(PLAIN_VERTEX, DOWNSAMPLE_FRAGMENT, "aPos", "aUv");
        compositeProgram = EglSession.buildProgram(PLAIN_VERTEX, COMPOSITE_FRAGMENT, "aPos", "aUv");
        outputProgram = EglSession.buildProgram(PLAIN_VERTEX, OUTPUT_FRAGMENT, "aPos", "aUv");
        inputSource = new FrameTexture();
        decoderSurface = inputSource.surface;
        for (int slot = 0; slot < SLOTS; slot++) {
            frameTextures[slot] = EglSession.newTexture(width, height);
            frameFramebuffers[slot] = EglSession.newFramebuffer(frameTextures[slot]);
            freeSlots.add(slot);
        }
        int[] buffer = new int[1];
        GLES20.glGenBuffers(1, buffer, 0);
        vbo = buffer[0];
        // Halving down to a few pixels; at least two levels, since the fill is read from level 1.
        if (fillEnabled) {
            int w = width, h = height;
            do {
                levelWidths.add(w);
                levelHeights.add(h);
                w = Math.max(1, (w + 1) / 2);
                h = Math.max(1, (h + 1) / 2);
            } while (levelWidths.size() < 2 || (Math.max(levelWidths.get(levelWidths.size() - 1), levelHeights.get(levelHeights.size() - 1)) > 4));
        }
        int levels = levelWidths.size();
        pyramidTextures = new int[levels];
        pyramidFramebuffers = new int[levels];
        blurTextures = new int[levels];
        blurFramebuffers = new int[levels];
        for (int level = 0; level < levels; level++) {
            pyramidTextures[level] = EglSession.newTexture(levelWidths.get(level), levelHeights.get(level));
            pyramidFramebuffers[level] = EglSession.newFramebuffer(pyramidTextures[level]);
            if (level > 0) {
                blurTextures[level] = EglSession.newTexture(levelWidths.get(level), levelHeights.get(level));
                blurFramebuffers[level] = EglSession.newFramebuffer(blurTextures[level]);
            }
        }
        // The crop of a slot (top row first) shown upright: the window's bottom row is the crop's last.
        float cx0 = (float) crop.x / width, cx1 = (float) (crop.x + crop.width) / width;
        float cy0 = (float) crop.y / height, cy1 = (float) (crop.y + crop.height) / height;
        outputUvBuffer = EglSession.floats(cx0, cy1, cx1, cy1, cx0, cy0, cx1, cy0);
        if (overlay != null) {
            int[] texture = new int[1];
            GLES20.glGenTextures(1, texture, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture[0]);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, overlay.bitmap, 0);
            overlayTexture = texture[0];
            // The overlay's left and top in output pixels, y down.
            float left = 2f * overlay.left / crop.width - 1f;
            float right = 2f * (overlay.left + overlay.bitmap.getWidth()) / crop.width - 1f;
            float top = 1f - 2f * overlay.top / crop.height;
            float bottom = 1f - 2f * (overlay.top + overlay.bitmap.getHeight()) / crop.height;
            overlayQuad = EglSession.floats(left, bottom, right, bottom, left, top, right, top);
        } else {
            overlayTexture = 0;
            overlayQuad = null;
        }
    }

    /** Points attribute 0 at the positions and 1 at the texture coordinates of a 4-vertex strip. */
    public static void bindQuadAttribs(FloatBuffer uv, FloatBuffer positions) {
        positions.position(0);
        GLES20.glEnableVertexAttribArray(0);
        GLES20.glVertexAttribPointer(0, 2, GLES20.GL_FLOAT, false, 0, positions);
        uv.position(0);
        GLES20.glEnableVertexAttribArray(1);
        GLES20.glVertexAttribPointer(1, 2, GLES20.GL_FLOAT, false, 0, uv);
    }

    /**
     * Writes one box vertex (11 floats): its position (x, y), the block size, the box centre and
     * half extents (fractions of the frame), 1 for an oval, and the position in half extents from
     * the centre.
     */
    public static void putQuadVertex(FloatBuffer buffer, float blockW, float blockH, float cx, float cy,
            Ref.FloatRef halfW, Ref.FloatRef halfH, boolean isOval, float x, float y) {
        float hw = halfW.element, hh = halfH.element;
        buffer.put(x).put(y).put(blockW).put(blockH).put(cx).put(cy).put(hw).put(hh).put(isOval ? 1f : 0f)
                .put(hw > 0f ? (x - cx) / hw : 0f).put(hh > 0f ? (y - cy) / hh : 0f);
    }

    /** Draws the first count boxes (6 vertices each) of the VBO with the program in use. */
    public void drawQuads(int count) {
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vbo);
        GLES20.glDisableVertexAttribArray(1);
        int[] sizes = {2, 0, 2, 2, 2, 1, 2};
        int offset = 0;
        for (int attribute = 0; attribute < sizes.length; attribute++) {
            if (sizes[attribute] == 0) continue;
            GLES20.glEnableVertexAttribArray(attribute);
            GLES20.glVertexAttribPointer(attribute, sizes[attribute], GLES20.GL_FLOAT, false, 44, offset);
            offset += sizes[attribute] * 4;
        }
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, count * 6);
        for (int attribute = 2; attribute < sizes.length; attribute++) GLES20.glDisableVertexAttribArray(attribute);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
    }

    /**
     * Draws the earliest waiting frame, cropped and with the watermark, into the encoder's surface
     * at its time, frees its slot, then runs after (the encoder's drain and count).
     */
    public void drawNextFrame(Function0 after) {
        int earliest = 0;
        for (int i = 1; i < pendingFrames.size(); i++) {
            if (pendingFrames.get(i).timeUs < pendingFrames.get(earliest).timeUs) earliest = i;
        }
        Timestamped next = pendingFrames.remove(earliest);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glViewport(0, 0, crop.width, crop.height);
        GLES20.glUseProgram(outputProgram);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, frameTextures[next.slot]);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(outputProgram, "uTex"), 0);
        bindQuadAttribs(outputUvBuffer, quadBuffer);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        if (overlayTexture != 0) {
            // The bitmap is uploaded premultiplied.
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, overlayTexture);
            bindQuadAttribs(overlayUv, overlayQuad);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            GLES20.glDisable(GLES20.GL_BLEND);
        }
        egl.swapBuffers(next.timeUs * 1000);
        freeSlots.add(next.slot);
        after.invoke();
    }

    @Override
    public void close() {
        GLES20.glDeleteFramebuffers(SLOTS, frameFramebuffers, 0);
        GLES20.glDeleteTextures(SLOTS, frameTextures, 0);
        GLES20.glDeleteFramebuffers(pyramidFramebuffers.length, pyramidFramebuffers, 0);
        GLES20.glDeleteTextures(pyramidTextures.length, pyramidTextures, 0);
        GLES20.glDeleteFramebuffers(blurFramebuffers.length, blurFramebuffers, 0);
        GLES20.glDeleteTextures(blurTextures.length, blurTextures, 0);
        if (overlayTexture != 0) GLES20.glDeleteTextures(1, new int[] {overlayTexture}, 0);
        GLES20.glDeleteBuffers(1, new int[] {vbo}, 0);
        for (int program : new int[] {copyProgram, blockProgram, maskProgram, downsampleProgram, compositeProgram, outputProgram}) {
            GLES20.glDeleteProgram(program);
        }
        inputSource.release();
        egl.release();
    }
}
