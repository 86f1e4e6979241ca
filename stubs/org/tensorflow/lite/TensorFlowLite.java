/*
 * Stand-in for org.tensorflow.lite.TensorFlowLite (TensorFlow Lite is not served here). The
 * library loads its native runtime here; the stand-in has none to load.
 */
package org.tensorflow.lite;

public final class TensorFlowLite {
    private TensorFlowLite() {}

    public static void init() {}
}
