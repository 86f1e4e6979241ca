/* Stand-in for com.google.mediapipe.tasks.vision.facedetector.FaceDetectorResult (MediaPipe is not served here). */
package com.google.mediapipe.tasks.vision.facedetector;

import com.google.mediapipe.tasks.components.containers.Detection;

import java.util.List;

public final class FaceDetectorResult {
    private final List<Detection> detections;

    FaceDetectorResult(List<Detection> detections) {
        this.detections = detections;
    }

    public List<Detection> detections() {
        return detections;
    }
}
