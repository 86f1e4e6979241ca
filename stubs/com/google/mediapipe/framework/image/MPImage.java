/*
 * Stand-in for com.google.mediapipe.framework.image.MPImage (MediaPipe is not served here): an
 * image backed by an android.graphics.Bitmap, read back through BitmapExtractor.
 */
package com.google.mediapipe.framework.image;

import android.graphics.Bitmap;

public class MPImage {
    final Bitmap bitmap;

    MPImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
