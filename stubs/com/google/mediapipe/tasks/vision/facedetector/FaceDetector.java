/*
 * Stand-in for com.google.mediapipe.tasks.vision.facedetector.FaceDetector (MediaPipe
 * tasks-vision is not served here, and no BlazeFace model can be had). The model asset must
 * exist, but its bytes are not read: detect finds faces itself from the image pixels with the
 * same finder as the TensorFlow Lite stand-in (org.tensorflow.lite.standin.SkinFaceFinder) and
 * returns them as BlazeFace would: a box in image pixels, one score, and six normalized
 * keypoints (right eye, left eye, nose tip, mouth, right ear, left ear; the subject's right is
 * the image's left) placed where they sit on a frontal face.
 */
package com.google.mediapipe.tasks.vision.facedetector;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;

import com.google.mediapipe.framework.image.BitmapExtractor;
import com.google.mediapipe.framework.image.MPImage;
import com.google.mediapipe.tasks.components.containers.Category;
import com.google.mediapipe.tasks.components.containers.Detection;
import com.google.mediapipe.tasks.components.containers.NormalizedKeypoint;
import com.google.mediapipe.tasks.core.BaseOptions;
import com.google.mediapipe.tasks.vision.core.RunningMode;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import org.tensorflow.lite.standin.SkinFaceFinder;

public final class FaceDetector implements AutoCloseable {

    /** Keypoints as fractions of the face box: x, y for each of the six. */
    private static final float[] KEYPOINTS = {
            0.32f, 0.40f, 0.68f, 0.40f, 0.50f, 0.58f, 0.50f, 0.76f, 0.02f, 0.48f, 0.98f, 0.48f};

    private final float minDetectionConfidence;
    private boolean closed;

    private FaceDetector(float minDetectionConfidence) {
        this.minDetectionConfidence = minDetectionConfidence;
    }

    public static FaceDetector createFromOptions(Context context, FaceDetectorOptions options) {
        String path = options.baseOptions.modelAssetPath()
                .orElseThrow(() -> new IllegalArgumentException("Model asset path is not set."));
        try (InputStream model = context.getAssets().open(path)) {
            // The placeholder only has to be there; the finder needs no weights.
        } catch (IOException e) {
            throw new IllegalArgumentException("Unable to open file at " + path, e);
        }
        return new FaceDetector(options.minDetectionConfidence);
    }

    public FaceDetectorResult detect(MPImage image) {
        if (closed) throw new IllegalStateException("FaceDetector is closed.");
        Bitmap bitmap = BitmapExtractor.extract(image);
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        List<SkinFaceFinder.Face> faces = SkinFaceFinder.find(
                (y, argb) -> bitmap.getPixels(argb, 0, width, 0, y, width, 1), width, height);
        ArrayList<Detection> detections = new ArrayList<>();
        for (SkinFaceFinder.Face face : faces) {
            if (face.score < minDetectionConfidence) continue;
            float boxWidth = face.right - face.left, boxHeight = face.bottom - face.top;
            ArrayList<NormalizedKeypoint> keypoints = new ArrayList<>(6);
            for (int i = 0; i < KEYPOINTS.length; i += 2) {
                keypoints.add(NormalizedKeypoint.create(
                        (face.left + KEYPOINTS[i] * boxWidth) / width,
                        (face.top + KEYPOINTS[i + 1] * boxHeight) / height));
            }
            detections.add(Detection.create(
                    Collections.singletonList(Category.create(face.score, 0, "", "")),
                    new RectF(face.left, face.top, face.right, face.bottom),
                    Optional.of(keypoints)));
        }
        return new FaceDetectorResult(detections);
    }

    @Override
    public void close() {
        closed = true;
    }

    public static final class FaceDetectorOptions {
        final BaseOptions baseOptions;
        final float minDetectionConfidence;

        private FaceDetectorOptions(BaseOptions baseOptions, float minDetectionConfidence) {
            this.baseOptions = baseOptions;
            this.minDetectionConfidence = minDetectionConfidence;
        }

        public static Builder builder() {
            return new Builder();
        }

        public static final class Builder {
            private BaseOptions baseOptions;
            private float minDetectionConfidence = 0.5f;

            public Builder setBaseOptions(BaseOptions baseOptions) {
                this.baseOptions = baseOptions;
                return this;
            }

            /** IMAGE is the only mode the stand-in has. */
            public Builder setRunningMode(RunningMode runningMode) {
                return this;
            }

            public Builder setMinDetectionConfidence(Float minDetectionConfidence) {
                this.minDetectionConfidence = minDetectionConfidence;
                return this;
            }

            public FaceDetectorOptions build() {
                if (baseOptions == null) throw new IllegalStateException("Missing required properties: baseOptions");
                return new FaceDetectorOptions(baseOptions, minDetectionConfidence);
            }
        }
    }
}
