/*
 * Stand-in for TensorFlow Lite's tensor implementation (TensorFlow Lite is not served here): a
 * name, a shape, a type (FLOAT32 or INT8) and the INT8 quantization.
 */
package org.tensorflow.lite;

final class TensorImpl implements Tensor {
    final String name;
    private final DataType type;
    private final int[] shape;
    private final QuantizationParams quantization;

    TensorImpl(String name, DataType type, int[] shape, float scale, int zeroPoint) {
        this.name = name;
        this.type = type;
        this.shape = shape;
        // Float tensors carry no quantization: scale 0, zero point 0, as in the library.
        this.quantization = type == DataType.INT8 ? new QuantizationParams(scale, zeroPoint) : new QuantizationParams(0f, 0);
    }

    @Override
    public DataType dataType() {
        return type;
    }

    @Override
    public int[] shape() {
        return shape.clone();
    }

    @Override
    public QuantizationParams quantizationParams() {
        return quantization;
    }

    int numElements() {
        int n = 1;
        for (int d : shape) n *= d;
        return n;
    }

    @Override
    public int numBytes() {
        return numElements() * (type == DataType.INT8 ? 1 : 4);
    }
}
