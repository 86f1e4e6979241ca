/*
 * Runs one TensorFlow Lite person model end to end. fillInput letterboxes a bitmap into a direct
 * input buffer through a native helper, runInference runs the model signature into per-stage
 * output buffers, and detect copies those buffers into arrays, keeps the top-scoring anchors,
 * decodes them, suppresses overlaps and attaches matched secondary and tertiary detections. The
 * calls go in that order per frame because each reads what the previous one wrote, and detect
 * needs the scale that fillInput returns. The output arrays and the MaskGrid scratch arrays are
 * reused across frames, so overlapping frames on one detector would overwrite each other's state.
 * meanAbsDiff compares two detectors' raw outputs, medianLatency times inference, and close
 * releases the interpreter, delegate and native handle.
 */
package app.detect;

import android.graphics.Bitmap;

import com.zenririx.detect.NativeLetterbox;

import matching.BodyNoBlurScore;

import org.tensorflow.lite.DataType;
import org.tensorflow.lite.Delegate;
import org.tensorflow.lite.Interpreter;
import org.tensorflow.lite.Tensor;

import kotlin.Triple;

import scoring.MissingNoBlurScore;

import tracking.Activations;
import tracking.Box;
import tracking.KeyComparator;
import tracking.MaskGrid;
import tracking.ScoreTable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Person detector over one interpreter: stages a letterboxed frame, runs the model and decodes
 * its output tensors into boxes.
 *
 * <p>Step order matters: {@link #detect} and {@link #meanAbsDiff} read the output buffers that
 * {@link #runInference} refilled.
 */
public final class CrowdDetector {

    /**
     * Source of the detection threshold handed to the MaskGrid; the stage list comes from the
     * class-level StudentBackend.STAGES.
     */
    public final StudentBackend backend;
    /** Model input size; {@link #fillInput} letterboxes the frame to it. */
    public final int width, height;
    public final Interpreter interpreter;
    /** Closed in {@link #close} after the interpreter; may be null. */
    public final Delegate delegate;
    public final String modelName;
    /** Whether the input tensor takes one byte per channel value. */
    public final boolean quantized;

    /**
     * Direct native-order input buffer that fillInput writes and runInference rewinds; for
     * example, a 640 by 640 float input takes 640 × 640 × 3 × 4 = 4,915,200 bytes.
     */
    public final ByteBuffer input;
    /** Output buffers keyed by tensor name: every stage plus {@code "crowd"}. */
    public final LinkedHashMap<String, ByteBuffer> outputBuffers;
    /** Reused per-frame array views over the output buffers (float tensors only). */
    public final ArrayList<float[]> floatOutputs;
    /** Reused per-frame array views over the output buffers (byte tensors only). */
    public final ArrayList<byte[]> byteOutputs;

    /**
     * One ScoreTable per stage in STAGES order, each reading the reused float or byte array at the
     * same index; detect indexes it by level.
     */
    public final ArrayList<ScoreTable> levels;
    /**
     * Holds the threshold, the per-anchor channel count and the scratch arrays that detect reuses
     * every frame.
     */
    public final MaskGrid postProcessor;
    /**
     * Native letterbox state; a handle of 0 makes fillInput refuse to run.
     */
    public final NativeLetterbox letterbox;

    public CrowdDetector(StudentBackend backend, int width, int height, Interpreter interpreter,
                         Delegate delegate, String modelName) {
        this.backend = backend;
        this.width = width;
        this.height = height;
        this.interpreter = interpreter;
        this.delegate = delegate;
        this.modelName = modelName;

        // An INT8 input tensor selects the byte path.
        quantized = interpreter.getInputTensor(0).dataType() == DataType.INT8;
        // quantized → 1 byte/element, else → 4 bytes/element (float input).
        input = ByteBuffer.allocateDirect(width * height * 3 * (quantized ? 1 : 4)).order(ByteOrder.nativeOrder());

        // Outputs are every stage in STAGES order followed by crowd; the LinkedHashMap keeps that
        // order, so index i in the arrays below matches the i-th stage.
        ArrayList<String> outputNames = new ArrayList<>(StudentBackend.STAGES);
        outputNames.add("crowd");
        LinkedHashMap<String, ByteBuffer> buffers = new LinkedHashMap<>();
        for (String tensor : outputNames) {
            // Each buffer is sized from the signature output tensor's byte count, so the model's
            // output sizes fix the array lengths below.
            buffers.put(tensor, ByteBuffer.allocateDirect(interpreter.getOutputTensorFromSignature(tensor, null).numBytes()).order(ByteOrder.nativeOrder()));
        }
        outputBuffers = buffers;

        ArrayList<float[]> floats = new ArrayList<>(StudentBackend.STAGES.size());
        for (String stage : StudentBackend.STAGES) {
            // Only one list gets real lengths: the float path uses capacity / 4 floats and the
            // byte path the full capacity, while the other list holds empty arrays. For example, a
            // 3200-byte float output gets an 800-element array.
            floats.add(new float[quantized ? 0 : outputBuffers.get(stage).capacity() / 4]);
        }
        floatOutputs = floats;
        ArrayList<byte[]> bytes = new ArrayList<>(StudentBackend.STAGES.size());
        for (String stage : StudentBackend.STAGES) {
            bytes.add(new byte[quantized ? outputBuffers.get(stage).capacity() : 0]);
        }
        byteOutputs = bytes;

        ArrayList<ScoreTable> tables = new ArrayList<>(StudentBackend.STAGES.size());
        int index = 0;
        for (String stage : StudentBackend.STAGES) {
            ScoreTable table;
            if (!quantized) {
                // Float tables read raw values with scale 1 and zero point 0, while byte tables
                // are given the output tensor's own quantization scale and zero point.
                table = new ScoreTable(floatOutputs.get(index), null, 1.0F, 0);
            } else {
                Tensor.QuantizationParams quantization = interpreter.getOutputTensorFromSignature(stage, null).quantizationParams();
                table = new ScoreTable(null, byteOutputs.get(index), quantization.getScale(), quantization.getZeroPoint());
            }
            tables.add(table);
            index++;
        }
        levels = tables;

        // The per-anchor channel count is dimension 3 of the p2 output shape; detect reads the
        // score, box and extra channels at fixed offsets within each anchor's run of this many
        // values.
        postProcessor = new MaskGrid(
                width,
                height,
                backend.threshold,
                interpreter.getOutputTensorFromSignature("p2", null).shape()[3]);
        NativeLetterbox created = new NativeLetterbox();
        // fillInput treats a nonzero handle as open and throws when it is 0.
        created.handle = NativeLetterbox.nativeCreate();
        letterbox = created;
    }

    /** Mean absolute byte difference between this detector's stage outputs and {@code other}'s. */
    public double meanAbsDiff(CrowdDetector other) {
        // Only the stage buffers are compared, not crowd. duplicate() gives independent positions,
        // so rewinding and reading here leaves the real buffers untouched. Bytes are read as
        // signed values, so float outputs are compared by their encoding bytes, and a shorter
        // buffer in other makes get() throw.
        long sum = 0L, count = 0L;
        for (String stage : StudentBackend.STAGES) {
            ByteBuffer mine = outputBuffers.get(stage).duplicate();
            mine.rewind();
            ByteBuffer theirs = other.outputBuffers.get(stage).duplicate();
            theirs.rewind();
            while (mine.hasRemaining()) {
                sum += Math.abs(mine.get() - theirs.get());
                count++;
            }
        }
        // The max with 1 returns 0.0 rather than dividing by zero when no stage has any bytes.
        return (double) sum / Math.max(1L, count);
    }

    /**
     * Letterboxes {@code bitmap} into the input buffer.
     *
     * @return the positive value the native fill reports
     */
    public double fillInput(Bitmap bitmap) {
        if (letterbox.handle == 0L) throw new IllegalStateException("closed");
        // nativeFill is always given ARGB_8888 pixels. Other configs are copied into a temporary
        // bitmap that the finally block recycles, and the caller's own bitmap is never recycled.
        Bitmap argb = bitmap.getConfig() == Bitmap.Config.ARGB_8888 ? bitmap
                : bitmap.copy(Bitmap.Config.ARGB_8888, false);
        try {
            double scale = NativeLetterbox.nativeFill(letterbox.handle, argb, input, width, height, quantized);
            // The negated test also rejects NaN, so only a strictly positive scale passes; detect
            // later uses that scale to map boxes back.
            if (!(scale > 0.0)) {
                throw new IllegalStateException(
                        "letterbox: unusable " + bitmap.getWidth() + "x" + bitmap.getHeight() + " " + bitmap.getConfig()
                                + " frame or input buffer");
            }
            return scale;
        } finally {
            if (argb != bitmap) argb.recycle();
        }
    }

    /**
     * Rewinds the input and every output buffer to position 0 so the interpreter reads and writes
     * from the start; detect and meanAbsDiff then read what this run wrote. The raw Map casts let
     * the typed maps pass to runSignature's Object-valued parameters.
     */
    public void runInference() {
        input.rewind();
        for (ByteBuffer out : outputBuffers.values()) {
            out.rewind();
        }
        Map<String, ByteBuffer> inputs = Collections.singletonMap("image", input);
        interpreter.runSignature((Map) inputs, (Map) outputBuffers);
    }

    /** Closes the interpreter, then the delegate, then the native letterbox. */
    public void close() {
        try {
            interpreter.close();
            if (delegate != null) delegate.close();
            letterbox.close();
        } catch (Throwable thrown) {
            // rethrow passes any throwable out unchanged, whether checked or unchecked, without
            // wrapping it.
            throw rethrow(thrown);
        }
    }

    /**
     * Decodes the outputs of the last {@link #runInference()} into boxes divided by {@code scale}
     * times the source size, then attaches the best matching secondary and tertiary detections.
     */
    public ArrayList<Box> detect(
            double scale,
            int sourceWidth,
            int sourceHeight) {
        // Copies each stage buffer into its reused array so the ScoreTables read plain arrays; the
        // crowd output is not read here.
        for (int i = 0, n = StudentBackend.STAGES.size(); i < n; i++) {
            ByteBuffer buffer = outputBuffers.get(StudentBackend.STAGES.get(i));
            buffer.rewind();
            if (quantized) {
                buffer.get(byteOutputs.get(i));
            } else {
                buffer.asFloatBuffer().get(floatOutputs.get(i));
            }
        }

        MaskGrid grid = postProcessor;
        int channels = grid.channels;
        // Every anchor whose raw score passes the threshold becomes a sortable key:
        // score bits in the high word, then the level, then the anchor index.
        int count = 0;
        int level = 0;
        for (ScoreTable table : levels) {
            int anchors = grid.anchorCounts[level];
            for (int anchor = 0; anchor < anchors; anchor++) {
                // Only channel 0 of each anchor is tested against the grid threshold, as a raw
                // value before any activation, and a score equal to the threshold is kept.
                float score = table.valueAt(anchor * channels);
                if (!(score < grid.threshold)) {
                    long[] keys = grid.candidateKeys;
                    if (count == keys.length) {
                        // The key array doubles when full, and the grown array stays in the grid
                        // for later frames.
                        grid.candidateKeys = Arrays.copyOf(keys, count * 2);
                    }
                    // Raw float bits already order like the float for non-negative scores. For
                    // negative scores, the XOR flips the magnitude bits so that more negative
                    // floats give smaller ints, which makes the signed long order match score
                    // order.
                    int scoreBits = Float.floatToRawIntBits(score);
                    if (scoreBits < 0) {
                        scoreBits ^= 0x7fffffff;
                    }
                    // Layout: score in bits 32 to 63, 3 - level in bits 28 to 31, and 0x0FFFFFFF -
                    // anchor in bits 0 to 27. A higher key means a higher score, then a lower
                    // level, then a lower anchor index. For example, level 1 with anchor 10 stores
                    // 2 and 268435445; the fields only stay apart while anchor is below 2^28 and
                    // level is at most 3.
                    grid.candidateKeys[count] = (long) (3 - level) << 28 | (long) scoreBits << 32 | 268435455 - anchor;
                    count++;
                }
            }
            level++;
        }

        // Partition so that the highest keys sit at the end, then sort only that tail.
        int selected = Math.min(count, 2000);
        if (count > selected) {
            long[] keys = grid.candidateKeys;
            int high = count - 1;
            int target = count - selected;
            int low = 0;
            // Quickselect with Hoare partitioning narrows [low, high] to the side holding position
            // target, until every key from target up is no smaller than any key below it.
            while (low < high) {
                long pivot = keys[(low + high) >>> 1];
                int right = high;
                int left = low;
                while (left <= right) {
                    while (keys[left] < pivot) {
                        left++;
                    }
                    long rightKey;
                    while (true) {
                        rightKey = keys[right];
                        if (rightKey <= pivot) {
                            break;
                        }
                        right--;
                    }
                    if (left <= right) {
                        long leftKey = keys[left];
                        keys[left] = rightKey;
                        keys[right] = leftKey;
                        left++;
                        right--;
                    }
                }
                // When right reaches target the left part is searched next; when target lies
                // strictly between right and left it is already in place; otherwise the right part
                // is searched.
                if (target <= right) {
                    high = right;
                    continue;
                }
                if (target < left) {
                    break;
                }
                low = left;
            }
        }
        // Sorts only the selected tail, in ascending order, so the decode loop walks it from the
        // end to go best first.
        Arrays.sort(grid.candidateKeys, count - selected, count);

        // Decode the selected candidates, best first, into model-space boxes and scores.
        float[] auxScores = grid.auxScores;
        float[] extraScores = grid.extraScores;
        float[] scores = grid.scores;
        float[] boxes = grid.boxes;
        for (int rank = 0; rank < selected; rank++) {
            // Rank 0 takes the largest key; level and anchor are unpacked by reversing the
            // encoding.
            long key = grid.candidateKeys[count - 1 - rank];
            int keyLevel = 3 - (int) (key >>> 28 & 0xfL);
            int anchor = 268435455 - (int) (key & 0xfffffffL);
            ScoreTable table = levels.get(keyLevel);
            int stride = MaskGrid.STRIDES[keyLevel];
            float strideSize = stride;
            int columns = grid.width / stride;
            // Anchors are laid out row-major per level with width / stride columns, and each
            // center sits mid-cell. For example, with stride 8 and 80 columns, anchor 163 is
            // column 3, row 2, with center (28, 20).
            float centerX = (anchor % columns + 0.5F) * strideSize;
            float centerY = (anchor / columns + 0.5F) * strideSize;
            int offset = anchor * channels;
            // Within an anchor, channel 0 is the score and 3 the aux score, 4 to 7 are the left,
            // top, right and bottom distances in stride units, and 16 is the extra score, present
            // only when there are more than 16 channels (otherwise NaN).
            scores[rank] = Activations.toProbability(table.valueAt(offset));
            extraScores[rank] = channels > 16 ? Activations.toProbability(table.valueAt(offset + 16)) : Float.NaN;
            auxScores[rank] = Activations.toProbability(table.valueAt(offset + 3));
            int boxIndex = rank * 4;
            boxes[boxIndex] = centerX - Activations.toDistance(table.valueAt(offset + 4)) * strideSize;
            boxes[boxIndex + 1] = centerY - Activations.toDistance(table.valueAt(offset + 5)) * strideSize;
            boxes[boxIndex + 2] = Activations.toDistance(table.valueAt(offset + 6)) * strideSize + centerX;
            float bottom = Activations.toDistance(table.valueAt(offset + 7)) * strideSize + centerY;
            boxes[boxIndex + 3] = bottom;
            float boxWidth = boxes[boxIndex + 2] - boxes[boxIndex];
            grid.areas[rank] = (bottom - boxes[boxIndex + 1]) * boxWidth;
        }

        double sourceWidthValue = sourceWidth;
        // Box coordinates are divided by these products. For example, with scale 0.5 and a
        // 1280-wide source, a left edge at 320 becomes 320 / 640 = 0.5.
        double scaledWidth = scale * sourceWidthValue;
        double sourceHeightValue = sourceHeight;
        double scaledHeight = scale * sourceHeightValue;

        // Greedy suppression: small kept boxes are indexed in the grid cells they cover,
        // large ones are checked against every candidate.
        int[] cellHeads = grid.cellHeads;
        // Both arrays reset every frame: -1 marks an empty cell list, and an owner not yet checked
        // for the current candidate, since candidate numbers start at 0.
        Arrays.fill(cellHeads, -1);
        int[] visitMarks = grid.visitMarks;
        Arrays.fill(visitMarks, -1);
        int[] kept = grid.kept;
        int[] largeKept = grid.largeKept;
        int[] nextEntry = grid.nextEntry;
        int[] entryOwner = grid.entryOwner;
        int largeCount = 0;
        int keptCount = 0;
        int entryCount = 0;
        for (int candidate = 0; candidate < selected; candidate++) {
            int boxIndex = candidate * 4;
            float left = boxes[boxIndex];
            float top = boxes[boxIndex + 1];
            float right = boxes[boxIndex + 2];
            float bottom = boxes[boxIndex + 3];
            int columns = grid.gridColumns;
            // This is the box's cell span in the coarse grid; its size decides below whether a
            // kept box is indexed per cell or listed as large.
            int firstColumn = MaskGrid.cellIndex(left, columns);
            int lastColumn = MaskGrid.cellIndex(right, columns);
            int rows = grid.gridRows;
            int firstRow = MaskGrid.cellIndex(top, rows);
            int lastRow = MaskGrid.cellIndex(bottom, rows);
            boolean suppressed = false;
            // Every large kept box is tested first, because large boxes are not in any cell list.
            for (int index = 0; index < largeCount; index++) {
                if (grid.overlaps(largeKept[index], candidate)) {
                    suppressed = true;
                    break;
                }
            }
            if (!suppressed) {
                scan:
                for (int row = firstRow; row <= lastRow; row++) {
                    for (int column = firstColumn; column <= lastColumn; column++) {
                        int entry = cellHeads[row * columns + column];
                        while (entry >= 0) {
                            int owner = entryOwner[entry];
                            entry = nextEntry[entry];
                            // A kept box spanning several cells appears in several lists; marking
                            // it with the candidate number makes sure it is tested only once per
                            // candidate.
                            if (visitMarks[owner] != candidate) {
                                visitMarks[owner] = candidate;
                                if (grid.overlaps(owner, candidate)) {
                                    suppressed = true;
                                    break scan;
                                }
                            }
                        }
                    }
                }
            }
            if (!suppressed) {
                kept[keptCount] = candidate;
                int newCount = keptCount + 1;
                // The loop stops at 300 kept boxes; the last one is stored but not indexed, since
                // no later candidate will be tested.
                if (newCount == 300) {
                    keptCount = newCount;
                    break;
                }
                // Boxes covering more than 16 cells, such as a 5 by 4 span of 20 cells, are listed
                // as large. Smaller ones push one entry per covered cell onto that cell's linked
                // list, and each entry's owner is the kept slot, not the candidate rank.
                if ((lastRow - firstRow + 1) * (lastColumn - firstColumn + 1) > 16) {
                    largeKept[largeCount] = keptCount;
                    largeCount++;
                } else {
                    for (int row = firstRow; row <= lastRow; row++) {
                        for (int column = firstColumn; column <= lastColumn; column++) {
                            entryOwner[entryCount] = keptCount;
                            int cell = row * columns + column;
                            nextEntry[entryCount] = cellHeads[cell];
                            cellHeads[cell] = entryCount;
                            entryCount++;
                        }
                    }
                }
                keptCount = newCount;
            }
        }

        // Kept slots hold candidate ranks in best-first order, so the output list is also best
        // first.
        int[] keptIndices = Arrays.copyOf(kept, keptCount);
        ArrayList<Box> out = new ArrayList<>(keptIndices.length);
        for (int index : keptIndices) {
            int boxIndex = index * 4;
            float left = boxes[boxIndex];
            float top = boxes[boxIndex + 1];
            out.add(new Box(left / scaledWidth, top / scaledHeight, (boxes[boxIndex + 2] - left) / scaledWidth,
                    (boxes[boxIndex + 3] - top) / scaledHeight, scores[index], null, extraScores[index], 0.0F, null,
                    auxScores[index], null, 1440));
        }
        // Secondary and tertiary extraction runs only when at least one primary box survived.
        if (!out.isEmpty()) {
            ArrayList<Box> secondary = grid.extractDetections(
                    levels, 1, MaskGrid.SECONDARY_OUTPUTS, 300, scaledWidth, scaledHeight, new MissingNoBlurScore(7));
            // aspect = sourceHeight / sourceWidth turns vertical normalized offsets into
            // horizontal units, so both axes of each distance share one scale.
            double aspect = sourceHeightValue / sourceWidthValue;
            if (!secondary.isEmpty()) {
                // Best-first matching: each secondary binds to at most one primary box.
                ArrayList<Triple<Double, Integer, Integer>> candidates = new ArrayList<>();
                int matchedIndex = 0;
                for (Box box : out) {
                    // Primaries with non-positive height get no candidates, which also keeps the
                    // divisor below nonzero.
                    if (!(box.height <= 0.0)) {
                        int secondaryIndex = 0;
                        for (Box secondaryBox : secondary) {
                            if (box.contains(secondaryBox.centerX(), secondaryBox.centerY())) {
                                double boxHeight = box.height;
                                double secondaryHeight = secondaryBox.height;
                                // A secondary qualifies when its center lies inside the primary
                                // and its height is 0.4 to 1.2 times the primary's. Its distance
                                // runs to a point centered horizontally and 60% of the way down
                                // the primary, divided by the primary height in horizontal units.
                                // For example, with top 0.2 and height 0.5, that point is at y
                                // 0.5.
                                if (!(secondaryHeight < 0.4 * boxHeight) && !(secondaryHeight > 1.2 * boxHeight)) {
                                    double dx = secondaryBox.centerX() - box.centerX();
                                    double dy = secondaryBox.centerY() - (0.6 * boxHeight + box.top);
                                    candidates.add(new Triple<>(Math.hypot(dx, dy * aspect) / (boxHeight * aspect),
                                            matchedIndex, secondaryIndex));
                                }
                            }
                            secondaryIndex++;
                        }
                    }
                    matchedIndex++;
                }
                if (candidates.size() > 1) Collections.sort(candidates, new KeyComparator(5));
                int[] primaryToSecondary = new int[out.size()];
                Arrays.fill(primaryToSecondary, -1);
                boolean[] secondaryUsed = new boolean[secondary.size()];
                // Pairs are taken in sorted order, and a pair is accepted only when both its
                // primary and its secondary are still free, so each primary also gets at most one
                // secondary.
                for (Triple<Double, Integer, Integer> m : candidates) {
                    int boxIndex = m.getSecond().intValue();
                    int secIndex = m.getThird().intValue();
                    if (primaryToSecondary[boxIndex] < 0 && !secondaryUsed[secIndex]) {
                        primaryToSecondary[boxIndex] = secIndex;
                        secondaryUsed[secIndex] = true;
                    }
                }
                ArrayList<Box> matched = new ArrayList<>(out.size());
                int index = 0;
                for (Box member : out) {
                    int si = primaryToSecondary[index];
                    if (si >= 0) {
                        // A matched primary is copied with its secondary box attached; unmatched
                        // primaries pass through unchanged and keep their order.
                        member = Box.copyWith(member, 0.0, 0.0, 0.0, 0.0, 0.0F, 0.0F, secondary.get(si), null, 1791);
                    }
                    matched.add(member);
                    index++;
                }
                out = matched;
            }
            // Tertiary detections are read only when anchors have more than 17 channels.
            if (channels > 17) {
                ArrayList<Box> tertiary = grid.extractDetections(
                        levels, 2, MaskGrid.TERTIARY_OUTPUTS, 100, scaledWidth, scaledHeight, new BodyNoBlurScore(1, grid));
                if (!tertiary.isEmpty()) {
                    ArrayList<Triple<Double, Integer, Integer>> candidates = new ArrayList<>();
                    int matchedIndex = 0;
                    for (Box box : out) {
                        int tertiaryIndex = 0;
                        for (Box tertiaryBox : tertiary) {
                            double boxWidth = box.width;
                            double tertiaryWidth = tertiaryBox.width;
                            // A primary qualifies when its width is between 0.08 and 0.8 of the
                            // tertiary's and its center lies within 0.25 tertiary widths of a
                            // point centered horizontally and 10% of the way down the tertiary,
                            // with the vertical offset scaled by aspect. For example, a tertiary
                            // 0.4 wide allows primary widths of 0.032 to 0.32 and a distance of up
                            // to 0.1.
                            if (!(boxWidth > 0.8 * tertiaryWidth) && !(boxWidth < tertiaryWidth * 0.08)) {
                                double distance = Math.hypot(box.centerX() - tertiaryBox.centerX(),
                                        (box.centerY() - (tertiaryBox.height * 0.1 + tertiaryBox.top)) * aspect)
                                        / tertiaryBox.width;
                                if (distance <= 0.25) {
                                    candidates.add(new Triple<>(distance, matchedIndex, tertiaryIndex));
                                }
                            }
                            tertiaryIndex++;
                        }
                        matchedIndex++;
                    }
                    if (candidates.size() > 1) Collections.sort(candidates, new KeyComparator(4));
                    int[] primaryToTertiary = new int[out.size()];
                    Arrays.fill(primaryToTertiary, -1);
                    boolean[] tertiaryUsed = new boolean[tertiary.size()];
                    // This uses the same greedy rule as the secondary pass: the first pair in
                    // sorted order wins, and each primary and each tertiary is used at most once.
                    for (Triple<Double, Integer, Integer> m : candidates) {
                        int boxIndex = m.getSecond().intValue();
                        int tertiaryIndex = m.getThird().intValue();
                        if (primaryToTertiary[boxIndex] < 0 && !tertiaryUsed[tertiaryIndex]) {
                            primaryToTertiary[boxIndex] = tertiaryIndex;
                            tertiaryUsed[tertiaryIndex] = true;
                        }
                    }
                    ArrayList<Box> matched = new ArrayList<>(out.size());
                    int index = 0;
                    for (Box member : out) {
                        int ti = primaryToTertiary[index];
                        if (ti >= 0) {
                            // A matched primary takes the tertiary's extraScore through copyWith.
                            member = Box.copyWith(member, 0.0, 0.0, 0.0, 0.0, 0.0F, tertiary.get(ti).extraScore,
                                    null, null, 1919);
                        }
                        matched.add(member);
                        index++;
                    }
                    out = matched;
                }
            }
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable e) throws T {
        throw (T) e;
    }

    /** Median of seven timed inference runs after one fill and four warm-up runs, in milliseconds. */
    public double medianLatency(Bitmap letterboxed) {
        // The input is filled only once, so every timed run works on the same frame, and the four
        // warm-up runs are left out of the timings.
        fillInput(letterboxed);
        for (int i = 0; i < 4; i++) runInference(); // warm-up
        double[] millis = new double[7];
        for (int i = 0; i < millis.length; i++) {
            long start = System.nanoTime();
            runInference();
            millis[i] = (System.nanoTime() - start) / 1e6;
        }
        Double[] sorted = new Double[7];
        for (int i = 0; i < 7; i++) {
            sorted[i] = millis[i];
        }
        if (sorted.length > 1) {
            Arrays.sort(sorted);
        }
        // With seven sorted samples, index 3 is the median. For example, 9, 10, 11, 12, 14, 15 and
        // 40 give 12 ms, so a single slow run does not move the result.
        return Arrays.asList(sorted).get(3).doubleValue();
    }
}
