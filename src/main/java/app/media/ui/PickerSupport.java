package app.media.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;

import androidx.activity.compose.ActivityResultRegistryKt;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material3.ButtonKt;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionScopedCoroutineScopeCanceller;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.compose.ui.viewinterop.AndroidView_androidKt;
import androidx.core.content.FileProvider;
import app.trim.ActionRunner;
import app.trim.ActionTask;
import app.trim.AppStateSupplier;
import app.trim.BatchItem;
import app.trim.ButtonContent;
import app.trim.ButtonLabel;
import app.trim.ComposableWrapper;
import app.trim.BatchListUi;
import app.trim.ExportAction;
import app.trim.ExportDone;
import app.trim.FailedResult;
import app.trim.FlagAction;
import app.trim.IdleState;
import app.trim.ImportAction;
import app.trim.ImportCoroutine;
import app.trim.IntentLauncher;
import app.trim.MediaViewFactory;
import app.trim.PickerLaunchAction;
import app.trim.ResetStateAction;
import app.trim.RunningState;
import app.trim.FileScreenContent;
import app.trim.StateUpdater;
import app.trim.TrimRequest;
import com.zenririx.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import tracking.MaskStyle;
import tracking.Box;
import tracking.BoxUtils;
import tracking.PathStats;
import tracking.Timeline;
import tracking.Vec2;

/**
 * Picker support; below, the image analysis the tracker runs on small frame thumbnails: camera
 * motion by block matching of luma images, colour histograms of boxes, and path statistics of a
 * track.
 */
public final class PickerSupport {
    private PickerSupport() {}

