package app.detect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.util.Log;

import com.google.mediapipe.framework.image.BitmapImageBuilder;
import com.google.mediapipe.tasks.components.containers.Category;
import com.google.mediapipe.tasks.components.containers.Detection;
import com.google.mediapipe.tasks.components.containers.NormalizedKeypoint;
import com.google.mediapipe.tasks.core.BaseOptions;
import com.google.mediapipe.tasks.core.Delegate;
import com.google.mediapipe.tasks.vision.core.RunningMode;
import com.google.mediapipe.tasks.vision.facedetector.FaceDetector;
import com.google.mediapipe.tasks.vision.facedetector.FaceDetectorResult;

import kotlin.collections.CollectionsKt;

import kotlin.ranges.RangesKt;

import text.StringUtils;

import tracking.Box;
import tracking.FaceKeypoints;
import tracking.Vec2;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link FaceBackend} backed by a MediaPipe BlazeFace face detector. The model variant
 * (short-range or full-range) follows from the model asset; detections carry six keypoints.
 *
 * <p>When requested, the GPU delegate is tried first; if it cannot be created or fails its
 * warm-up run, the CPU delegate is used instead.
 */
public final class BlazeFaceBackend implements FaceBackend {

    public final FaceDetector detector;
    public final String modelVariant;
    public final boolean usingGpu;

    /**
     * @param useGpu when true, try the GPU delegate first and fall back to CPU if it is unusable.
     */
    public BlazeFaceBackend(Context context, float minConfidence, String modelAsset, boolean useGpu) {
        // The asset is the variant; the description carries it.
        modelVariant = StringUtils.isShortRange(modelAsset) ? "short-range" : "full-range";

        // Stays null unless the GPU detector is created and passes warm-up, so null after this
        // block means the CPU detector is built below.
        FaceDetector faceDetector = null;
        boolean gpu = false;
        if (useGpu) {
            try {
                faceDetector = createDetector(context, modelAsset, minConfidence, Delegate.GPU);
                Intrinsics.checkNotNull(faceDetector);
                // If this throws, gpu stays false and usingGpu reports CPU.
                warmUp(faceDetector);   // one detection run up front, so a failing delegate shows up here
                gpu = true;
            } catch (Throwable t) {   // any failure, Errors included, falls back to CPU
                Log.w("BlazeFaceBackend", "GPU delegate unusable, using CPU: " + t.getMessage());
                // The GPU detector may already exist when warm-up throws. It is closed here, and
                // its own close failure is swallowed so the CPU fallback still runs.
                if (faceDetector != null) {
                    try {
                        faceDetector.close();
                    } catch (Throwable ignored) { }
                }
                faceDetector = null;
            }
        }
        usingGpu = gpu;

        // CPU creation is not guarded, so a failure here propagates out of the constructor.
        if (faceDetector == null) faceDetector = createDetector(context, modelAsset, minConfidence, Delegate.CPU);
        this.detector = faceDetector;
    }

    @Override
    public final String describe() {
        return "BlazeFace (" + modelVariant + ", " + (usingGpu ? "GPU" : "CPU") + ")";
    }

    @Override
    public final RegionDetector createSession(Bitmap bitmap) {
        return new RegionDetector(this, bitmap, 0);
    }

    /**
     * Runs one detection on a blank 64x64 bitmap, so that delegate initialisation happens (and
     * fails, if it does) here.
     */
    public static void warmUp(FaceDetector detector) {
        // A blank 64x64 ARGB_8888 probe. The finally block recycles it even when detect throws
        // during warm-up.
        Bitmap probe = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        try {
            detector.detect(new BitmapImageBuilder(probe).build());
        } finally {
            probe.recycle();
        }
    }

    /**
     * IMAGE mode runs detect synchronously on each call and needs no timestamps.
     */
    public static final FaceDetector createDetector(Context context, String modelAsset, float minConfidence, Delegate delegate) {
        FaceDetector.FaceDetectorOptions options = FaceDetector.FaceDetectorOptions.builder()
                .setBaseOptions(BaseOptions.builder().setDelegate(delegate).setModelAssetPath(modelAsset).build())
                .setRunningMode(RunningMode.IMAGE)
                .setMinDetectionConfidence(minConfidence)
                .build();
        return FaceDetector.createFromOptions(context, options);
    }

    /**
     * Runs BlazeFace on {@code bitmap} and returns the detected faces, with boxes normalized to
     * [0..1] of the bitmap's size.
     *
     * @param bitmap the frame to detect on
     */
    public final ArrayList<Box> detectFaces(Bitmap bitmap) {
        FaceDetectorResult result = detector.detect(new BitmapImageBuilder(bitmap).build());
        int detSourceWidth = bitmap.getWidth();
        int detSourceHeight = bitmap.getHeight();
        List<Detection> detections = result.detections();
        ArrayList<Box> faces = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(detections, 10));
        for (Detection face : detections) {
            // Pixel bbox -> normalized [0..1] within the frame BlazeFace saw.
            RectF rect = face.boundingBox();
            // Each part is clamped on its own. For example, left -10 on a 200-wide bitmap gives 0,
            // and width 300 gives 1.0, so x + w can still exceed 1.
            double localX = RangesKt.coerceIn((double) rect.left / (double) detSourceWidth, 0.0d, 1.0d);
            double localY = RangesKt.coerceIn((double) rect.top / (double) detSourceHeight, 0.0d, 1.0d);
            double localW = RangesKt.coerceIn(rect.width() / (double) detSourceWidth, 0.0d, 1.0d);
            double localH = RangesKt.coerceIn(rect.height() / (double) detSourceHeight, 0.0d, 1.0d);

            // Score of the first category, NaN when there is none.
            List<Category> categories = face.categories();
            Category first = CollectionsKt.firstOrNull(categories);
            // Any comparison against NaN is false, so a face without a category fails every score
            // threshold.
            float score = first != null ? first.score() : Float.NaN;

            FaceKeypoints faceLandmarks = toFaceLandmarks(face);
            faces.add(new Box(localX, localY, localW, localH, score, faceLandmarks, 0.0f, 0.0f, null, 0.0f, null, 1984));
        }
        return faces;
    }

    /**
     * Converts a BlazeFace {@link Detection} into the keypoint form, or null if it has no keypoints
     * or fewer than 6.
     */
    public static FaceKeypoints toFaceLandmarks(Detection detection) {
        List<NormalizedKeypoint> keypoints = detection.keypoints().orElse(null);
        if (keypoints == null) {
            return null;
        }
        // Indices 0 to 5 are read below, so fewer keypoints would throw. Keypoints beyond the
        // sixth are ignored.
        if (keypoints.size() < 6) {
            return null;
        }
        return new FaceKeypoints(
                toKeypoint(0, keypoints),
                toKeypoint(1, keypoints),
                toKeypoint(2, keypoints),
                toKeypoint(3, keypoints),
                toKeypoint(4, keypoints),
                toKeypoint(5, keypoints)
        );
    }

    /** MediaPipe keypoints are already normalized [0..1], so no scaling here. */
    public static final Vec2 toKeypoint(int i, List<NormalizedKeypoint> list) {
        return new Vec2(list.get(i).x(), list.get(i).y());
    }

    @Override
    public final void close() {
        // Close failures are logged, not thrown, so callers closing several resources carry on.
        try {
            detector.close();
        } catch (Throwable t) {
            Log.w("BlazeFaceBackend", "close failed: " + t.getMessage());
        }
    }
}
