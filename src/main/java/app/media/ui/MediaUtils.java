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

import android.content.res.Configuration;
import androidx.compose.foundation.CanvasKt;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material3.ButtonKt;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.PrimitiveSnapshotStateKt;
import androidx.compose.runtime.SnapshotLongStateKt;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.State;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.geometry.Size;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.ImageBitmap;
import androidx.compose.ui.graphics.drawscope.DrawScope;
import androidx.compose.ui.graphics.drawscope.Fill;
import androidx.compose.ui.graphics.drawscope.Stroke;
import androidx.compose.ui.input.pointer.PointerInputScope;
import androidx.compose.ui.input.pointer.SuspendingPointerInputFilterKt;
import androidx.compose.ui.layout.OnRemeasuredModifierKt;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.compose.ui.viewinterop.AndroidView_androidKt;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import app.glframe.Crop;
import app.trim.ActionTask;
import app.trim.ButtonLabel;
import app.trim.TimelineComposable;
import app.trim.TimelineDrawer;
import app.trim.EditorLoad;
import app.trim.EditorState;
import app.trim.ExportAction;
import app.trim.FrameScale;
import app.trim.FrameThumbnailLoader;
import app.trim.HandlePainter;
import app.trim.CropGestureLambda;
import app.trim.MediaContent;
import app.trim.ParamWrapper;
import app.trim.PlayerPositionSyncKt;
import app.trim.PreviewTapsKt;
import app.trim.ProcessLoop;
import app.trim.VisibleThumbnailsLambda;
import app.trim.ProgressEffect;
import app.trim.ApplyTrimAction;
import app.trim.RecomposeAction;
import app.trim.SeekCallback;
import app.trim.FileScreenContent;
import app.trim.StateLambda;
import app.trim.StateUpdater;
import app.trim.SurfaceFactory;
import app.trim.TileRange;
import app.trim.TrimGesturesKt;
import app.trim.VideoPreview;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ScopeUpdateScope;
import app.trim.ComposeWrapper;
import app.trim.RootContent;
import kotlin.collections.CollectionsKt;
import kotlin.io.ByteStreamsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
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
            new RootContent(2, CollectionsKt.emptyList()).invoke(composer, Integer.valueOf(0));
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
     * each face region in the chosen style (PickerSupport.paintMasks) and writes the result as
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
            boxes = builder.tileBuilder.collectRegions(backend.createSession(scaled), aspect);
        } finally {
            if (scaled != bitmap) scaled.recycle();
        }
        onProgress.invoke(0.5f);
        ArrayList regions = new ArrayList(boxes.size());
        for (Object box : boxes) {
            regions.add(((Box) box).resolveMask());
        }
        PickerSupport.paintMasks(argb, width, height, MaskBoxFactory.buildMasks(regions, width, height, settings), settings.maskStyle);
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

    /** The string of resource {@code id} (ButtonContent's labels, the screens' texts). */
    public static String stringResource(int id, Composer composer) {
        return StringResources_androidKt.stringResource(id, composer, 0);
    }

    /**
     * The trim editor of a picked video: onBack goes home, onResult takes the chosen TrimParams (null
     * for the whole video). The video's metadata is read first (EditorLoad); a file it cannot read
     * goes on as the whole video, so that processing reports why.
     */
    public static void VideoTrimmer(Uri uri, kotlin.jvm.functions.Function0 onBack, Function1 onResult, Composer composer, int changed) {
        composer = composer.startRestartGroup(1460328126);
        Context context = (Context) composer.consume(AndroidCompositionLocals_androidKt.getLocalContext());
        MutableState loaded = (MutableState) PickerSupport.remember(composer, () -> SnapshotStateKt.mutableStateOf(null, SnapshotStateKt.structuralEqualityPolicy()));
        EffectsKt.LaunchedEffect(uri, new EditorLoad(context, uri, loaded), composer, 0);
        Object info = loaded.getValue();
        if (info instanceof EditorState) {
            VideoEditorScreen(uri, (EditorState) info, onBack, onResult, composer, 0);
        } else if (info != null) {
            EffectsKt.LaunchedEffect(info, new ProcessLoop(onResult, null), composer, 0);
        }
        ScopeUpdateScope restartScope = composer.endRestartGroup();
        if (restartScope != null) {
            restartScope.updateScope(new MediaContent(uri, onBack, onResult, changed, 0));
        }
    }

    /**
     * The editor: the preview (tap: pause or go on; the crop frame over it: drag to crop, tap to play
     * or pause the selection), the timeline (TrimTimeline), the square lock, Apply (ApplyTrimAction:
     * TrimParams, or null for the whole video uncropped), the whole video and Back.
     */
    public static void VideoEditorScreen(Uri uri, EditorState info, kotlin.jvm.functions.Function0 onBack, Function1 onResult, Composer composer, int changed) {
        composer = composer.startRestartGroup(-1587384830);
        Context context = (Context) composer.consume(AndroidCompositionLocals_androidKt.getLocalContext());
        VideoPreview preview = (VideoPreview) PickerSupport.remember(composer, () -> new VideoPreview(context, uri));
        FrameThumbnailLoader loader = (FrameThumbnailLoader) PickerSupport.remember(composer, () -> new FrameThumbnailLoader(context, uri, info));
        EffectsKt.DisposableEffect(preview, new StateLambda(3, preview), composer, 0);
        EffectsKt.DisposableEffect(loader, new StateLambda(4, loader), composer, 0);
        long duration = info.durationMs;
        MutableLongState start = (MutableLongState) PickerSupport.remember(composer, () -> SnapshotLongStateKt.mutableLongStateOf(0L));
        MutableLongState end = (MutableLongState) PickerSupport.remember(composer, () -> SnapshotLongStateKt.mutableLongStateOf(duration));
        MutableLongState position = (MutableLongState) PickerSupport.remember(composer, () -> SnapshotLongStateKt.mutableLongStateOf(0L));
        MutableState playing = (MutableState) PickerSupport.remember(composer, () -> SnapshotStateKt.mutableStateOf(false, SnapshotStateKt.structuralEqualityPolicy()));
        MutableState crop = (MutableState) PickerSupport.remember(composer, () -> SnapshotStateKt.mutableStateOf(Crop.FULL, SnapshotStateKt.structuralEqualityPolicy()));
        MutableState square = (MutableState) PickerSupport.remember(composer, () -> SnapshotStateKt.mutableStateOf(false, SnapshotStateKt.structuralEqualityPolicy()));
        Lifecycle lifecycle = ((LifecycleOwner) composer.consume(AndroidCompositionLocals_androidKt.getLocalLifecycleOwner())).getLifecycle();
        EffectsKt.DisposableEffect(lifecycle, preview, new ProgressEffect(lifecycle, preview, playing, 1), composer, 0);
        if ((Boolean) playing.getValue()) {
            EffectsKt.LaunchedEffect(preview, (scope, continuation) -> PlayerPositionSyncKt.syncPlayerPosition(
                    (CoroutineScope) scope, preview, playing, end, start, position, (Continuation) continuation), composer, 0);
        }
        // The preview and the timeline take the screen's width less the padding; the preview keeps the video's proportions.
        float width = ((Configuration) composer.consume(AndroidCompositionLocals_androidKt.getLocalConfiguration())).screenWidthDp - 32f;
        float height = info.width > 0 && info.height > 0 ? width * info.height / info.width : width * 9f / 16f;
        Modifier frame = SizeKt.size(Modifier.Companion, width, height);
        ColumnKt.Column(PaddingKt.padding(SizeKt.fillMaxSize(Modifier.Companion, 1f), 16f, 16f),
                Arrangement.INSTANCE.spacedBy(12f), Alignment.Companion.getCenterHorizontally(), (column, c, i) -> {
                    BoxKt.Box(frame, null, false, (box, c2, i2) -> {
                        AndroidView_androidKt.AndroidView(new SurfaceFactory(preview, position, 1), SuspendingPointerInputFilterKt.pointerInput(frame, preview,
                                (scope, continuation) -> PreviewTapsKt.detectPreviewTaps((PointerInputScope) scope, preview, playing, end, start, position, (Continuation) continuation)),
                                null, (Composer) c2, 0, 4);
                        CropSelector((Crop) crop.getValue(), (Boolean) square.getValue(), new StateUpdater(crop, 2),
                                new ExportAction(preview, playing, position, start, end), frame, (Composer) c2, 0);
                        return Unit.INSTANCE;
                    }, (Composer) c, 0, 6);
                    TrimTimeline(duration, loader, start.getLongValue(), end.getLongValue(), position.getLongValue(), new ActionTask(playing, 4, preview),
                            new SeekCallback(preview, start, position, 0), new SeekCallback(preview, end, position, 1), new SurfaceFactory(preview, position, 0),
                            SizeKt.size(Modifier.Companion, width, 64f), (Composer) c, 0);
                    RowKt.Row(null, Arrangement.INSTANCE.spacedBy(8f), Alignment.Companion.getCenterVertically(), (row, c2, i2) -> {
                        // The square lock: filled (light, its padlock closed and dark) while on, outlined (the padlock open and light) while off.
                        boolean locked = (Boolean) square.getValue();
                        Function3 lock = (r, c3, i3) -> {
                            CanvasKt.Canvas(SizeKt.size(Modifier.Companion, 24f, 24f), new HandlePainter(locked), (Composer) c3, 0);
                            return ButtonLabel.square.invoke(r, c3, i3);
                        };
                        if (locked) {
                            ButtonKt.Button(new ActionTask(square, 3, crop), null, true, null, null, null, null, null, null, lock, (Composer) c2, 0, 506);
                        } else {
                            ButtonKt.OutlinedButton(new ActionTask(square, 3, crop), null, true, null, null, null, null, null, null, lock, (Composer) c2, 0, 506);
                        }
                        ActionButton(true, new ApplyTrimAction(onResult, duration, preview, playing, crop, start, end), (Composer) c2, 0);
                        return Unit.INSTANCE;
                    }, (Composer) c, 0, 1);
                    ButtonKt.OutlinedButton(() -> onResult.invoke(null), null, true, null, null, null, null, null, null, ButtonLabel.skip, (Composer) c, 0, 508);
                    ButtonKt.OutlinedButton(onBack, null, true, null, null, null, null, null, null, ButtonLabel.editorBack, (Composer) c, 0, 508);
                    return Unit.INSTANCE;
                }, composer, 0, 0);
        ScopeUpdateScope restartScope = composer.endRestartGroup();
        if (restartScope != null) {
            restartScope.updateScope(new FileScreenContent(uri, info, onBack, onResult, changed));
        }
    }

    /**
     * The timeline: thumbnails, the selection's handles and the playhead (TimelineDrawer), its gestures
     * (detectTrimGestures: drag a handle or the playhead, pinch to zoom, tap to seek) and the
     * thumbnails of the tiles in view (VisibleThumbnailsLambda). Handles are 16 dp wide; the track is
     * 48 dp high, 8 dp from the top; a thumbnail tile is about 48 dp wide; zoom goes up to 8.
     */
    public static void TrimTimeline(long duration, FrameThumbnailLoader loader, long start, long end, long position, kotlin.jvm.functions.Function0 onToggle,
            Function1 onStartChange, Function1 onEndChange, Function1 onSeek, Modifier modifier, Composer composer, int changed) {
        composer = composer.startRestartGroup(-2107254932);
        float density = ((Context) composer.consume(AndroidCompositionLocals_androidKt.getLocalContext())).getResources().getDisplayMetrics().density;
        float handleWidth = 16 * density;
        float tileSize = 48 * density;
        MutableFloatState widthState = (MutableFloatState) PickerSupport.remember(composer, () -> PrimitiveSnapshotStateKt.mutableFloatStateOf(0f));
        MutableFloatState zoomState = (MutableFloatState) PickerSupport.remember(composer, () -> PrimitiveSnapshotStateKt.mutableFloatStateOf(1f));
        MutableFloatState scrollState = (MutableFloatState) PickerSupport.remember(composer, () -> PrimitiveSnapshotStateKt.mutableFloatStateOf(0f));
        State gestureStart = SnapshotStateKt.rememberUpdatedState(onToggle, composer, 0);
        State startPosition = SnapshotStateKt.rememberUpdatedState(start, composer, 0);
        State endPosition = SnapshotStateKt.rememberUpdatedState(end, composer, 0);
        State startChanged = SnapshotStateKt.rememberUpdatedState(onStartChange, composer, 0);
        State endChanged = SnapshotStateKt.rememberUpdatedState(onEndChange, composer, 0);
        State positionChanged = SnapshotStateKt.rememberUpdatedState(onSeek, composer, 0);
        EffectsKt.LaunchedEffect(loader, new VisibleThumbnailsLambda(widthState, handleWidth, duration, zoomState, scrollState, tileSize, loader), composer, 0);
        Modifier track = SuspendingPointerInputFilterKt.pointerInput(OnRemeasuredModifierKt.onSizeChanged(modifier, new StateLambda(2, widthState)), loader, duration,
                (scope, continuation) -> TrimGesturesKt.detectTrimGestures((PointerInputScope) scope, duration, handleWidth, 8f, gestureStart,
                        widthState, zoomState, scrollState, startPosition, endPosition, startChanged, endChanged, positionChanged, (Continuation) continuation));
        CanvasKt.Canvas(track, new TimelineDrawer(loader, 8 * density, 48 * density, start, end, position, widthState, handleWidth, duration, zoomState, scrollState, tileSize), composer, 0);
        ScopeUpdateScope restartScope = composer.endRestartGroup();
        if (restartScope != null) {
            restartScope.updateScope(new TimelineComposable(duration, loader, start, end, position, onToggle, onStartChange, onEndChange, onSeek, modifier, changed));
        }
    }

    /** The timeline's mapping of positions and times for its width, zoom and scroll; margin is the handles' width. */
    public static FrameScale computeFrameScale(float margin, long duration, MutableFloatState widthState, MutableFloatState zoomState, MutableFloatState scrollState) {
        return new FrameScale(widthState.getFloatValue(), margin, zoomState.getFloatValue(), scrollState.getFloatValue(), duration);
    }

    /**
     * The thumbnail tiles of the timeline. At zoom 1 the inner width holds ceil(inner / tileSize)
     * tiles (at least one); each doubling of the zoom doubles the count (level = floor(log2 zoom)), so
     * tile i of one level covers tiles 2i and 2i + 1 of the next and a missing thumbnail falls back to
     * the coarser levels. first..last are the tiles in view.
     */
    public static TileRange computeTileRange(float tileSize, FrameScale scale) {
        int level = 31 - Integer.numberOfLeadingZeros(Math.max(1, (int) scale.scale));
        int count = Math.max(1, (int) Math.ceil(scale.innerWidth / tileSize)) << level;
        float tileWidth = scale.contentWidth / count;
        int first = Math.min(count - 1, Math.max(0, (int) (scale.offset / tileWidth)));
        int last = Math.min(count - 1, Math.max(first, (int) Math.ceil((scale.offset + scale.innerWidth) / tileWidth) - 1));
        return new TileRange(level, count, first, last);
    }

    /** One thumbnail in a tile: the middle of the image that has the tile's shape, scaled to fill it. */
    public static void drawThumbnail(DrawScope scope, ImageBitmap image, float x, float y, float width, float height) {
        float fill = Math.max(width / image.getWidth(), height / image.getHeight());
        float srcWidth = width / fill;
        float srcHeight = height / fill;
        scope.drawImage(image, packed((image.getWidth() - srcWidth) / 2f, (image.getHeight() - srcHeight) / 2f),
                packed(srcWidth, srcHeight), packed(x, y), packed(width, height), 1f, Fill.INSTANCE, null, DrawScope.DEFAULT_BLEND_MODE, 1);
    }

    /**
     * The crop frame over the preview: the part outside the crop dimmed, the crop's border (thicker
     * while dragged). Drag an edge or corner to resize, inside to move (CropSelectionLambda; with
     * {@code locked} the sides keep the frame's proportions); a tap calls onDone.
     */
    public static void CropSelector(Crop crop, boolean locked, Function1 onCropChange, kotlin.jvm.functions.Function0 onDone, Modifier modifier, Composer composer, int changed) {
        composer = composer.startRestartGroup(1093474606);
        State cropState = SnapshotStateKt.rememberUpdatedState(crop, composer, 0);
        State doneState = SnapshotStateKt.rememberUpdatedState(onDone, composer, 0);
        MutableState active = (MutableState) PickerSupport.remember(composer, () -> SnapshotStateKt.mutableStateOf(false, SnapshotStateKt.structuralEqualityPolicy()));
        State changeState = SnapshotStateKt.rememberUpdatedState(onCropChange, composer, 0);
        State lockedState = SnapshotStateKt.rememberUpdatedState(locked, composer, 0);
        Modifier area = SuspendingPointerInputFilterKt.pointerInput(modifier, Unit.INSTANCE,
                new CropGestureLambda((MutableState) cropState, (MutableState) doneState, active, (MutableState) changeState, (MutableState) lockedState));
        boolean dragging = (Boolean) active.getValue();
        CanvasKt.Canvas(area, scope -> {
            DrawScope draw = (DrawScope) scope;
            float w = Size.getWidth(draw.getSize());
            float h = Size.getHeight(draw.getSize());
            float left = crop.left * w, top = crop.top * h, right = crop.right * w, bottom = crop.bottom * h;
            long dim = Color.copy(Color.Companion.getBlack(), 0.6f);
            DrawScope.drawRect(draw, dim, 0L, packed(w, top), null, 120);
            DrawScope.drawRect(draw, dim, packed(0f, bottom), packed(w, h - bottom), null, 120);
            DrawScope.drawRect(draw, dim, packed(0f, top), packed(left, bottom - top), null, 120);
            DrawScope.drawRect(draw, dim, packed(right, top), packed(w - right, bottom - top), null, 120);
            DrawScope.drawRect(draw, Color.Companion.getWhite(), packed(left, top), packed(right - left, bottom - top),
                    new Stroke(draw.toPx(dragging ? 3f : 1.5f), 0f, 0, 0, 30), 96);
            return Unit.INSTANCE;
        }, composer, 0);
        ScopeUpdateScope restartScope = composer.endRestartGroup();
        if (restartScope != null) {
            restartScope.updateScope(new ParamWrapper(crop, locked, onCropChange, onDone, modifier, changed));
        }
    }

    /** The editor's Apply button. */
    public static void ActionButton(boolean enabled, kotlin.jvm.functions.Function0 onClick, Composer composer, int changed) {
        composer = composer.startRestartGroup(-1312858806);
        // 504: everything but onClick, modifier and enabled takes its default.
        ButtonKt.Button(onClick, null, enabled, null, null, null, null, null, null, ButtonLabel.apply, composer, 0, 504);
        ScopeUpdateScope restartScope = composer.endRestartGroup();
        if (restartScope != null) {
            restartScope.updateScope(new RecomposeAction(enabled, onClick, changed));
        }
    }

    /** The editor's position setters (ms): a handle's SeekCallback moves the playhead there (seekTo), as does a seek on the timeline (setPosition). */
    public static void seekTo(MutableLongState state, long positionMs) {
        state.setLongValue(positionMs);
    }

    public static void setPosition(MutableLongState state, long positionMs) {
        state.setLongValue(positionMs);
    }

    /** An offset or size, packed as Compose packs them. */
    private static long packed(float x, float y) {
        return androidx.compose.ui.geometry.SizeKt.Size(x, y);
    }

    /** Apply's stop (ApplyTrimAction): the preview pauses if it plays, and play mode ends. */
    public static void stopPlayback(VideoPreview preview, MutableState playing) {
        if (preview.isReady() && preview.player.isPlaying()) {
            preview.player.pause();
        }
        playing.setValue(false);
    }
}
