/*
 * Stand-in for org.tensorflow.lite.nnapi.NnApiDelegate (TensorFlow Lite is not served here).
 * There is no NNAPI driver to hand work to, so the options are accepted and not kept, and an
 * Interpreter given this delegate runs the stand-in model like any other.
 */
package org.tensorflow.lite.nnapi;

import org.tensorflow.lite.Delegate;
import org.tensorflow.lite.TensorFlowLite;

public class NnApiDelegate implements Delegate, AutoCloseable {
    public static final class Options {
        public Options setCacheDir(String cacheDir) {
            return this;
        }

        public Options setModelToken(String modelToken) {
            return this;
        }

        public Options setExecutionPreference(int preference) {
            return this;
        }

        public Options setUseNnapiCpu(boolean enable) {
            return this;
        }
    }

    public NnApiDelegate(Options options) {
        TensorFlowLite.init();
    }
}
