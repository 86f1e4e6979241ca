package app.media.ui;

import androidx.compose.ui.res.StringResources_androidKt;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ScopeUpdateScope;
import app.trim.ComposeWrapper;
import app.trim.PlayerOverlayContent;
import kotlin.collections.CollectionsKt;
import kotlin.io.ByteStreamsKt;
import kotlin.jvm.functions.Function1;
import app.detect.FaceBackend;
import tracking.Box;
import tracking.ClusterStats;
import tracking.MaskBoxFactory;
import tracking.ProcessingSettings;
import tracking.Timeline;
import tracking.TrackBuilder;
import tracking.Tuning;
import tracking.Vec2;

/** Media helpers; below, the ones tracking uses on a track's boxes. */
public final class MediaUtils {
    private MediaUtils() {}

    /** The root content with no shared files (ComposeWrapper restarts it). */
    public static final void MainScreen(int changed, Composer composer) {
        composer = composer.startRestartGroup(-1009207400);
        if (changed == 0 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            new PlayerOverlayContent(2, CollectionsKt.emptyList()).invoke(composer, Integer.valueOf(0));
        }
        ScopeUpdateScope restartScope = composer.endRestartGroup();
        if (restartScope != null) {
            restartScope.updateScope(new ComposeWrapper(changed));
        }
    }

    /**
     * Saves a copy of a file to the gallery: a new MediaStore row (a video in the video collection,
     * anything else in the image collection) with the file's name and MIME type, pending while
     * its bytes are copied in. False when the store takes no row or the copy fails (the row is
     * then removed).
     */
    public static boolean saveToMediaStore(Context context, File file, String mime) {
        ContentResolver resolver = context.getContentResolver();
        Uri collection = mime.startsWith("video")
                ? MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
                : MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        values.put(MediaStore.MediaColumns.IS_PENDING, 1);
        Uri item = resolver.insert(collection, values);
        if (item == null) {
            return false;
        }
        try (InputStream in = new FileInputStream(file); OutputStream out = resolver.openOutputStream(item)) {
            ByteStreamsKt.copyTo(in, out, 8192);
        } catch (IOException e) {
            Log.w("Save", "could not save " + file, e);
            resolver.delete(item, null, null);
            return false;
        }
        values.clear();
        values.put(MediaStore.MediaColumns.IS_PENDING, 0);
        resolver.update(item, values, null, null);
        Log.i("Save", file.getName() + " saved as " + item);
        return true;
    }

