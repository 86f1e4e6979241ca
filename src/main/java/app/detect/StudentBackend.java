/*
 * Picks and keeps LiteRT interpreters for a detection model, one per frame orientation, and times
 * the preprocessing, inference and decoding of each frame. detect looks up the session for the
 * frame's orientation and builds it on first use, either through selectSession or, under the
 * "auto" preference, through probeBackend. probeBackend times GPU and NNAPI on that frame, checks
 * NNAPI's output against the CPU INT8 model, and writes the winner to a per-device file that
 * readCachedBackend reads in later runs. A ".probing" marker exists on disk only while NNAPI is
 * being built, so a run that died there leaves it behind and NNAPI is ruled out next time. prepare
 * builds and closes ahead of time the sessions a preference can ask for, and the gpuFailed and
 * nnapiFailed flags stop a failed delegate from being tried again on this instance.
 */
package app.detect;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;

import kotlin.Pair;

import kotlin.collections.CollectionsKt;

import org.tensorflow.lite.gpu.GpuDelegateFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.tensorflow.lite.nnapi.NnApiDelegate;

import org.tensorflow.lite.Delegate;
import org.tensorflow.lite.TensorFlowLite;
import org.tensorflow.lite.Interpreter;
import org.tensorflow.lite.gpu.GpuDelegate;

import kotlin.io.ByteStreamsKt;
import kotlin.io.FilesKt;
import kotlin.io.TextStreamsKt;

import kotlin.text.Charsets;

import tracking.Box;


/**
 * Runs the student model through LiteRT, choosing NNAPI, GPU or CPU per
 * orientation and reusing the chosen sessions across frames.
 */
public final class StudentBackend implements FaceBackend {

    /**
     * Static, so it is shared by every instance: detect holds it while creating a session and
     * prepare holds it throughout, so two backends never build delegates or touch the marker and
     * cache files at the same time.
     */
    public static final Object LOCK = new Object();
    public static final List<String> STAGES = CollectionsKt.listOf("p2", "p3", "p4", "p5");
    private static final int NUM_THREADS = 4;
    /**
     * The first value is the width and the second the height, as detect and prepare read them, so
     * the portrait model file is named "<modelName>.544x960.tflite".
     */
    public static final Pair<Integer, Integer> PORTRAIT_SIZE = new Pair<>(544, 960);
    public static final Pair<Integer, Integer> LANDSCAPE_SIZE = new Pair<>(960, 544);

    public final String modelName;
    public final String backendPref;
    public final float threshold;
    public final int numThreads;
    public final Context context;
    /** Detectors kept across frames, keyed by portrait orientation. */
    public final HashMap<Boolean, CrowdDetector> sessions;
    /**
     * Set when the GPU delegate cannot be built or its first inference fails, after which
     * createGpuSession returns null for every size; a missing model file does not set it.
     */
    public boolean gpuFailed;
    /**
     * Chosen backend: "nnapi", "gpu" or "cpu". Null until the first frame
     * has been probed.
     */
    public String cachedBackend;
    /** Set once NNAPI turned out unusable; it is not tried again. */
    public boolean nnapiFailed;
    /**
     * detect adds to these totals on every frame, timingSummary averages them, and close logs and
     * then resets them.
     */
    public int frameCount;
    public long preprocessNanos;
    public long inferNanos;
    public long decodeNanos;
    public Bitmap lastBitmap;
    public Object lastResult;

    public StudentBackend(Context context, String modelName, String backendPref) {
        this.modelName = modelName;
        this.threshold = 0.05f;
        this.backendPref = backendPref;
        this.numThreads = NUM_THREADS;
        // Only the application context is kept, and it is used for assets and the no-backup files
        // directory.
        this.context = context.getApplicationContext();
        this.sessions = new HashMap<>();
        // Below API level 27 NNAPI counts as failed from the start, so createNnapiSession never
        // tries it there.
        this.nnapiFailed = Build.VERSION.SDK_INT < 27;
        this.lastResult = CollectionsKt.emptyList();
    }

