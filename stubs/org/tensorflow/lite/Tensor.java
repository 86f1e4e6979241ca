/* Stand-in for org.tensorflow.lite.Tensor (TensorFlow Lite is not served here). */
package org.tensorflow.lite;

/**
 * Declares only part of the library's Tensor interface, which also offers name() and
 * numElements().
 */
public interface Tensor {
    DataType dataType();

    int[] shape();

    QuantizationParams quantizationParams();

    int numBytes();

    class QuantizationParams {
        private final float scale;
        private final int zeroPoint;

        public QuantizationParams(float scale, int zeroPoint) {
            this.scale = scale;
            this.zeroPoint = zeroPoint;
        }

        public float getScale() {
            return scale;
        }

        public int getZeroPoint() {
            return zeroPoint;
        }
    }
}
