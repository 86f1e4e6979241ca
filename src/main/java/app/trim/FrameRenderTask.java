/*
 * Per-frame export step of a box-masking renderer, plus a kind that forwards to the preview's
 * playback toggle. For each decoded frame time, the export kind looks up the tracked boxes for
 * that time. It then copies the external video texture into a free offscreen framebuffer slot and
 * draws every box over that copy with the block program. In fill mode it first builds a fill
 * texture from a downsampled image pyramid. The slot is then queued with its time relative to the
 * trim start, and progress is reported. All GL objects, the free slot list and the pending queue
 * live on the shared renderer and persist across calls, and drawNextFrame is called once more than
 * eight frames are queued.
 */
package app.trim;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;

import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;
import app.glframe.FrameCounterAction;
import app.glframe.FrameSampler;
import app.glframe.FrameTexture;
import app.glframe.MosaicRenderer;
import app.glframe.Mp4Encoder;
import app.glframe.Timestamped;
import app.glframe.TrimWindow;
import app.media.ui.MediaUtils;
import kotlin.math.MathKt;
import tracking.Box;
import tracking.BoxUtils;
import tracking.MaskBox;
import tracking.RegionShape;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ListIterator;

/**
 * Bundles up to five captured objects and a kind tag into one Function1. Kind 0 toggles
 * preview playback. Every other kind renders one export frame and answers whether it was handled.
 */
