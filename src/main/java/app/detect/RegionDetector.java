package app.detect;

import android.graphics.Bitmap;

import kotlin.collections.CollectionsKt;

import kotlin.ranges.RangesKt;

import tracking.Box;
import tracking.BoxUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One frame bound to one backend instance. {@link #detect} finds the faces of that frame,
 * optionally within a region of interest, in full-frame normalized coordinates.
 */
public final class RegionDetector {

    public final FaceBackend backend;
    public final Bitmap bitmap;
    // 0: BlazeFaceBackend; otherwise StudentBackend with detections cached per frame
    public final int mode;

    public RegionDetector(FaceBackend backend, Bitmap bitmap, int mode) {
        this.mode = mode;
        this.backend = backend;
        this.bitmap = bitmap;
    }

    /**
     * Takes the backend's detections for the whole frame (computed once per bitmap and cached in
     * the backend) and keeps those whose centre lies in {@code region}, if one is given.
     */
    @SuppressWarnings("unchecked")
    private List<Box> filterDetections(Box region) {
        // Only reached when mode is non-zero. Any other backend type throws ClassCastException
        // here.
        StudentBackend source = (StudentBackend) backend;
        Bitmap frame = this.bitmap;
        Object faces;
        // Locking the shared backend means one detectAll per frame across sessions. The cache is
        // keyed by bitmap identity, not pixel content.
        synchronized (source) {
            if (frame != source.lastBitmap) {
                source.lastResult = source.detect(frame);
                source.lastBitmap = frame;
            }
            faces = source.lastResult;
        }
        // A face is kept when its centre lies in the region, even if it sticks out. Without a
        // region, the cached list shared with other sessions is returned as is.
        if (region != null) {
            ArrayList<Object> inside = new ArrayList<>();
            for (Object item : (Iterable<?>) faces) {
                Box face = (Box) item;
                if (region.contains(face.centerX(), face.centerY())) {
                    inside.add(item);
                }
            }
            faces = inside;
        }
        return (List<Box>) faces;
    }

    /**
     * @param cropRegion ROI to detect within, or {@code null} for the whole frame
     * @return faces in full-frame normalized coordinates
     */
    public final List<Box> detect(Box cropRegion) {
        // Mode 0 crops and runs BlazeFace. Any other mode filters cached whole-frame detections.
        switch (mode) {
            case 0:
                BlazeFaceBackend blaze = (BlazeFaceBackend) backend;

                if (cropRegion == null) return blaze.detectFaces(bitmap);

                int sourceWidth = bitmap.getWidth();
                // Example: 640 wide, x 0.5, w 0.6 gives cropX 320 and a width of 384, clamped to
                // 320. Minimums of 1 keep createBitmap from getting an empty size.
                int cropX = RangesKt.coerceIn((int)(cropRegion.x * sourceWidth), 0, bitmap.getWidth() - 1);
                int sourceHeight = bitmap.getHeight();
                int cropY = RangesKt.coerceIn((int)(cropRegion.y * sourceHeight), 0, bitmap.getHeight() - 1);
                sourceWidth = bitmap.getWidth();
                int cropWidth = RangesKt.coerceIn((int)(cropRegion.w * sourceWidth), 1, bitmap.getWidth() - cropX);
                sourceHeight = bitmap.getHeight();
                Bitmap crop = Bitmap.createBitmap(bitmap, cropX, cropY, cropWidth, RangesKt.coerceIn((int)(cropRegion.h * sourceHeight), 1, bitmap.getHeight() - cropY));

                try {
                    ArrayList<Box> faces = blaze.detectFaces(crop);

                    ArrayList<Box> global = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(faces, 10));
                    // The crop actually taken, clamped to the frame, in fractions of the frame.
                    cropRegion = new Box((double) cropX / bitmap.getWidth(), (double) cropY / bitmap.getHeight(),
                            (double) crop.getWidth() / bitmap.getWidth(), (double) crop.getHeight() / bitmap.getHeight(),
                            0.0f, null, 0.0f, 0.0f, null, 0.0f, null, 2032);

                    for (Box face : faces) {
                        // Crop-normalized boxes are mapped back through cropRegion into full-frame
                        // coordinates.
                        global.add(BoxUtils.toGlobal(face, cropRegion));
                    }

                    return global;
                } finally {
                    // createBitmap may hand back the source itself, which must not be recycled
                    if (crop != bitmap) crop.recycle();
                }
            default:
                return filterDetections(cropRegion);
        }
    }
}
