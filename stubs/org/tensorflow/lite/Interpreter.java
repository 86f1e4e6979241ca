/*
 * Stand-in for org.tensorflow.lite.Interpreter (TensorFlow Lite is not served here, and no model
 * can be had). The model bytes are a text placeholder naming the input tensor; running the
 * signature finds faces from the input pixels (StandInModel, SkinFaceFinder) and writes the
 * student model's outputs. Delegates and thread counts change nothing.
 */
package org.tensorflow.lite;

import java.nio.ByteBuffer;
import java.util.Map;

public final class Interpreter implements AutoCloseable {

    public static class Options {
        public Options setNumThreads(int numThreads) {
            return this;
        }

        public Options addDelegate(Delegate delegate) {
            return this;
        }
    }

    private StandInModel model;

    public Interpreter(ByteBuffer byteBuffer, Options options) {
        model = StandInModel.parse(byteBuffer);
    }

    public Tensor getInputTensor(int inputIndex) {
        StandInModel m = open();
        if (inputIndex != 0) {
            throw new IllegalArgumentException("Invalid input Tensor index: " + inputIndex);
        }
        return m.input;
    }

    public Tensor getOutputTensorFromSignature(String outputName, String signatureKey) {
        StandInModel m = open();
        checkSignature(signatureKey);
        Tensor tensor = m.outputs.get(outputName);
        if (tensor == null) {
            throw new IllegalArgumentException("Invalid output tensor name provided (" + outputName + ")");
        }
        return tensor;
    }

    /**
     * Only a ByteBuffer input under the single input tensor's name is read here, whereas the
     * library's runSignature also takes Java arrays and other buffer types.
     */
    public void runSignature(Map<String, Object> inputs, Map<String, Object> outputs) {
        StandInModel m = open();
        if (inputs == null || inputs.isEmpty()) {
            throw new IllegalArgumentException("Input error: Inputs should not be null or empty.");
        }
        if (outputs == null) {
            throw new IllegalArgumentException("Input error: Outputs should not be null.");
        }
        for (String name : inputs.keySet()) {
            if (!name.equals(m.input.name)) {
                throw new IllegalArgumentException("Invalid input tensor name provided (" + name + ")");
            }
        }
        Object image = inputs.get(m.input.name);
        if (!(image instanceof ByteBuffer)) {
            throw new IllegalArgumentException("The stand-in interpreter reads a ByteBuffer input only");
        }
        m.run((ByteBuffer) image, outputs);
    }

    @Override
    public void close() {
        // This only drops the parsed model, so any later call throws IllegalStateException; the
        // library's close also frees its native interpreter.
        model = null;
    }

    private StandInModel open() {
        if (model == null) {
            throw new IllegalStateException("Internal error: The Interpreter has already been closed.");
        }
        return model;
    }

    private static void checkSignature(String signatureKey) {
        if (signatureKey != null && !signatureKey.equals(StandInModel.SIGNATURE_KEY)) {
            throw new IllegalArgumentException("Input error: Signature " + signatureKey + " not found.");
        }
    }
}