    /**
     * The app's root screen, under the theme and the surface (RootContent): what the
     * one-file flow's state holds decides what shows, the home screen for IdleState. Files shared to
     * the app when it started ({@code shared}) are handled as picked ones (ImportCoroutine).
     */
    public static final void PickerContent(List shared, Composer composer, int changed) {
        composer = composer.startRestartGroup(-1923617416);
        int dirty = changed;
        if ((changed & 6) == 0) {
            dirty |= composer.changedInstance(shared) ? 4 : 2;
        }
        if ((dirty & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            Context context = (Context) composer.consume(AndroidCompositionLocals_androidKt.getLocalContext());
            Object scopeHolder = composer.rememberedValue();
            if (scopeHolder == Composer.Companion.getEmpty()) {
                scopeHolder = new CompositionScopedCoroutineScopeCanceller(EffectsKt.createCompositionCoroutineScope(EmptyCoroutineContext.INSTANCE, composer));
                composer.updateRememberedValue(scopeHolder);
            }
            CoroutineScope scope = ((CompositionScopedCoroutineScopeCanceller) scopeHolder).getCoroutineScope();
            // The screen state, the progress of a run, the chosen mask style and the cancel flag.
            MutableState state = (MutableState) remember(composer, () -> SnapshotStateKt.mutableStateOf(IdleState.instance, SnapshotStateKt.structuralEqualityPolicy()));
            MutableState progress = (MutableState) remember(composer, () -> SnapshotStateKt.mutableStateOf(Float.valueOf(0f), SnapshotStateKt.structuralEqualityPolicy()));
            MutableState style = (MutableState) remember(composer, () -> SnapshotStateKt.mutableStateOf(MaskStyle.PIXELATE, SnapshotStateKt.structuralEqualityPolicy()));
            AtomicBoolean busy = (AtomicBoolean) remember(composer, () -> new AtomicBoolean(false));
            ActivityResultLauncher permission = ActivityResultRegistryKt.rememberLauncherForActivityResult(
                    new ActivityResultContracts.RequestPermission(), granted -> Unit.INSTANCE, composer, 0);
            ActivityResultLauncher pickOne = ActivityResultRegistryKt.rememberLauncherForActivityResult(
                    new ActivityResultContracts.PickVisualMedia(), new ImportAction(context, state, busy, scope, progress, style, permission, 0), composer, 0);
            ActivityResultLauncher pickMany = ActivityResultRegistryKt.rememberLauncherForActivityResult(
                    new ActivityResultContracts.PickMultipleVisualMedia(MediaStore.getPickImagesMaxLimit()),
                    new ImportAction(context, state, busy, scope, progress, style, permission, 1), composer, 0);
            EffectsKt.LaunchedEffect(shared, new ImportCoroutine(shared, context, state, busy, scope, progress, style, permission, null), composer, 0);
            Object current = state.getValue();
            if (current instanceof IdleState) {
                // While the queue of several files holds items, its screen stands in for the home screen.
                if (!((List) SnapshotStateKt.collectAsState(BatchQueue.items, null, composer, 0, 1).getValue()).isEmpty()) {
                    BatchScreen(scope, context, composer, 0);
                } else {
                    HomeScreen(style, pickOne, pickMany, new ActionTask(scope, 2, context), composer);
                }
            } else if (current instanceof TrimRequest) {
                MediaUtils.VideoTrimmer(((TrimRequest) current).uri, new ResetStateAction(state, 0),
                        new ImportAction((TrimRequest) current, busy, scope, state, progress, context, style), composer, 0);
            } else if (current instanceof RunningState) {
                ProcessingScreen(new ResetStateAction(progress, 3), new FlagAction(busy, 0), composer);
            } else if (current instanceof ExportDone) {
                ExportDone done = (ExportDone) current;
                displayFile(done.output, done.output.getName(), done.mime, new ResetStateAction(state, 0), composer, 0);
            } else if (current instanceof FailedResult) {
                FailureScreen(((FailedResult) current).message, new ResetStateAction(state, 0), composer);
            }
        }
        ScopeUpdateScope restartScope = composer.endRestartGroup();
        if (restartScope != null) {
            restartScope.updateScope(new ActionRunner(changed, 0, shared));
        }
    }

    /**
     * The screen of several files: the queue's list (BatchListUi.showItemList) and, once a Done
     * item is opened (ActionTask kind 0), its result screen until Back. Finish (AppStateSupplier kind
     * 2) empties the list when nothing waits or runs, which leads home.
     */
    public static final void BatchScreen(CoroutineScope scope, Context context, Composer composer, int changed) {
        composer = composer.startRestartGroup(-1177016435);
        if ((changed & 1) == 0 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            List items = (List) SnapshotStateKt.collectAsState(BatchQueue.items, null, composer, 0, 1).getValue();
            MutableState opened = (MutableState) remember(composer, () -> SnapshotStateKt.mutableStateOf(null, SnapshotStateKt.structuralEqualityPolicy()));
            BatchItem item = (BatchItem) opened.getValue();
            if (item != null) {
                displayFile(item.output, item.output.getName(), item.mime, new ResetStateAction(opened, 1), composer, 0);
            } else {
                BatchListUi.showItemList(items, new StateUpdater(opened, 0), new AppStateSupplier(2), composer, 0);
            }
        }
        ScopeUpdateScope restartScope = composer.endRestartGroup();
        if (restartScope != null) {
            restartScope.updateScope(new ComposableWrapper(changed, 2, scope, context));
        }
    }

    /** The value remembered at this point of the composition, made by {@code make} the first time. */
    static Object remember(Composer composer, Function0 make) {
        Object value = composer.rememberedValue();
        if (value == Composer.Companion.getEmpty()) {
            value = make.invoke();
            composer.updateRememberedValue(value);
        }
        return value;
    }

    /** Labels of the mask styles, in MaskStyle order. */
    private static final int[] MASK_LABELS = {R.string.mask_pixelate, R.string.mask_gaussian, R.string.mask_black, R.string.mask_phantom};

    /**
     * The home screen: the app's name, the mask style choice (the chosen one a filled button), the
     * buttons that open the system picker for one photo or video or for several files, and the one
     * that shares the diagnostic report (ActionTask kind 2).
     */
    private static void HomeScreen(MutableState style, ActivityResultLauncher pickOne, ActivityResultLauncher pickMany,
                                   Function0 shareReport, Composer composer) {
        composer.startReplaceGroup(1290343452);
        ColumnKt.Column(PaddingKt.padding(SizeKt.fillMaxSize(Modifier.Companion, 1f), 24f, 24f),
                Arrangement.INSTANCE.spacedBy(16f), Alignment.Companion.getCenterHorizontally(), (column, c, i) -> {
                    label(MediaUtils.stringResource(R.string.app_name, c), c);
                    RowKt.Row(null, Arrangement.INSTANCE.spacedBy(8f), null, (row, c2, i2) -> {
                        for (MaskStyle each : MaskStyle.values()) {
                            Function0 choose = () -> {
                                style.setValue(each);
                                return Unit.INSTANCE;
                            };
                            Function3 content = new ButtonContent(2, MediaUtils.stringResource(MASK_LABELS[each.ordinal()], c2));
                            if (style.getValue() == each) {
                                ButtonKt.Button(choose, null, true, null, null, null, null, null, null, content, c2, 0, 508);
                            } else {
                                ButtonKt.OutlinedButton(choose, null, true, null, null, null, null, null, null, content, c2, 0, 508);
                            }
                        }
                        return Unit.INSTANCE;
                    }, c, 0, 5);
                    ButtonKt.Button(new PickerLaunchAction(pickMany, pickOne), null, true, null, null, null, null, null, null, ButtonLabel.pickOne, c, 0, 508);
                    ButtonKt.OutlinedButton(new PickerLaunchAction(pickMany), null, true, null, null, null, null, null, null, ButtonLabel.pickMany, c, 0, 508);
                    ButtonKt.TextButton(shareReport, null, true, null, null, null, null, null, null, ButtonLabel.report, c, 0, 508);
                    return Unit.INSTANCE;
                }, composer, 0, 0);
        composer.endReplaceGroup();
    }

    /**
     * Processing one file: how far it is ({@code progress} reads the run's progress, 0 to 1) and the
     * cancel button ({@code cancel} raises the run's cancel flag).
     */
    private static void ProcessingScreen(Function0 progress, Function0 cancel, Composer composer) {
        composer.startReplaceGroup(-1349807563);
        ColumnKt.Column(PaddingKt.padding(SizeKt.fillMaxSize(Modifier.Companion, 1f), 24f, 24f),
                Arrangement.INSTANCE.spacedBy(16f), Alignment.Companion.getCenterHorizontally(), (column, c, i) -> {
                    BatchListUi.showProgressBar(progress, SizeKt.fillMaxWidth(Modifier.Companion, 1f), c, 0);
                    ButtonKt.OutlinedButton(cancel, null, true, null, null, null, null, null, null, ButtonLabel.cancel, c, 0, 508);
                    return Unit.INSTANCE;
                }, composer, 0, 0);
        composer.endReplaceGroup();
    }

    /** A run that failed: the failure, its message and the way back home. */
    private static void FailureScreen(String message, Function0 onBack, Composer composer) {
        composer.startReplaceGroup(1871305384);
        ColumnKt.Column(PaddingKt.padding(SizeKt.fillMaxSize(Modifier.Companion, 1f), 24f, 24f),
                Arrangement.INSTANCE.spacedBy(16f), Alignment.Companion.getCenterHorizontally(), (column, c, i) -> {
                    label(MediaUtils.stringResource(R.string.status_failed, c), c);
                    label(message, c);
                    ButtonKt.OutlinedButton(onBack, null, true, null, null, null, null, null, null, ButtonLabel.resultBack, c, 0, 508);
                    return Unit.INSTANCE;
                }, composer, 0, 0);
        composer.endReplaceGroup();
    }

    /**
     * The result screen of one file (FileScreenContent kind 0 restarts it): the output's name, the output
     * itself (MediaViewFactory: a looping VideoView for a video, an ImageView for a photo), and its
     * actions: share (IntentLauncher kind 1, SEND), save to the gallery (ExportAction kind 0; the
     * button then reads "Saved", ButtonContent kind 1) and back ({@code onBack}).
     */
    public static final void displayFile(File file, String name, String mime, Function0 onBack, Composer composer, int changed) {
        composer = composer.startRestartGroup(1457307423);
        int dirty = changed;
        if ((changed & 6) == 0) {
            dirty |= composer.changedInstance(file) ? 4 : 2;
        }
        if ((changed & 48) == 0) {
            dirty |= composer.changed(name) ? 32 : 16;
        }
        if ((changed & 384) == 0) {
            dirty |= composer.changed(mime) ? 256 : 128;
        }
        if ((changed & 3072) == 0) {
            dirty |= composer.changedInstance(onBack) ? 2048 : 1024;
        }
        if ((dirty & 1171) == 1170 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            Context context = (Context) composer.consume(AndroidCompositionLocals_androidKt.getLocalContext());
            Composer outer = composer;
            CoroutineScope scope = ((CompositionScopedCoroutineScopeCanceller) remember(composer, () -> new CompositionScopedCoroutineScopeCanceller(
                    EffectsKt.createCompositionCoroutineScope(EmptyCoroutineContext.INSTANCE, outer)))).getCoroutineScope();
            MutableState saved = (MutableState) remember(composer, () -> SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy()));
            ColumnKt.Column(PaddingKt.padding(SizeKt.fillMaxSize(Modifier.Companion, 1f), 24f, 24f),
                    Arrangement.INSTANCE.spacedBy(16f), Alignment.Companion.getCenterHorizontally(), (column, c, i) -> {
                        label(name, c);
                        AndroidView_androidKt.AndroidView(new MediaViewFactory(file, mime.startsWith("video") ? 0 : 1),
                                ColumnScopeInstance.INSTANCE.weight(Modifier.Companion, 1f, true), null, c, 0, 4);
                        RowKt.Row(null, Arrangement.INSTANCE.spacedBy(8f), null, (row, c2, i2) -> {
                            ButtonKt.OutlinedButton(new IntentLauncher(context, file, mime, 1), null, true, null, null, null, null, null, null, ButtonLabel.share, c2, 0, 508);
                            // 504: everything but onClick, modifier and enabled takes its default.
                            ButtonKt.Button(new ExportAction(scope, context, file, mime, saved), null, !(Boolean) saved.getValue(), null, null, null, null, null, null,
                                    new ButtonContent(1, saved), c2, 0, 504);
                            ButtonKt.OutlinedButton(onBack, null, true, null, null, null, null, null, null, ButtonLabel.resultBack, c2, 0, 508);
                            return Unit.INSTANCE;
                        }, c, 0, 5);
                        return Unit.INSTANCE;
                    }, composer, 0, 0);
        }
        ScopeUpdateScope restartScope = composer.endRestartGroup();
        if (restartScope != null) {
            restartScope.updateScope(new FileScreenContent(file, name, mime, onBack, changed));
        }
    }

