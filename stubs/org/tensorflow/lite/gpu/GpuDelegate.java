/*
 * Stand-in for org.tensorflow.lite.gpu.GpuDelegate (TensorFlow Lite GPU is not served here).
 * There is no GPU work to hand over: an Interpreter given this delegate runs the stand-in model
 * like any other.
 */
package org.tensorflow.lite.gpu;

import org.tensorflow.lite.Delegate;

public class GpuDelegate implements Delegate {
    public static class Options extends GpuDelegateFactory.Options {}

    public GpuDelegate(GpuDelegateFactory.Options options) {}
}
