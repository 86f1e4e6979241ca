/* Stand-in for org.tensorflow.lite.Delegate (TensorFlow Lite is not served here). */
package org.tensorflow.lite;

import java.io.Closeable;

public interface Delegate extends Closeable {
    @Override
    default void close() {}
}
