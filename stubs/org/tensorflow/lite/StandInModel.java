/*
 * Stand-in for the student detector network that TensorFlow Lite would run (neither TensorFlow
 * Lite nor the model is served here). The model asset is a text placeholder whose line
 * "input <name> 1x<H>x<W>x3 <int8|float32>" gives the input tensor; everything else is fixed
 * here. Running it finds faces with SkinFaceFinder on the input image and writes them as the
 * student model's output tensors, laid out the way app.detect.CrowdDetector and
 * tracking.MaskGrid decode them.
 *
 * Input: [1, H, W, 3] RGB, row-major (HWC), the letterboxed frame. INT8: pixel - 128 (scale
 * 1/255, zero point -128); FLOAT32: pixel / 255.
 *
 * Outputs "p2".."p5": [1, H/s, W/s, 18] for strides s = 4, 8, 16, 32; anchor (row, col) is the
 * cell centred at ((col + 0.5) s, (row + 0.5) s). Channels per anchor, all raw (before the
 * decode's activations):
 *   0 head logit, 1 face logit, 2 body logit (sigmoid),
 *   3 face-visible logit (sigmoid),
 *   4..7 head box, 8..11 face box, 12..15 body box: distances from the anchor centre to the
 *        left, top, right, bottom edges in stride units, as softplus inputs,
 *   16 head no-blur logit, 17 body no-blur logit.
 * INT8 outputs use scale 1/8 and zero point 0. A face is written at the level where its longer
 * side is at most 12 strides, at the anchor holding its centre (score = logit of the finder's
 * score) and at the neighbouring anchors inside its box (1.5 lower), all decoding to the same
 * box; the head and face boxes are the blob's box, no body is reported and faces are visible.
 * A blob filling at least 0.95 of its box (a skin-coloured sign or poster; a head's ellipse fills
 * about 0.79) gets head no-blur logit +6, any other -6 (to be blurred); body no-blur is -6.
 * Everything else holds logit -8.
 *
 * Output "crowd": [1, 1], the number of faces found (INT8: scale 1, zero point 0).
 */
package org.tensorflow.lite;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.tensorflow.lite.standin.SkinFaceFinder;

final class StandInModel {
    static final String SIGNATURE_KEY = "serving_default";
    static final int[] STRIDES = {4, 8, 16, 32};
    static final String[] LEVEL_NAMES = {"p2", "p3", "p4", "p5"};
    static final int CHANNELS = 18;
    static final float OUTPUT_SCALE = 0.125f;

    static final float BACKGROUND = -8f;
    static final float NEIGHBOUR_DROP = 1.5f;
    static final float FACE_VISIBLE = 4f;
    static final float NO_BLUR = -6f;
    /** A blob filling at least this share of its box is a rectangle, not a head: no-blur. */
    static final float FILLED = 0.95f;
    /** A face is put on the finest level where its longer side spans at most this many strides. */
    static final float MAX_SPAN = 12f;

    private static final Pattern INPUT =
            Pattern.compile("input\\s+(\\S+)\\s+1x(\\d+)x(\\d+)x3\\s+(int8|float32)");

    final int width, height;
    final boolean int8;
    final TensorImpl input;
    final LinkedHashMap<String, TensorImpl> outputs = new LinkedHashMap<>();

    private StandInModel(String inputName, int height, int width, boolean int8) {
        this.width = width;
        this.height = height;
        this.int8 = int8;
        DataType type = int8 ? DataType.INT8 : DataType.FLOAT32;
        input = new TensorImpl(inputName, type, new int[] {1, height, width, 3}, 1f / 255f, -128);
        for (int level = 0; level < STRIDES.length; level++) {
            int s = STRIDES[level];
            String name = LEVEL_NAMES[level];
            outputs.put(name, new TensorImpl(name, type, new int[] {1, height / s, width / s, CHANNELS}, OUTPUT_SCALE, 0));
        }
        outputs.put("crowd", new TensorImpl("crowd", type, new int[] {1, 1}, 1f, 0));
    }