    @Override
    public final synchronized void close() {
        // The summary is logged only when at least one frame ran since the last reset.
        if (frameCount > 0) {
            Log.i("StudentBackend", timingSummary());
        }
        frameCount = 0;
        preprocessNanos = inferNanos = decodeNanos = 0;
        // After the map is cleared, the next detect builds a session again for each orientation;
        // cachedBackend is left as it is, so that rebuild skips probing.
        for (CrowdDetector session : sessions.values()) {
            session.close();
        }
        sessions.clear();
        lastBitmap = null;
    }

    public final ArrayList<Box> detect(Bitmap frame) {
        // Square frames count as landscape; for example, a 1080x1920 frame is portrait and gets
        // the 544x960 session.
        boolean portrait = frame.getHeight() > frame.getWidth();
        CrowdDetector session;
        // The instance lock guards the sessions map, and LOCK is taken inside it, so the order is
        // always this first and then LOCK.
        synchronized (this) {
            session = sessions.get(portrait);
            if (session == null) {
                Pair<Integer, Integer> size = portrait ? PORTRAIT_SIZE : LANDSCAPE_SIZE;
                int w = size.getFirst();
                int h = size.getSecond();
                synchronized (LOCK) {
                    // Any preference other than "auto" goes straight to selectSession as a choice
                    // string, for example "cpu-int8".
                    if (!backendPref.equals("auto")) {
                        session = selectSession(w, h, backendPref);
                    } else if (cachedBackend != null) {
                        session = selectSession(w, h, cachedBackend);
                    } else {
                        /* Probe on this frame's pixels. */
                        Pair<String, CrowdDetector> probed = probeBackend(w, h, frame);
                        cachedBackend = probed.getFirst();
                        session = probed.getSecond();
                    }
                }
                sessions.put(portrait, session);
            }
        }
        long t0 = System.nanoTime();
        // The scale that fillInput returns is passed to session.detect together with the frame's
        // size.
        double scale = session.fillInput(frame);
        long t1 = System.nanoTime();
        session.runInference();
        long t2 = System.nanoTime();
        ArrayList<Box> result = session.detect(scale, frame.getWidth(), frame.getHeight());
        long t3 = System.nanoTime();
        // Each stage's time is measured between the nanoTime stamps around it and added to its own
        // total.
        preprocessNanos += t1 - t0;
        inferNanos += t2 - t1;
        decodeNanos += t3 - t2;
        frameCount++;
        return result;
    }

    @Override
    public final RegionDetector createSession(Bitmap frame) {
        return new RegionDetector(this, frame, 1);
    }

    @Override
    public final String describe() {
        // Before the first detect or after close, the map is empty and "not loaded" is shown; with
        // both orientations loaded, either session may come first.
        CrowdDetector first = CollectionsKt.firstOrNull(sessions.values());
        String sessionName;
        if (first == null || (sessionName = first.modelName) == null) {
            sessionName = "not loaded";
        }
        return "Student " + modelName + " (" + sessionName + ")";
    }