    private static void label(String text, Composer composer) {
        TextKt.Text(text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
    }

    /**
     * Where picked (or shared) files go: several to the batch queue, one photo straight to
     * processing, one video to the trim editor (the state becomes its TrimRequest). A file whose
     * type the resolver does not know counts as a video, as in MediaAnonymizer. {@code style} holds
     * the chosen MaskStyle, {@code busy} is the cancel flag of a run, {@code launcher} asks for
     * the permission to post notifications.
     */
    public static void handleSelectedUris(Context context, MutableState state, AtomicBoolean busy, CoroutineScope scope,
                                          MutableState progress, MutableState style, ActivityResultLauncher launcher, List uris) {
        if (uris.isEmpty()) return;
        Log.i("Picker", uris.size() + " picked: " + uris);
        if (uris.size() > 1) {
            // The batch service shows its progress in a notification, which Android 13 and later
            // let the app post only after asking the user. The files then join the batch queue.
            if (Build.VERSION.SDK_INT >= 33 && context.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                launcher.launch(Manifest.permission.POST_NOTIFICATIONS);
            }
            MaskStyle chosen = (MaskStyle) style.getValue();
            BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    (Function2) (s, continuation) -> BatchQueue.INSTANCE.startService(context, uris, chosen, (Continuation) continuation));
            return;
        }
        Uri uri = (Uri) uris.get(0);
        String type = context.getContentResolver().getType(uri);
        if (type != null && !type.startsWith("video")) {
            // A photo goes straight to processing: ImportAction kind 2 without a trim.
            new ImportAction(new TrimRequest(uri), busy, scope, state, progress, context, style).invoke(null);
            return;
        }
        state.setValue(new TrimRequest(uri));
    }