public final class FrameRenderTask implements Function1 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;

    public FrameRenderTask(Object first, Object second, Object third, Object fourth, Object fifth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    /** The export kind: sampler, end flag, renderer, frame counter and encoder (see the default branch). */
    public FrameRenderTask(Object first, Object second, Object third, Object fourth, Object fifth) {
        this(first, second, third, fourth, fifth, 1);
    }

    @Override
    public final Object invoke(Object it) {
        switch (kind) {
            case 0: {
                VideoPreview preview = (VideoPreview) first;
                MutableState playback = (MutableState) second;
                MutableLongState position = (MutableLongState) third;
                MutableLongState start = (MutableLongState) fourth;
                MutableLongState end = (MutableLongState) fifth;
                MediaUtils.togglePlayback(preview, playback, position, start, end);
                return Unit.INSTANCE;
            }
            default: {
                // The argument is a time in the same unit as tracking.stepUs; dividing by stepUs
                // picks the sample whose boxes are drawn.
                long sampleTimeUs = (Long) it;
                FrameSampler sampler = (FrameSampler) first;
                boolean handled;
                // Once the cancel check reports true, the decoder is flagged as ended and the
                // frame counts as unhandled without drawing anything.
                if ((Boolean) sampler.cancelCheck.invoke()) {
                    ((Ref.BooleanRef) second).element = true;
                    // Returning false here tells the caller that no frame was queued for this
                    // time.
                    handled = false;
                } else {
                    // The sample index is the rounded quotient. For example, 1,000,000 with a
                    // stepUs of 33,333 gives about 30.0003, which rounds to 30.
                    ArrayList boxes = sampler.sampleAt(MathKt.roundToInt(sampleTimeUs / sampler.tracking.stepUs));
                    TrimWindow trimWindow = sampler.trim;
                    // Times are shifted so the output starts at zero. For example, 5,000,000 with
                    // a trim start of 2,000,000 becomes 3,000,000, and without a trim window the
                    // time is used unchanged.
                    long timeUs = sampleTimeUs - (trimWindow != null ? trimWindow.startUs : 0L);
                    Ref.IntRef frameCount;
                    // The counter action is built on every call but is used only if drawNextFrame
                    // runs below.
                    FrameCounterAction slot = new FrameCounterAction((Mp4Encoder) fifth, frameCount = (Ref.IntRef) fourth, 1);
                    MosaicRenderer renderer = (MosaicRenderer) third;
                    float[] matrix = renderer.matrix;
                    FrameTexture inputSource = renderer.inputSource;
                    // awaitFrame is given renderer.matrix, which is then combined with flipMatrix.
                    // Because transform = matrix × flipMatrix, the flip applies to texture
                    // coordinates first.
                    inputSource.awaitFrame(matrix);
                    float[] flipMatrix = MosaicRenderer.flipMatrix;
                    float[] transform = renderer.transform;
                    Matrix.multiplyMM(transform, 0, renderer.matrix, 0, flipMatrix, 0);
                    // Takes the head of the free slot list. The slot index travels with the frame
                    // into pendingFrames, so the slot stays taken while that frame waits.
                    int slotIndex = ((Number) renderer.freeSlots.removeFirst()).intValue();
                    int[] frameFramebuffers = renderer.frameFramebuffers;
                    // First pass: draws the whole video frame into the slot's framebuffer at full
                    // size with the copy program, as a four-vertex strip on texture unit 0.
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameFramebuffers[slotIndex]);
                    int width = renderer.width;
                    int height = renderer.height;
                    GLES20.glViewport(0, 0, width, height);
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                    GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, inputSource.textureId);
                    int copyProgram = renderer.copyProgram;
                    GLES20.glUseProgram(copyProgram);
                    GLES20.glUniform1i(GLES20.glGetUniformLocation(copyProgram, "uTex"), 0);
                    GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(copyProgram, "uTexMatrix"), 1, false, transform, 0);
                    FloatBuffer quadUv = renderer.uvBuffer;
                    FloatBuffer quadVertices = renderer.quadBuffer;
                    MosaicRenderer.bindQuadAttribs(quadUv, quadVertices);
                    GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
                    // With no boxes, the slot holds only the plain copy of the frame.
                    if (!boxes.isEmpty()) {
                        int count = boxes.size();
                        // Each box takes 66 floats (six vertices of 11 floats each), which is 264
                        // bytes. The client buffer only ever grows, and when it does it gets 528
                        // bytes per box, twice the need, so three boxes get room for six.
                        int floatCount = count * 66;
                        if (renderer.boxVertices.capacity() < floatCount) {
                            FloatBuffer floatBuffer = ByteBuffer.allocateDirect(count * 528)
                                    .order(ByteOrder.nativeOrder()).asFloatBuffer();
                            renderer.boxVertices = floatBuffer;
                        }
                        FloatBuffer vertices = renderer.boxVertices;
                        ((Buffer) vertices).clear();
                        // Boxes are written in reverse list order, so the first box in the list is
                        // drawn last and covers the others where they overlap.
                        Iterator iterator = CollectionsKt.asReversed(boxes).iterator();
                        boolean useFill;
                        while (true) {
                            boolean hasNext = iterator.hasNext();
                            float padY = 0.0F;
                            // The value read on the final pass survives the loop and decides the
                            // fill passes below.
                            useFill = renderer.fillEnabled;
                            if (!hasNext) {
                                break;
                            }
                            MaskBox mask = (MaskBox) iterator.next();
                            float blockPx = mask.blockPx;
                            float widthF = width;
                            // One block expressed as a fraction of the frame. For example, a
                            // blockPx of 16 on a width of 1920 gives about 0.0083.
                            float invW = blockPx / widthF;
                            float heightF = height;
                            float invH = blockPx / heightF;
                            RegionShape oval = RegionShape.OVAL;
                            Box box = mask.box;
                            RegionShape shape = mask.shape;
                            double margin = 0.0;
                            double boxH = box.h;
                            double boxW = box.w;
                            // An oval needs a positive width and height; anything else is drawn as
                            // a rectangle.
                            boolean isOval = shape == oval && boxW > 0.0 && boxH > 0.0;
                            double two = 2;
                            double halfWidth = boxW / two;
                            // The centre is corner plus half size; for example, x 0.2 with w 0.4
                            // gives cx 0.4.
                            float cx = (float) (box.x + halfWidth);
                            double halfHeight = boxH / two;
                            float cy = (float) (box.y + halfHeight);
                            Ref.FloatRef halfW = new Ref.FloatRef();
                            halfW.element = (float) halfWidth;
                            Ref.FloatRef halfH = new Ref.FloatRef();
                            halfH.element = (float) halfHeight;
                            float padX;
                            // In fill mode the half sizes come from scaledBounds divided by the
                            // frame size. The pad is one pixel plus a margin of 30% of the shorter
                            // side, at least 2, stretched along the longer axis. For example,
                            // outer 200 × 100 on a 1000 × 500 frame gives padX = 0.001 + 2 × 30 /
                            // 1000 = 0.061 and padY = 0.002 + 30 / 500 = 0.062.
                            if (useFill) {
                                double[] scaledOuter = BoxUtils.scaledBounds(width, height, box);
                                double outerW = scaledOuter[2];
                                double outerH = scaledOuter[3];
                                double widthD = width;
                                halfW.element = (float) (outerW / widthD);
                                double heightD = height;
                                halfH.element = (float) (outerH / heightD);
                                double shortD = Math.min(outerW, outerH);
                                if (shortD > 0.0) {
                                    margin = Math.max(2.0, shortD * 0.3);
                                } else {
                                    // Nothing to stretch: a unit side keeps the pads at one pixel.
                                    shortD = 1.0;
                                }
                                padX = 1.0F / widthF + (float) (Math.max(1.0, outerW / shortD) * margin / widthD);
                                padY = 1.0F / heightF + (float) (Math.max(1.0, outerH / shortD) * margin / heightD);
                            } else {
                                // Without fill, an oval is padded by one block on each side, and a
                                // rectangle is not padded.
                                if (isOval) {
                                    padX = invW;
                                } else {
                                    padX = 0.0F;
                                }
                                if (isOval) {
                                    padY = invH;
                                }
                            }
                            float halfX = halfW.element;
                            // Quad edges are the centre ± the half size ± the pad; the six
                            // vertices below form two triangles over these corners.
                            float left = cx - halfX - padX;
                            float halfY = halfH.element;
                            float top = cy - halfY - padY;
                            float right = cx + halfX + padX;
                            float bottom = cy + halfY + padY;
                            // Two triangles per box.
                            MosaicRenderer.putQuadVertex(vertices, invW, invH, cx, cy, halfW, halfH, isOval, left, top);
                            MosaicRenderer.putQuadVertex(vertices, invW, invH, cx, cy, halfW, halfH, isOval, left, bottom);
                            MosaicRenderer.putQuadVertex(vertices, invW, invH, cx, cy, halfW, halfH, isOval, right, top);
                            MosaicRenderer.putQuadVertex(vertices, invW, invH, cx, cy, halfW, halfH, isOval, right, top);
                            MosaicRenderer.putQuadVertex(vertices, invW, invH, cx, cy, halfW, halfH, isOval, left, bottom);
                            MosaicRenderer.putQuadVertex(vertices, invW, invH, cx, cy, halfW, halfH, isOval, right, bottom);
                        }
                        ((Buffer) vertices).flip();
                        // The upload reads from the buffer's start, because flip has reset the
                        // position to zero after the writes.
                        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, renderer.vbo);
                        // The VBO is reallocated only when too small, sized to the client buffer's
                        // whole capacity, and vboCapacity records that capacity in floats. 34962
                        // is GL_ARRAY_BUFFER and 35040 is GL_STREAM_DRAW.
                        if (floatCount > renderer.vboCapacity) {
                            GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, (renderer.vboCapacity = renderer.boxVertices.capacity()) * 4, null, GLES20.GL_STREAM_DRAW);
                        }
                        // Uploads exactly count × 264 bytes, which is the 66 floats of each box,
                        // to the start of the VBO.
                        GLES20.glBufferSubData(GLES20.GL_ARRAY_BUFFER, 0, count * 264, renderer.boxVertices);
                        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
                        int[] blurTextures = renderer.blurTextures;
                        // The fill pass builds the fill image in blurTextures[1]. It must run
                        // before the block pass, which samples that texture.
                        if (useFill) {
                            int n = boxes.size();
                            int[] pyramidFramebuffers = renderer.pyramidFramebuffers;
                            // Pyramid level 0 is full size. It gets a fresh copy of the frame, and
                            // the mask program then draws the box quads onto it.
                            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, pyramidFramebuffers[0]);
                            GLES20.glViewport(0, 0, width, height);
                            GLES20.glUseProgram(copyProgram);
                            MosaicRenderer.bindQuadAttribs(quadUv, quadVertices);
                            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
                            int maskProgram = renderer.maskProgram;
                            GLES20.glUseProgram(maskProgram);
                            GLES20.glUniform2f(GLES20.glGetUniformLocation(maskProgram, "uSize"), width, height);
                            renderer.drawQuads(n);
                            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
                            int downsampleProgram = renderer.downsampleProgram;
                            GLES20.glUseProgram(downsampleProgram);
                            GLES20.glUniform1i(GLES20.glGetUniformLocation(downsampleProgram, "uSrc"), 1);
                            int texelLocation = GLES20.glGetUniformLocation(downsampleProgram, "uTexel");
                            FloatBuffer cropVertices = renderer.cropBuffer;
                            MosaicRenderer.bindQuadAttribs(cropVertices, quadVertices);
                            int[] pyramidTextures = renderer.pyramidTextures;
                            int levels = pyramidTextures.length;
                            // Starts at 1 because level 0 was just drawn. Each level is rendered
                            // at its own size from the level before it, using the crop buffer as
                            // texture coordinates.
                            int index = 1;
                            ArrayList levelHeights;
                            ArrayList levelWidths;
                            // Downsample each pyramid level from the previous one.
                            while (true) {
                                levelHeights = renderer.levelHeights;
                                levelWidths = renderer.levelWidths;
                                if (index >= levels) {
                                    break;
                                }
                                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, pyramidFramebuffers[index]);
                                int viewportWidth = ((Number) levelWidths.get(index)).intValue();
                                GLES20.glViewport(0, 0, viewportWidth, ((Number) levelHeights.get(index)).intValue());
                                int srcIndex = index - 1;
                                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, pyramidTextures[srcIndex]);
                                // Texel sizes are those of the source level. For example, a 960 ×
                                // 540 source gives 1/960 by 1/540.
                                float texelX = 1.0F / ((Number) levelWidths.get(srcIndex)).floatValue();
                                GLES20.glUniform2f(texelLocation, texelX, 1.0F / ((Number) levelHeights.get(srcIndex)).floatValue());
                                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
                                index++;
                            }
                            // Composites from the coarsest level down to level 1 into
                            // blurFramebuffers. Each step combines its own pyramid level on unit 1
                            // with the coarser result on unit 2. Level 0 is never composited, so
                            // blurTextures[1] is the finest result.
                            int compositeProgram = renderer.compositeProgram;
                            GLES20.glUseProgram(compositeProgram);
                            GLES20.glUniform1i(GLES20.glGetUniformLocation(compositeProgram, "uPre"), 1);
                            GLES20.glUniform1i(GLES20.glGetUniformLocation(compositeProgram, "uCoarse"), 2);
                            int topLocation = GLES20.glGetUniformLocation(compositeProgram, "uTop");
                            MosaicRenderer.bindQuadAttribs(cropVertices, quadVertices);
                            // Composite back up from the coarsest level.
                            for (int level = pyramidTextures.length - 1; level > 0; level--) {
                                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, renderer.blurFramebuffers[level]);
                                int viewportWidth = ((Number) levelWidths.get(level)).intValue();
                                GLES20.glViewport(0, 0, viewportWidth, ((Number) levelHeights.get(level)).intValue());
                                GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
                                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, pyramidTextures[level]);
                                // At the coarsest level no coarser result exists, so the pyramid
                                // texture is bound on both units and uTop is 1. For example, with
                                // four levels, level 3 uses pyramid 3 twice, level 2 uses pyramid
                                // 2 with blur 3, and level 1 uses pyramid 1 with blur 2.
                                boolean isCoarsest = level == pyramidTextures.length - 1;
                                GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
                                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, isCoarsest ? pyramidTextures[level] : blurTextures[level + 1]);
                                GLES20.glUniform1f(topLocation, isCoarsest ? 1.0F : 0.0F);
                                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
                            }
                            // Restores unit 0 and the slot framebuffer at full size, which the
                            // block pass draws into.
                            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameFramebuffers[slotIndex]);
                            GLES20.glViewport(0, 0, width, height);
                        }
                        // Block pass: draws every box quad over the slot, using the video texture
                        // on unit 0 with the same transform as the copy pass.
                        int blockProgram = renderer.blockProgram;
                        GLES20.glUseProgram(blockProgram);
                        GLES20.glUniform1i(GLES20.glGetUniformLocation(blockProgram, "uTex"), 0);
                        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(blockProgram, "uTexMatrix"), 1, false, transform, 0);
                        // In fill mode the fill texture goes on unit 1. Colour is blended by
                        // source alpha, while the destination alpha is kept through a zero source
                        // factor and a destination factor of one.
                        if (useFill) {
                            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
                            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, blurTextures[1]);
                            GLES20.glUniform1i(GLES20.glGetUniformLocation(blockProgram, "uFill"), 1);
                            GLES20.glUniform2f(GLES20.glGetUniformLocation(blockProgram, "uSize"), width, height);
                            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                            GLES20.glEnable(GLES20.GL_BLEND);
                            GLES20.glBlendFuncSeparate(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA, GLES20.GL_ZERO, GLES20.GL_ONE);
                        }
                        renderer.drawQuads(boxes.size());
                        if (useFill) {
                            GLES20.glDisable(GLES20.GL_BLEND);
                        }
                    }
                    // The frame is queued by its shifted time and slot. drawNextFrame receives the
                    // counter action only once the queue holds more than eight entries.
                    ArrayList pendingFrames = renderer.pendingFrames;
                    pendingFrames.add(new Timestamped(timeUs, slotIndex));
                    if (pendingFrames.size() > 8) {
                        renderer.drawNextFrame(slot);
                    }
                    int next = frameCount.element + 1;
                    int sampleCount = sampler.sampleCount;
                    // Progress maps the frames onto the range 0.33 to 1.0, capped at sampleCount.
                    // For example, the 50th of 100 frames gives 50 × 0.67 / 100 + 0.33 = 0.665.
                    Float progress = (next > sampleCount ? sampleCount : next) * 0.67F / sampleCount + 0.33F;
                    sampler.progress.report(progress);
                    handled = true;
                }
                return handled;
            }
        }
    }
}