    /**
     * A missing asset returns null so callers can try another name, while other I/O errors are
     * rethrown unchecked; the buffer starts at 8192 bytes or at the stream's available() count,
     * whichever is larger.
     */
    public static final byte[] loadAsset(StudentBackend self, String name) {
        try (InputStream is = self.context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream(Math.max(8192, is.available()));
            ByteStreamsKt.copyTo(is, out, 8192);
            return out.toByteArray();
        } catch (FileNotFoundException e) {
            return null;
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    public static final String perFrameMillis(long nanos, int frames) {
        // Average milliseconds per frame: 90,000,000 ns over 30 frames gives 90 / 30, printed as
        // "3.0".
        return String.format("%.1f", nanos / 1E06 / frames);
    }

    public final String modelFileName(int w, int h, boolean int8) {
        String suffix = int8 ? ".int8" : "";
        // For example, w 960, h 544 and int8 give "<modelName>.960x544.int8.tflite".
        return modelName + "." + w + "x" + h + suffix + ".tflite";
    }

    /** Builds a session for the given backend choice, falling back to the CPU. */
    public final CrowdDetector selectSession(int w, int h, String choice) {
        // Fallback order by choice: "cpu-int8" tries the INT8 CPU model, "nnapi" tries NNAPI and
        // then GPU, and "gpu" tries GPU; any other choice, or any failure, ends at the float CPU
        // model.
        CrowdDetector session = choice.equals("cpu-int8") ? createCpuSession(w, h, true) : null;
        if (session == null && choice.equals("nnapi")) {
            session = createNnapiSession(w, h);
        }
        if (session == null && (choice.equals("nnapi") || choice.equals("gpu"))) {
            session = createGpuSession(w, h);
        }
        if (session == null) {
            /* Last resort: the non-INT8 model on the CPU. */
            session = Objects.requireNonNull(createCpuSession(w, h, false));
        }
        return session;
    }

    public final CrowdDetector createCpuSession(int w, int h, boolean int8) {
        // Returns null only when the model file and its ".z" variant are both absent; no delegate
        // is attached, so null is passed in its place.
        ByteBuffer modelBuffer = loadModelBuffer(modelFileName(w, h, int8));
        if (modelBuffer == null) {
            return null;
        }
        Interpreter.Options options = new Interpreter.Options();
        options.setNumThreads(numThreads);
        return new CrowdDetector(
                this, w, h,
                new Interpreter(modelBuffer, options),
                null,
                int8 ? "CPU INT8" : "CPU");
    }

    /**
     * Run one session end to end (creation and one inference), closing
     * anything that fails, the bad delegate and the interpreter with it.
     * Returns null when the backend is unusable for this shape.
     */
    public final CrowdDetector tryCreateSession(
            int w, int h, ByteBuffer modelBuffer, Delegate delegate, String label) {
        // Declared outside the try so that the catch can close an interpreter built before the
        // failure.
        Interpreter interpreter = null;
        try {
            Interpreter.Options options = new Interpreter.Options();
            options.addDelegate(delegate);
            interpreter = new Interpreter(modelBuffer, options);
            CrowdDetector session = new CrowdDetector(this, w, h, interpreter, delegate, label);
            // One inference runs here, so a delegate that fails only at run time is rejected now
            // and not during detect.
            session.runInference();
            return session;
        } catch (Throwable e) {
            String problem = e.getMessage();
            Log.w("StudentBackend", label + " unusable for " + modelName + " " + w + "x" + h + ": " + problem);
            // The interpreter is closed before its delegate, and errors while closing are
            // swallowed so that null is still returned.
            if (interpreter != null) {
                try {
                    interpreter.close();
                } catch (Throwable ignored) {
                }
            }
            try {
                delegate.close();
            } catch (Throwable ignored) {
            }
            return null;
        }
    }

    public final CrowdDetector createNnapiSession(int w, int h) {
        if (nnapiFailed) {
            return null;
        }
        // NNAPI only ever runs the INT8 model file.
        String modelFile = modelFileName(w, h, /* int8= */true);
        ByteBuffer modelBuffer = loadModelBuffer(modelFile);
        if (modelBuffer == null) {
            /* No INT8 model: rule NNAPI out. */
            nnapiFailed = true;
            return null;
        }
        // The cache token joins the file name with the model's byte size, so a model file of a
        // different size gets its own cache entry.
        File modelDir = new File(context.getNoBackupFilesDir(), "litert-nnapi");
        modelDir.mkdirs();
        NnApiDelegate delegate;
        try {
            NnApiDelegate.Options opts = new NnApiDelegate.Options();
            opts.setCacheDir(null);
            opts.setModelToken(null);
            opts.setExecutionPreference(2);
            opts.setUseNnapiCpu(false);
            opts.setCacheDir(modelDir.getAbsolutePath());
            opts.setModelToken(modelFile + "-" + modelBuffer.capacity());
            delegate = new NnApiDelegate(opts);
            // This call sits inside the try, so a failure here also marks NNAPI as failed.
            TensorFlowLite.init();
        } catch (Throwable e) {
            Log.w("StudentBackend", "no NNAPI delegate: " + e.getMessage());
            nnapiFailed = true;
            return null;
        }
        CrowdDetector session = tryCreateSession(w, h, modelBuffer, delegate, "NNAPI INT8");
        // Any failed NNAPI attempt sets nnapiFailed, so later calls on this instance return null
        // at once.
        if (session == null) {
            nnapiFailed = true;
        }
        return session;
    }

    /**
     * Measures GPU and NNAPI on the given frame, checks NNAPI's output against
     * the CPU INT8 model and caches the winner per device.
     */
    public final Pair<String, CrowdDetector> probeBackend(int w, int h, Bitmap frame) {
        File dir = new File(context.getNoBackupFilesDir(), "student-accel");
        dir.mkdirs();
        // This is the same "<deviceTag>.txt" file that readCachedBackend reads.
        File cacheFile = new File(dir, deviceTag() + ".txt");
        File probingFile = new File(dir, deviceTag() + ".probing");
        /* A backend chosen in an earlier run is used straight away. */
        String cached = readCachedBackend(dir);
        if (cached != null) {
            return new Pair<>(cached, selectSession(w, h, cached));
        }
        // The marker is written just before NNAPI is built and deleted after it is checked, so
        // finding it here means an earlier process stopped in between.
        if (probingFile.exists()) {
            /* The marker is left over from an NNAPI probe that never
             * finished: rule NNAPI out. */
            probingFile.delete();
            // Writing "gpu" here makes later runs take the cached path; selectSession still falls
            // back to the CPU if GPU fails, even though "gpu" is returned.
            FilesKt.writeText(cacheFile, "gpu (an NNAPI probe never finished)\n", Charsets.UTF_8);
            Log.w("StudentBackend", modelName + ": an NNAPI probe never finished, NNAPI ruled out");
            return new Pair<>("gpu", selectSession(w, h, "gpu"));
        }
        // GPU is timed before the marker exists, so a failure during the GPU step is never blamed
        // on NNAPI.
        CrowdDetector gpu = createGpuSession(w, h);
        Double gpuMean = gpu != null ? gpu.medianLatency(frame) : null;
        /* The marker stays on disk while NNAPI is built and checked. */
        FilesKt.writeText(probingFile, "", Charsets.UTF_8);
        CrowdDetector nnapi = createNnapiSession(w, h);
        Pair<Boolean, String> nnapiVerdict = null;
        if (nnapi != null) {
            // The reference is the CPU interpreter on the same INT8 file at NNAPI's own size.
            CrowdDetector cpu = createCpuSession(nnapi.width, nnapi.height, true);
            if (cpu == null) {
                nnapiVerdict = new Pair<>(false, "no INT8 file");
            } else {
                try {
                    /* Run the same frame through both interpreters. */
                    double scale = cpu.fillInput(frame);
                    nnapi.fillInput(frame);
                    cpu.runInference();
                    nnapi.runInference();
                    double rawDiff = nnapi.meanAbsDiff(cpu);
                    ArrayList<Box> cpuHeads = new ArrayList<>();
                    for (Box b : cpu.detect(scale, frame.getWidth(), frame.getHeight())) {
                        // Only boxes that score at least 0.3 are compared.
                        if (b.score >= 0.3f) {
                            cpuHeads.add(b);
                        }
                    }
                    ArrayList<Box> nnHeads = new ArrayList<>();
                    for (Box b : nnapi.detect(scale, frame.getWidth(), frame.getHeight())) {
                        if (b.score >= 0.3f) {
                            nnHeads.add(b);
                        }
                    }
                    int agree = 0;
                    // Each CPU head counts at most once, because the loop breaks at the first
                    // NNAPI box with an IoU of at least 0.7, while one NNAPI box may match several
                    // CPU heads.
                    for (Box head : cpuHeads) {
                        for (Box other : nnHeads) {
                            if (other.iou(head) >= 0.7) {
                                agree++;
                                if (agree < 0) {
                                    CollectionsKt.throwCountOverflow();
                                }
                                break;
                            }
                        }
                    }
                    /* NNAPI passes when its raw output stays close and it finds
                     * at least 90% of the CPU heads. */
                    boolean ok = rawDiff <= 2.0 && agree >= cpuHeads.size() * 0.9;
                    nnapiVerdict = new Pair<>(
                            ok,
                            "NNAPI vs XNNPACK: " + agree + "/" + cpuHeads.size() + " heads, mean "
                                    + String.format("%.2f", rawDiff) + " steps" + (ok ? "" : ", rejected"));
                } finally {
                    // The reference is closed even if the comparison throws; such an exception
                    // leaves the marker on disk, so the next probe rules NNAPI out.
                    cpu.close();
                }
            }
        }
        // NNAPI is timed only when it passed the comparison.
        Double nnapiMean = (nnapi != null && nnapiVerdict != null && nnapiVerdict.getFirst())
                ? nnapi.medianLatency(frame) : null;
        probingFile.delete();
        Pair<String, CrowdDetector> chosen;
        // NNAPI wins only when it is strictly faster than GPU or GPU is unavailable, so a tie goes
        // to GPU; for example, gpu 12.0 ms against nnapi 9.5 ms picks nnapi.
        if (nnapi != null && nnapiMean != null && (gpuMean == null || nnapiMean < gpuMean)) {
            chosen = new Pair<>("nnapi", nnapi);
        } else if (gpu != null) {
            chosen = new Pair<>("gpu", gpu);
        } else {
            chosen = new Pair<>("cpu", Objects.requireNonNull(createCpuSession(w, h, false)));
        }
        // The losing sessions are closed, and the winner is returned open for detect to store.
        for (CrowdDetector session : CollectionsKt.listOf(gpu, nnapi)) {
            if (session != null && session != chosen.getSecond()) {
                session.close();
            }
        }
        // The backend name comes first and is followed by a space, which is where
        // readCachedBackend cuts, for example "nnapi (gpu 12.0 ms, nnapi 9.5 ms; NNAPI vs XNNPACK:
        // 18/20 heads, mean 0.40 steps)".
        String summary = chosen.getFirst()
                + " (gpu " + (gpuMean != null ? String.format(Locale.ROOT, "%.1f ms", gpuMean) : "-")
                + ", nnapi " + (nnapiMean != null ? String.format(Locale.ROOT, "%.1f ms", nnapiMean) : "-")
                + "; " + (nnapiVerdict != null ? nnapiVerdict.getSecond() : "no INT8 file or no NNAPI") + ")";
        FilesKt.writeText(cacheFile, summary + "\n", Charsets.UTF_8);
        Log.i("StudentBackend", modelName + " on " + Build.MODEL + ": " + summary);
        return new Pair<>(chosen.getFirst(), chosen.getSecond());
    }

    public final CrowdDetector createGpuSession(int w, int h) {
        if (gpuFailed) {
            return null;
        }
        // GPU runs the float model file, and a missing file returns null without setting
        // gpuFailed.
        String modelFile = modelFileName(w, h, /* int8= */ false);
        ByteBuffer modelBuffer = loadModelBuffer(modelFile);
        if (modelBuffer == null) {
            return null;
        }
        File cacheDir = new File(context.getNoBackupFilesDir(), "litert-gpu");
        cacheDir.mkdirs();
        GpuDelegate delegate;
        try {
            GpuDelegateFactory.Options opts = new GpuDelegate.Options();
            opts.setInferencePreference(1);
            String serializationDir = cacheDir.getAbsolutePath();
            // As with NNAPI, the serialization token pairs the file name with the model's byte
            // size.
            opts.setSerializationParams(serializationDir, modelFile + "-" + modelBuffer.capacity());
            delegate = new GpuDelegate(opts);
        } catch (Throwable e) {
            Log.w("StudentBackend", "no GPU delegate: " + e.getMessage());
            gpuFailed = true;
            return null;
        }
        CrowdDetector session = tryCreateSession(w, h, modelBuffer, delegate, "GPU");
        if (session == null) {
            gpuFailed = true;
        }
        return session;
    }

    /** Model name plus a hash of the build fingerprint. */
    public final String deviceTag() {
        // A change in the build fingerprint gives a new tag, so the cache, marker and prepared
        // files from before are no longer found and probing runs again.
        String hash = Integer.toHexString(Build.FINGERPRINT.hashCode());
        return modelName + "-" + hash;
    }

    /** Loads the asset, or its ".z" variant, into a direct native-order buffer. */
    public final ByteBuffer loadModelBuffer(String name) {
        byte[] bytes = loadAsset(this, name);
        if (bytes == null) {
            // The ".z" bytes are used as they are, with nothing decompressed here.
            bytes = loadAsset(this, name + ".z");
            if (bytes == null) {
                return null;
            }
        }
        // The direct buffer in native order is filled and then rewound so that its position is 0;
        // its capacity equals the file's size, which is what the delegate cache tokens use.
        ByteBuffer buffer = ByteBuffer.allocateDirect(bytes.length).order(ByteOrder.nativeOrder()).put(bytes);
        buffer.rewind();
        return buffer;
    }

    /**
     * Builds every session the backend preference can ask for, once per
     * device and preference; a marker file skips this on later calls.
     */
    public final void prepare() {
        synchronized (LOCK) {
            File dir = new File(context.getNoBackupFilesDir(), "student-accel");
            dir.mkdirs();
            // There is one marker per device tag and preference, written only after every size was
            // tried, so an interrupted prepare runs again; it is still written when every session
            // failed.
            File prepared = new File(dir, deviceTag() + "-" + backendPref + ".prepared");
            if (prepared.isFile()) {
                return;
            }
            long started = System.currentTimeMillis();
            /* NNAPI is skipped while an unfinished probe marker exists. */
            File probingFile = new File(dir, deviceTag() + ".probing");
            boolean probing = probingFile.exists();
            Iterable<String> warmBackends;
            if (backendPref.equals("auto")) {
                String cached = readCachedBackend(dir);
                // "auto" with no cached choice warms both GPU and NNAPI; entries such as "cpu" or
                // "cpu-int8" match neither branch below and warm nothing.
                warmBackends = cached != null ? CollectionsKt.listOf(cached) : CollectionsKt.listOf("gpu", "nnapi");
            } else {
                warmBackends = CollectionsKt.listOf(backendPref);
            }
            ArrayList<String> warmList = new ArrayList<>();
            for (String backend : warmBackends) {
                // NNAPI is left out if a probe marker already existed when prepare started.
                if (backend.equals("nnapi") && probing) {
                    continue;
                }
                warmList.add(backend);
            }
            for (Pair<Integer, Integer> size : CollectionsKt.listOf(PORTRAIT_SIZE, LANDSCAPE_SIZE)) {
                int w = size.getFirst();
                int h = size.getSecond();
                for (String backend : warmList) {
                    if (backend.equals("gpu")) {
                        CrowdDetector session = createGpuSession(w, h);
                        if (session != null) {
                            // Only the side effects remain, namely what the delegates wrote to
                            // their cache directories and the failure flags on this instance.
                            session.close();
                        }
                    } else if (backend.equals("nnapi")) {
                        // As in probeBackend, the marker brackets the NNAPI build, so a process
                        // that dies inside it leaves the marker and NNAPI is ruled out later.
                        FilesKt.writeText(probingFile, "", Charsets.UTF_8);
                        CrowdDetector session = createNnapiSession(w, h);
                        if (session != null) {
                            session.close();
                        }
                        probingFile.delete();
                    }
                }
            }
            FilesKt.writeText(prepared, "", Charsets.UTF_8);
            long elapsed = System.currentTimeMillis() - started;
            Log.i(
                    "StudentBackend",
                    modelName + " prepared (" + CollectionsKt.joinToString(warmList, ", ", "", "", -1, "...", null) + ") in " + elapsed + " ms");
        }
    }

    public final String timingSummary() {
        // Dividing by at least 1 avoids division by zero, while the printed frame count stays at
        // its real value, which may be 0.
        int frames = Math.max(1, frameCount);
        return describe() + ": " + frameCount + " frames, prep " + perFrameMillis(preprocessNanos, frames)
                + " + infer " + perFrameMillis(inferNanos, frames) + " + decode " + perFrameMillis(decodeNanos, frames)
                + " ms/frame";
    }

    /** Returns the backend cached for this device, or null when there is none. */
    public final String readCachedBackend(File dir) {
        File cacheFile = new File(dir, deviceTag() + ".txt");
        if (!cacheFile.isFile()) {
            return null;
        }
        String text;
        try (InputStreamReader reader = new InputStreamReader(new FileInputStream(cacheFile), Charsets.UTF_8)) {
            text = TextStreamsKt.readText(reader);
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
        // Only the first word counts, so "gpu (an NNAPI probe never finished)" reads as "gpu".
        int space = text.indexOf(' ');
        if (space != -1) {
            text = text.substring(0, space);
        }
        // An unknown first word returns null, so the caller probes again.
        return CollectionsKt.listOf("gpu", "nnapi", "cpu").contains(text) ? text : null;
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the checked exception passes through
        // undeclared; the RuntimeException return type lets callers write "throw sneakyThrow(e)",
        // although the method never returns.
        throw (T) thrown;
    }

}