    /**
     * Offers a file of the app's cache to other apps through the system chooser (titled by
     * R.string.share_title): with ACTION_SEND as the message's stream, with ACTION_VIEW as the data to open;
     * either way as a FileProvider Uri the receiver may read.
     */
    public static void shareFile(Context context, File file, String action, String mime) {
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(action);
        if (Intent.ACTION_SEND.equals(action)) {
            intent.setType(mime);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
        } else {
            intent.setDataAndType(uri, mime);
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_title)));
    }

    /**
     * Mean absolute difference between {@code last} at (x, y) and {@code current} at
     * (x + dx, y + dy), over the pixels both images cover: small when the content moved by
     * (dx, dy). Double.MAX_VALUE when they do not overlap.
     */
    public static double meanAbsDiff(int[] last, int[] current, int w, int h, int dx, int dy) {
        int x0 = Math.max(0, -dx), x1 = Math.min(w, w - dx);
        int y0 = Math.max(0, -dy), y1 = Math.min(h, h - dy);
        if (x0 >= x1 || y0 >= y1) return Double.MAX_VALUE;
        long sum = 0L;
        for (int y = y0; y < y1; y++) {
            int a = y * w, b = (y + dy) * w + dx;
            for (int x = x0; x < x1; x++) {
                sum += Math.abs(last[a + x] - current[b + x]);
            }
        }
        return (double) sum / ((long) (x1 - x0) * (y1 - y0));
    }

    /** Sums of 2x2 blocks: a {@code cw} x {@code ch} image from one of width {@code w}. */
    public static int[] sumPixelBlocks(int[] pixels, int w, int cw, int ch) {
        int[] out = new int[cw * ch];
        for (int y = 0; y < ch; y++) {
            int top = 2 * y * w, bottom = top + w;
            for (int x = 0; x < cw; x++) {
                out[y * cw + x] = pixels[top + 2 * x] + pixels[top + 2 * x + 1] + pixels[bottom + 2 * x] + pixels[bottom + 2 * x + 1];
            }
        }
        return out;
    }

    /**
     * The error of shift (dx, dy) from {@code errors}, whose cell [dy + radius][dx + radius] is
     * NaN until computed; computed and stored on first use.
     */
    public static double cachedAt(double[][] errors, int radius, int[] last, int[] current, int w, int h, int dx, int dy) {
        double error = errors[dy + radius][dx + radius];
        if (Double.isNaN(error)) {
            error = meanAbsDiff(last, current, w, h, dx, dy);
            errors[dy + radius][dx + radius] = error;
        }
        return error;
    }

    /**
     * The motion at the best cell (row, col) of {@code errors} (shift = index - radius), refined
     * below a pixel by a parabola through the cell and its two neighbours on each axis when both
     * are known, as a fraction of the image size: 3 pixels right in a 128-wide image is 0.0234.
     */
    public static Vec2 refineMotion(double[][] errors, int row, int col, int radius, int w, int h) {
        double[] across = errors[row];
        double dx = col - radius + vertex(col > 0 ? across[col - 1] : Double.NaN, across[col],
                col + 1 < across.length ? across[col + 1] : Double.NaN);
        double dy = row - radius + vertex(row > 0 ? errors[row - 1][col] : Double.NaN, errors[row][col],
                row + 1 < errors.length ? errors[row + 1][col] : Double.NaN);
        return new Vec2(dx / w, dy / h);
    }

    /** Offset in [-0.5, 0.5] of the minimum of the parabola through (-1, a), (0, b), (1, c). */
    private static double vertex(double a, double b, double c) {
        if (!known(a) || !known(b) || !known(c)) return 0.0;
        double curvature = a - 2 * b + c;
        if (!(curvature > 0.0)) return 0.0;
        return Math.max(-0.5, Math.min(0.5, 0.5 * (a - c) / curvature));
    }

    private static boolean known(double e) {
        return !Double.isNaN(e) && e < Double.MAX_VALUE;
    }

    /**
     * Adds the colours of the region (x0, y0)-(x1, y1), normalized to the image, to 64 bins of
     * {@code histogram} from {@code offset} (2 bits each of red, green and blue), then scales
     * those bins to sum to 1. A region outside the image leaves them at 0.
     */
    public static void accumulateHistogram(double x0, double y0, double x1, double y1, int[] pixels, int w, int h,
                                           float[] histogram, int offset) {
        int left = Math.max(0, (int) Math.floor(x0 * w)), right = Math.min(w, (int) Math.ceil(x1 * w));
        int top = Math.max(0, (int) Math.floor(y0 * h)), bottom = Math.min(h, (int) Math.ceil(y1 * h));
        int count = 0;
        for (int y = top; y < bottom; y++) {
            for (int x = left; x < right; x++) {
                int c = pixels[y * w + x];
                histogram[offset + ((c >> 22 & 3) << 4 | (c >> 14 & 3) << 2 | (c >> 6 & 3))] += 1f;
                count++;
            }
        }
        if (count == 0) return;
        float total = 0f;
        for (int i = offset; i < offset + 64; i++) total += histogram[i];
        for (int i = offset; i < offset + 64; i++) histogram[i] /= total;
    }

    /**
     * Path statistics of a track's box centres with the camera offset taken out (frame
     * coordinates): path length, net displacement from first to last, largest step, anchor
     * count, largest frame gap, and direction reversals (consecutive steps pointing apart).
     */
    public static PathStats computeTrackStats(Timeline track, Function1 offsetAt) {
        List<Integer> frames = CollectionsKt.sorted((Iterable<Integer>) track.frames.keySet());
        ArrayList<Vec2> points = new ArrayList<>(frames.size());
        for (Integer frame : frames) {
            Box box = (Box) track.frames.get(frame);
            Vec2 offset = (Vec2) offsetAt.invoke(frame);
            points.add(new Vec2(box.centerX() - offset.x, box.centerY() - offset.y));
        }
        double length = 0.0, maxStep = 0.0;
        int maxGap = 0, reversals = 0;
        double lastX = 0.0, lastY = 0.0;
        for (int i = 1; i < points.size(); i++) {
            double stepX = points.get(i).x - points.get(i - 1).x, stepY = points.get(i).y - points.get(i - 1).y;
            double step = Math.hypot(stepX, stepY);
            length += step;
            maxStep = Math.max(maxStep, step);
            maxGap = Math.max(maxGap, frames.get(i) - frames.get(i - 1));
            if (i > 1 && stepX * lastX + stepY * lastY < 0.0) reversals++;
            lastX = stepX;
            lastY = stepY;
        }
        double net = points.size() < 2 ? 0.0
                : Math.hypot(points.get(points.size() - 1).x - points.get(0).x, points.get(points.size() - 1).y - points.get(0).y);
        return new PathStats(length, net, maxStep, points.size(), maxGap, reversals);
    }

    /**
     * Paints each mask (tracking.MaskBox: a box in fractions of the frame, its block size in
     * pixels and its shape) into the ARGB frame in the given style: PIXELATE fills blocks of
     * blockPx on a grid from the frame's corner with their mean colour, GAUSSIAN blurs (about
     * radius blockPx, blurredRegion), BLACK paints opaque black, and PHANTOM replaces the region with
     * colour carried in from around it. An oval covers the pixels inside its ellipse; PIXELATE
     * then takes whole blocks whose centre lies inside, as the GPU pass does. Pixels outside every
     * mask are left as they are.
     */
    public static void paintMasks(int[] argb, int width, int height, ArrayList masks, tracking.MaskStyle style) {
        for (Object item : masks) {
            tracking.MaskBox mask = (tracking.MaskBox) item;
            Box box = mask.box;
            boolean oval = mask.shape == tracking.RegionShape.OVAL && box.w > 0.0 && box.h > 0.0;
            if (style == tracking.MaskStyle.PHANTOM) {
                fillFromSurroundings(argb, width, height, tracking.BoxUtils.scaledBounds(width, height, box), oval);
                continue;
            }
            int block = Math.max(1, mask.blockPx);
            double cx = box.centerX() * width, cy = box.centerY() * height;
            double rx = box.w * width / 2.0, ry = box.h * height / 2.0;
            int left = Math.max(0, (int) Math.floor(cx - rx)), right = Math.min(width, (int) Math.ceil(cx + rx));
            int top = Math.max(0, (int) Math.floor(cy - ry)), bottom = Math.min(height, (int) Math.ceil(cy + ry));
            // Whole blocks may reach past an oval's edge, by less than a block.
            int pad = oval && style == tracking.MaskStyle.PIXELATE ? block : 0;
            int x0 = Math.max(0, left - pad), x1 = Math.min(width, right + pad);
            int y0 = Math.max(0, top - pad), y1 = Math.min(height, bottom + pad);
            if (x0 >= x1 || y0 >= y1) continue;
            int[] source = null;
            if (style == tracking.MaskStyle.GAUSSIAN) {
                source = blurredRegion(argb, width, height, x0, y0, x1, y1, block);
            } else if (style == tracking.MaskStyle.PIXELATE) {
                source = blockMeans(argb, width, height, x0, y0, x1, y1, block);
            }
            for (int y = y0; y < y1; y++) {
                for (int x = x0; x < x1; x++) {
                    // The point tested: the pixel's centre, or for PIXELATE its block's centre.
                    double tx = style == tracking.MaskStyle.PIXELATE ? (x / block) * block + block / 2.0 : x + 0.5;
                    double ty = style == tracking.MaskStyle.PIXELATE ? (y / block) * block + block / 2.0 : y + 0.5;
                    boolean inside = oval
                            ? Math.pow((tx - cx) / rx, 2) + Math.pow((ty - cy) / ry, 2) <= 1.0
                            : x >= left && x < right && y >= top && y < bottom;
                    if (inside) {
                        argb[y * width + x] = source == null ? 0xff000000 : source[(y - y0) * (x1 - x0) + x - x0];
                    }
                }
            }
        }
    }

    /** For each pixel of the region, the mean colour of its blockPx block (clipped to the frame). */
    private static int[] blockMeans(int[] argb, int width, int height, int x0, int y0, int x1, int y1, int block) {
        int[] out = new int[(x1 - x0) * (y1 - y0)];
        for (int by = (y0 / block) * block; by < y1; by += block) {
            for (int bx = (x0 / block) * block; bx < x1; bx += block) {
                int ex = Math.min(width, bx + block), ey = Math.min(height, by + block);
                long r = 0, g = 0, b = 0, n = (long) (ex - bx) * (ey - by);
                for (int y = by; y < ey; y++) {
                    for (int x = bx; x < ex; x++) {
                        int c = argb[y * width + x];
                        r += (c >> 16) & 255;
                        g += (c >> 8) & 255;
                        b += c & 255;
                    }
                }
                int mean = BoxUtils.argb(r / 255f / n, g / 255f / n, b / 255f / n);
                for (int y = Math.max(by, y0); y < Math.min(ey, y1); y++) {
                    for (int x = Math.max(bx, x0); x < Math.min(ex, x1); x++) out[(y - y0) * (x1 - x0) + x - x0] = mean;
                }
            }
        }
        return out;
    }

    /**
     * The region blurred by three box blurs of half the given radius, then the binomial weights
     * (binomialBlur), which together come close to three box blurs of the radius (close to a
     * Gaussian), reading the frame around the region too, edges clamped.
     */
    private static int[] blurredRegion(int[] argb, int width, int height, int x0, int y0, int x1, int y1, int radius) {
        int margin = 3 * radius;
        int ax = Math.max(0, x0 - margin), ay = Math.max(0, y0 - margin);
        int w = Math.min(width, x1 + margin) - ax, h = Math.min(height, y1 + margin) - ay;
        int[][] channels = new int[3][w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = argb[(ay + y) * width + ax + x];
                channels[0][y * w + x] = (c >> 16) & 255;
                channels[1][y * w + x] = (c >> 8) & 255;
                channels[2][y * w + x] = c & 255;
            }
        }
        int half = (radius + 1) / 2;
        for (int[] channel : channels) {
            for (int pass = 0; pass < 3; pass++) {
                boxBlur(channel, w, h, half, 1, w);
                boxBlur(channel, h, w, half, w, 1);
            }
            binomialBlur(channel, w, h, half, 1, w);
            binomialBlur(channel, h, w, half, w, 1);
        }
        int[] out = new int[(x1 - x0) * (y1 - y0)];
        for (int y = y0; y < y1; y++) {
            for (int x = x0; x < x1; x++) {
                int i = (y - ay) * w + x - ax;
                out[(y - y0) * (x1 - x0) + x - x0] = BoxUtils.argb(channels[0][i] / 255f, channels[1][i] / 255f, channels[2][i] / 255f);
            }
        }
        return out;
    }

    /** A running-mean blur along lines of length n (step apart within a line, lineStep between lines). */
    private static void boxBlur(int[] values, int n, int lines, int radius, int step, int lineStep) {
        int[] line = new int[n];
        for (int l = 0; l < lines; l++) {
            int base = l * lineStep;
            for (int i = 0; i < n; i++) line[i] = values[base + i * step];
            long sum = 0;
            for (int i = -radius; i <= radius; i++) sum += line[Math.max(0, Math.min(n - 1, i))];
            for (int i = 0; i < n; i++) {
                values[base + i * step] = (int) ((sum + radius) / (2 * radius + 1));
                sum += line[Math.min(n - 1, i + radius + 1)] - line[Math.max(0, i - radius)];
            }
        }
    }

    /**
     * Along lines as boxBlur: each value becomes those at -3, -1, 1 and 3 times {@code half} from
     * it weighted 1 3 3 1 (BoxUtils.binomialWeights), edges clamped.
     */
    private static void binomialBlur(int[] values, int n, int lines, int half, int step, int lineStep) {
        int[] line = new int[n];
        for (int l = 0; l < lines; l++) {
            int base = l * lineStep;
            for (int i = 0; i < n; i++) line[i] = values[base + i * step];
            for (int i = 0; i < n; i++) {
                int total = 4;
                for (int k = 0; k < 4; k++) {
                    total += BoxUtils.binomialWeights[k] * line[Math.max(0, Math.min(n - 1, i + (2 * k - 3) * half))];
                }
                values[base + i * step] = total / 8;
            }
        }
    }

    /**
     * PHANTOM: the region given as centre and half extents in pixels (BoxUtils.scaledBounds),
     * widened by a margin of max(2, 30% of the shorter half extent) as the GPU fill pass does, is
     * filled from the nearest pixels outside it along its row and column, weighted by closeness.
     * An oval's fill fades out across the margin; a rectangle's is hard-edged.
     */
    private static void fillFromSurroundings(int[] argb, int width, int height, double[] bounds, boolean oval) {
        double cx = bounds[0], cy = bounds[1], hw = bounds[2], hh = bounds[3];
        double shorter = Math.min(hw, hh);
        double margin = shorter > 0.0 ? Math.max(2.0, shorter * 0.3) : 0.0;
        double rx = hw + 1.0 + (shorter > 0.0 ? Math.max(1.0, hw / shorter) * margin : 0.0);
        double ry = hh + 1.0 + (shorter > 0.0 ? Math.max(1.0, hh / shorter) * margin : 0.0);
        int x0 = Math.max(0, (int) Math.floor(cx - rx)), x1 = Math.min(width, (int) Math.ceil(cx + rx));
        int y0 = Math.max(0, (int) Math.floor(cy - ry)), y1 = Math.min(height, (int) Math.ceil(cy + ry));
        int w = x1 - x0, h = y1 - y0;
        if (w <= 0 || h <= 0 || (x0 == 0 && x1 == width && y0 == 0 && y1 == height)) return;
        double[] depth = new double[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                double nx = (x0 + x + 0.5 - cx) / rx, ny = (y0 + y + 0.5 - cy) / ry;
                // 0 outside the region, else how far in: 1 inside the unwidened extents.
                double d = oval ? Math.sqrt(nx * nx + ny * ny) : Math.max(Math.abs(nx), Math.abs(ny));
                double inner = Math.max(hw / rx, hh / ry);
                depth[y * w + x] = d > 1.0 ? 0.0 : !oval || d <= inner ? 1.0 : (1.0 - d) / (1.0 - inner);
            }
        }
        int[] filled = argb.clone();
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                double a = depth[y * w + x];
                if (a <= 0.0) continue;
                double r = 0, g = 0, b = 0, weights = 0;
                // The nearest pixel outside the region in each of the four directions.
                int[][] directions = {{-1, 0}, {1, 0}, {0, -1}, {0, 1}};
                for (int[] dir : directions) {
                    int sx = x, sy = y, steps = 0;
                    while (sx >= 0 && sx < w && sy >= 0 && sy < h && depth[sy * w + sx] > 0.0) {
                        sx += dir[0];
                        sy += dir[1];
                        steps++;
                    }
                    int fx = x0 + sx, fy = y0 + sy;
                    if (fx < 0 || fx >= width || fy < 0 || fy >= height) continue;
                    int c = argb[fy * width + fx];
                    r += ((c >> 16) & 255) / (double) steps;
                    g += ((c >> 8) & 255) / (double) steps;
                    b += (c & 255) / (double) steps;
                    weights += 1.0 / steps;
                }
                if (weights == 0.0) continue;
                int i = (y0 + y) * width + x0 + x, c = argb[i];
                int fill = BoxUtils.argb((float) (r / weights / 255), (float) (g / weights / 255), (float) (b / weights / 255));
                filled[i] = 0xff000000 | BoxUtils.blendChannel(c, fill, a, 16) << 16
                        | BoxUtils.blendChannel(c, fill, a, 8) << 8 | BoxUtils.blendChannel(c, fill, a, 0);
            }
        }
        System.arraycopy(filled, 0, argb, 0, argb.length);
    }
}
