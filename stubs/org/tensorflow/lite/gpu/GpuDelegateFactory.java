/*
 * Stand-in for org.tensorflow.lite.gpu.GpuDelegateFactory (TensorFlow Lite GPU is not served
 * here): only its Options. The stand-in GpuDelegate has no GPU to tune, so the settings are
 * accepted and not kept.
 */
package org.tensorflow.lite.gpu;

public class GpuDelegateFactory {
    public static class Options {
        public Options setInferencePreference(int preference) {
            return this;
        }

        public Options setSerializationParams(String serializationDir, String modelToken) {
            return this;
        }
    }
}