    static StandInModel parse(ByteBuffer model) {
        ByteBuffer bytes = model.duplicate();
        bytes.rewind();
        byte[] raw = new byte[bytes.remaining()];
        bytes.get(raw);
        Matcher m = INPUT.matcher(new String(raw, StandardCharsets.US_ASCII));
        if (!m.find()) {
            throw new IllegalArgumentException("The model is not a valid Flatbuffer buffer");
        }
        return new StandInModel(m.group(1), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)),
                m.group(4).equals("int8"));
    }

    void run(ByteBuffer image, Map<String, Object> targets) {
        if (image.remaining() != input.numBytes()) {
            throw new IllegalArgumentException("Cannot copy to a TensorFlowLite tensor (" + input.name + ") with "
                    + input.numBytes() + " bytes from a Java Buffer with " + image.remaining() + " bytes.");
        }
        ByteBuffer pixels = image.duplicate().order(ByteOrder.nativeOrder());
        int base = pixels.position();
        List<SkinFaceFinder.Face> faces = SkinFaceFinder.find((y, argb) -> {
            for (int x = 0; x < width; x++) {
                int at = (y * width + x) * 3;
                int r, g, b;
                if (int8) {
                    r = pixels.get(base + at) + 128;
                    g = pixels.get(base + at + 1) + 128;
                    b = pixels.get(base + at + 2) + 128;
                } else {
                    r = unit(pixels.getFloat(base + at * 4));
                    g = unit(pixels.getFloat(base + (at + 1) * 4));
                    b = unit(pixels.getFloat(base + (at + 2) * 4));
                }
                argb[x] = 0xff000000 | r << 16 | g << 8 | b;
            }
        }, width, height);

        LinkedHashMap<String, float[]> values = new LinkedHashMap<>();
        float[][] levels = new float[STRIDES.length][];
        float[][] owner = new float[STRIDES.length][];
        for (int level = 0; level < STRIDES.length; level++) {
            levels[level] = new float[outputs.get(LEVEL_NAMES[level]).numElements()];
            Arrays.fill(levels[level], BACKGROUND);
            owner[level] = new float[levels[level].length / CHANNELS];
            Arrays.fill(owner[level], Float.NEGATIVE_INFINITY);
            values.put(LEVEL_NAMES[level], levels[level]);
        }
        for (SkinFaceFinder.Face face : faces) {
            int level = 0;
            while (level < STRIDES.length - 1
                    && Math.max(face.right - face.left, face.bottom - face.top) > MAX_SPAN * STRIDES[level]) {
                level++;
            }
            writeFace(face, STRIDES[level], levels[level], owner[level]);
        }
        values.put("crowd", new float[] {faces.size()});

        for (Map.Entry<String, Object> target : targets.entrySet()) {
            TensorImpl tensor = outputs.get(target.getKey());
            if (tensor == null) {
                throw new IllegalArgumentException("Invalid output tensor name provided (" + target.getKey() + ")");
            }
            if (!(target.getValue() instanceof ByteBuffer)) {
                throw new IllegalArgumentException("The stand-in interpreter writes ByteBuffer outputs only ("
                        + target.getKey() + ")");
            }
            write(tensor, values.get(tensor.name), (ByteBuffer) target.getValue());
        }
    }

    private void writeFace(SkinFaceFinder.Face face, int stride, float[] out, float[] owner) {
        int columns = width / stride, rows = height / stride;
        float s = stride;
        float centreX = (face.left + face.right) / 2f, centreY = (face.top + face.bottom) / 2f;
        int column0 = Math.max(0, Math.min(columns - 1, (int) (centreX / s)));
        int row0 = Math.max(0, Math.min(rows - 1, (int) (centreY / s)));
        float score = Math.max(0.01f, Math.min(0.99f, face.score));
        float logit = (float) Math.log(score / (1 - score));
        for (int row = row0 - 1; row <= row0 + 1; row++) {
            for (int column = column0 - 1; column <= column0 + 1; column++) {
                if (row < 0 || row >= rows || column < 0 || column >= columns) continue;
                boolean centre = row == row0 && column == column0;
                float anchorX = (column + 0.5f) * s, anchorY = (row + 0.5f) * s;
                if (!centre && (anchorX <= face.left || anchorX >= face.right
                        || anchorY <= face.top || anchorY >= face.bottom)) {
                    continue;
                }
                float value = centre ? logit : logit - NEIGHBOUR_DROP;
                int anchor = row * columns + column;
                if (value <= owner[anchor]) continue;
                owner[anchor] = value;
                int o = anchor * CHANNELS;
                out[o] = value;
                out[o + 1] = value;
                out[o + 2] = BACKGROUND;
                out[o + 3] = FACE_VISIBLE;
                float left = distance((anchorX - face.left) / s), top = distance((anchorY - face.top) / s);
                float right = distance((face.right - anchorX) / s), bottom = distance((face.bottom - anchorY) / s);
                for (int box = 4; box <= 8; box += 4) {
                    out[o + box] = left;
                    out[o + box + 1] = top;
                    out[o + box + 2] = right;
                    out[o + box + 3] = bottom;
                }
                for (int c = 12; c < 16; c++) out[o + c] = 0f;
                out[o + 16] = face.score >= FILLED ? -NO_BLUR : NO_BLUR;
                out[o + 17] = NO_BLUR;
            }
        }
    }

    /** The softplus input giving {@code d} stride units (kept just above 0). */
    private static float distance(float d) {
        d = Math.max(0.01f, d);
        return d > 20f ? d : (float) Math.log(Math.expm1(d));
    }

    private static int unit(float v) {
        return Math.max(0, Math.min(255, Math.round(v * 255f)));
    }

    private static void write(TensorImpl tensor, float[] values, ByteBuffer target) {
        if (target.remaining() < tensor.numBytes()) {
            throw new IllegalArgumentException("Cannot copy from a TensorFlowLite tensor (" + tensor.name + ") with "
                    + tensor.numBytes() + " bytes to a Java Buffer with " + target.remaining() + " bytes.");
        }
        ByteBuffer out = target.duplicate().order(ByteOrder.nativeOrder());
        if (tensor.dataType() == DataType.INT8) {
            Tensor.QuantizationParams q = tensor.quantizationParams();
            for (float v : values) {
                int quantized = Math.round(v / q.getScale()) + q.getZeroPoint();
                out.put((byte) Math.max(-128, Math.min(127, quantized)));
            }
        } else {
            for (float v : values) out.putFloat(v);
        }
        target.position(target.position() + tensor.numBytes());
    }
}
