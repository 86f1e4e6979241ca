/*
 * Stand-in for com.google.mediapipe.framework.image.BitmapExtractor (MediaPipe is not served
 * here): the stand-in FaceDetector reads an MPImage's pixels through it.
 */
package com.google.mediapipe.framework.image;

import android.graphics.Bitmap;

public final class BitmapExtractor {
    private BitmapExtractor() {}

    public static Bitmap extract(MPImage image) {
        return image.bitmap;
    }
}
