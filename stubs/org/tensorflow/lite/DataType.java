/*
 * Stand-in for org.tensorflow.lite.DataType (TensorFlow Lite is not served here). The constants
 * keep the library's order: the callers compare the ordinal + 1 (INT8 == 8).
 */
package org.tensorflow.lite;

public enum DataType {
    FLOAT32, INT32, UINT8, INT64, STRING, BOOL, INT16, INT8
}