    /**
     * The photo path of MediaAnonymizer: decodes the image and turns it upright as its EXIF
     * orientation says, finds the faces as pass 1 sweeps a video frame (the whole picture and the
     * precision's tiles through TrackBuilder's TileBuilder, on a copy at the detection size), masks
     * each face region in the chosen style (PickerSupport.drawShadowMask) and writes the result as
     * a JPEG. onProgress hears 0.5 once the faces are found and 1 once the file is written.
     */
    public static void anonymizeImage(String inputPath, String outputPath, FaceBackend backend, ProcessingSettings settings,
                                      Tuning tuning, Function1 onProgress) throws IOException {
        Bitmap decoded = BitmapFactory.decodeFile(inputPath);
        if (decoded == null) {
            throw new IOException("cannot decode " + new File(inputPath).getName() + " as an image");
        }
        int orientation = new ExifInterface(inputPath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        int w = decoded.getWidth(), h = decoded.getHeight();
        int[] source = new int[w * h];
        decoded.getPixels(source, 0, w, 0, 0, w, h);
        decoded.recycle();
        boolean turned = orientation >= ExifInterface.ORIENTATION_TRANSPOSE && orientation <= ExifInterface.ORIENTATION_ROTATE_270;
        int width = turned ? h : w, height = turned ? w : h;
        int[] argb = upright(source, w, h, orientation);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(argb, 0, width, 0, 0, width, height);

        double aspect = (double) width / height;
        TrackBuilder builder = new TrackBuilder(settings, tuning, false, aspect, tuning.timelineFps);
        int detectWidth = Math.min(width, (Integer) builder.backendDim.getFirst());
        int detectHeight = Math.min(height, (Integer) builder.backendDim.getSecond());
        Bitmap scaled = detectWidth == width && detectHeight == height ? bitmap
                : Bitmap.createScaledBitmap(bitmap, detectWidth, detectHeight, true);
        ArrayList boxes;
        try {
            boxes = builder.grids.collectRegions(backend.createSession(scaled), aspect);
        } finally {
            if (scaled != bitmap) scaled.recycle();
        }
        onProgress.invoke(0.5f);
        ArrayList regions = new ArrayList(boxes.size());
        for (Object box : boxes) {
            regions.add(((Box) box).resolveMask());
        }
        PickerSupport.drawShadowMask(argb, width, height, MaskBoxFactory.buildMasks(regions, width, height, settings), settings.maskStyle);
        bitmap.setPixels(argb, 0, width, 0, 0, width, height);
        try (FileOutputStream out = new FileOutputStream(outputPath)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out)) {
                throw new IOException("cannot write " + outputPath);
            }
        } finally {
            bitmap.recycle();
        }
        Log.i("Anonymizer", "photo " + width + "x" + height + ": " + regions.size() + " face(s) masked, " + settings.maskStyle);
        onProgress.invoke(1f);
    }

    /**
     * The w x h ARGB image turned as EXIF orientation 1-8 says to show it upright: mirrored (2, 4),
     * turned half a turn (3), a quarter turn clockwise (6) or anticlockwise (8), or transposed (5,
     * 7). Orientations 5-8 swap width and height; any other value leaves the image as it is.
     */
    static int[] upright(int[] px, int w, int h, int orientation) {
        boolean turned = orientation >= ExifInterface.ORIENTATION_TRANSPOSE && orientation <= ExifInterface.ORIENTATION_ROTATE_270;
        int width = turned ? h : w, height = turned ? w : h;
        int[] out = new int[px.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int sx, sy;
                switch (orientation) {
                    case ExifInterface.ORIENTATION_FLIP_HORIZONTAL: sx = w - 1 - x; sy = y; break;
                    case ExifInterface.ORIENTATION_ROTATE_180: sx = w - 1 - x; sy = h - 1 - y; break;
                    case ExifInterface.ORIENTATION_FLIP_VERTICAL: sx = x; sy = h - 1 - y; break;
                    case ExifInterface.ORIENTATION_TRANSPOSE: sx = y; sy = x; break;
                    case ExifInterface.ORIENTATION_ROTATE_90: sx = y; sy = h - 1 - x; break;
                    case ExifInterface.ORIENTATION_TRANSVERSE: sx = w - 1 - y; sy = h - 1 - x; break;
                    case ExifInterface.ORIENTATION_ROTATE_270: sx = w - 1 - y; sy = x; break;
                    default: sx = x; sy = y; break;
                }
                out[y * width + x] = px[sy * w + sx];
            }
        }
        return out;
    }

    /** A list of the one element (CollectionsKt.listOf), under the name the app's callers use. */
    public static java.util.List singletonListOf(Object element) {
        return CollectionsKt.listOf(element);
    }

    /** The preview's pause (ActionTask's default kind, while playing): the player stops where it is. */
    public static void pausePlayback(app.trim.VideoPreview preview, androidx.compose.runtime.MutableState playing) {
        preview.player.pause();
        playing.setValue(false);
    }

    /**
     * Score profile of a track: the median, maximum and standard deviation of its box scores, its
     * frame count, how many frames reach {@code strongScore} (a NaN score counts as strong, as in
     * the tracker) and how many score below {@code weakBelow}.
     */
    public static ClusterStats computeTrackStatistics(Timeline track, float strongScore, float weakBelow) {
        ArrayList<Double> scores = new ArrayList<>();
        int count = 0, strong = 0, weak = 0;
        for (Object value : track.frames.values()) {
            float score = ((Box) value).score;
            count++;
            if (Float.isNaN(score)) {
                strong++;
                continue;
            }
            scores.add((double) score);
            if (score >= strongScore) strong++;
            if (score < weakBelow) weak++;
        }
        double median = 0.0, max = 0.0, sd = 0.0;
        if (!scores.isEmpty()) {
            Collections.sort(scores);
            int n = scores.size();
            median = n % 2 == 1 ? scores.get(n / 2) : (scores.get(n / 2 - 1) + scores.get(n / 2)) / 2;
            max = scores.get(n - 1);
            double mean = 0.0;
            for (double s : scores) mean += s;
            mean /= n;
            double squares = 0.0;
            for (double s : scores) squares += (s - mean) * (s - mean);
            sd = Math.sqrt(squares / n);
        }
        return new ClusterStats(median, max, sd, count, strong, weak);
    }

    /**
     * Where a held box stands at {@code targetFrame}, from its last trusted position at
     * {@code frame}: it follows the camera offset between the two frames when
     * {@code followsCamera}, and with {@code velocityDrift} keeps moving at the speed it had
     * since {@code neighbourFrame} (camera motion taken out), that drift capped at
     * {@code maxDriftBoxes} times the box's larger side. A null neighbour gives no drift. Only the
     * position changes.
     */
    public static Box advanceAlongPath(int targetFrame, int frame, Box box, Box neighbour, int neighbourFrame,
                                       Function1 offsetAt, boolean followsCamera, boolean velocityDrift,
                                       double maxDriftBoxes) {
        double dx = 0.0, dy = 0.0;
        Vec2 atFrame = followsCamera || velocityDrift ? (Vec2) offsetAt.invoke(frame) : null;
        if (followsCamera) {
            Vec2 atTarget = (Vec2) offsetAt.invoke(targetFrame);
            dx += atTarget.x - atFrame.x;
            dy += atTarget.y - atFrame.y;
        }
        if (velocityDrift && neighbour != null && neighbourFrame != frame) {
            Vec2 atNeighbour = (Vec2) offsetAt.invoke(neighbourFrame);
            double steps = (double) (targetFrame - frame) / (frame - neighbourFrame);
            double driftX = (box.centerX() - atFrame.x - (neighbour.centerX() - atNeighbour.x)) * steps;
            double driftY = (box.centerY() - atFrame.y - (neighbour.centerY() - atNeighbour.y)) * steps;
            double length = Math.hypot(driftX, driftY);
            double limit = maxDriftBoxes * Math.max(box.w, box.h);
            if (length > limit) {
                // A drift of 0.3 with a 0.1 box and a cap of 1 box is cut to 0.1 along the same line.
                driftX *= limit / length;
                driftY *= limit / length;
            }
            dx += driftX;
            dy += driftY;
        }
        if (dx == 0.0 && dy == 0.0) return box;
        // 1436 keeps w, h, the scores, the face and the mask of the box.
        return Box.copyWith(box, box.x + dx, box.y + dy, 0.0, 0.0, 0.0f, 0.0f, null, null, 1436);
    }

    /**
     * The box a fraction t of the way from a to b along a track (BoxMath.lerp), with its mask,
     * which is relative to the box, carried the same way (or kept from the one that has it), and
     * the score in between.
     */
    public static Box lerpPathPoint(Box a, Box b, double t) {
        Box box = BoxMath.lerp(a, b, t);
        Box mask = a.mask == null ? b.mask : b.mask == null ? a.mask : BoxMath.lerp(a.mask, b.mask, t);
        return new Box(box.x, box.y, box.w, box.h, (float) (a.score + (b.score - a.score) * t), null, 0.0f, 0.0f,
                null, 0.0f, mask);
    }

    /**
     * The preview's play/pause: pauses while playing; otherwise plays on, from the selection's
     * start when the position lies outside [start, end) (times in ms).
     */
    public static void togglePlayback(app.trim.VideoPreview preview, androidx.compose.runtime.MutableState playing,
            androidx.compose.runtime.MutableLongState positionMs, androidx.compose.runtime.MutableLongState startMs,
            androidx.compose.runtime.MutableLongState endMs) {
        if (!preview.isReady()) return;
        if ((Boolean) playing.getValue()) {
            preview.player.pause();
            playing.setValue(false);
            return;
        }
        long at = positionMs.getLongValue();
        if (at < startMs.getLongValue() || at >= endMs.getLongValue()) preview.requestSeek(startMs.getLongValue());
        preview.player.start();
        playing.setValue(true);
    }

    /** The string of resource {@code id} (ButtonContent's labels). */
    public static String stringResource(int id, Composer composer) {
        return StringResources_androidKt.stringResource(id, composer, 0);
    }

    /**
     * The trim editor of a picked video: onBack goes home, onResult takes the chosen TrimParams (null
     * for the whole video). Until the editor (VideoEditorScreen) is there it offers the whole video
     * or back.
     */
    public static void VideoTrimmer(Uri uri, kotlin.jvm.functions.Function0 onBack, Function1 onResult, Composer composer, int changed) {
        PickerSupport.TrimChoice(onResult, onBack, composer);
    }
}
