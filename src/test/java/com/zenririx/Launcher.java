package com.zenririx;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;

import androidx.compose.ui.node.LayoutNode;
import androidx.compose.ui.platform.ComposeHost;
import app.media.ui.BatchQueue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowLog;

import scenes.Screens;

/**
 * Starts the app: MainActivity under Robolectric, its screen printed as indented text. Then, for
 * each step of the system property {@code steps} (separated by ';'), it does the host's part and
 * prints the screen again, with the app's log lines (INFO and up) of that step:
 * <ul>
 * <li>{@code tap LABEL}: the user's touch on the node showing LABEL (a button is pressed);</li>
 * <li>{@code pick FILE...}: the system photo picker's answer to the app's open pick request, the
 *     files served as content Uris ({@link PickerProvider}); with no file, the user backs out of it;</li>
 * <li>{@code drag NODE x1 x2}: a one-finger drag across the node showing NODE, x in px;</li>
 * <li>{@code tap NODE at x}: a tap at x (px), half-way down the node;</li>
 * <li>{@code pinch NODE x1 x2 x3 x4}: two fingers on the node, from x1 and x2 to x3 and x4 (px);</li>
 * <li>{@code wait}: lets background work finish (the screen unchanged for 2 s, no coroutine
 *     worker running and the batch queue done); the services the app started are run meanwhile.</li>
 * </ul>
 * A NODE is the text or content description it shows, or its kind and size as printed (for
 * example {@code Canvas [288x64]}).
 * With the system property {@code share} (files separated by spaces) the activity starts as another
 * app's share opens it: ACTION_SEND with one file, ACTION_SEND_MULTIPLE with several.
 * Run: {@code mvn -B -q test -Dtest=Launcher -Dsteps='tap Pick a photo or video; pick /tmp/a.jpg'}.
 * Its name does not end in Test, so {@code mvn test} does not run it.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    private static final long QUIET_MS = 2000, WAIT_LIMIT_MS = 600_000;

    private final List<ShadowActivity.IntentForResult> open = new ArrayList<>();
    private int logsShown;

    @Test
    public void run() throws Exception {
        PickerProvider.register();
        // As on a device, a file that holds no image decodes to nothing.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        logsShown = ShadowLog.getLogs().size();
        Activity activity = Robolectric.buildActivity(MainActivity.class, shareIntent(System.getProperty("share", ""))).setup().get();
        ComposeHost host = ComposeHost.of(activity);
        show("start", activity, host);
        for (String step : System.getProperty("steps", "").split(";")) {
            step = step.trim();
            if (!step.isEmpty()) {
                perform(step, activity, host);
                show(step, activity, host);
            }
        }
    }

    private void perform(String step, Activity activity, ComposeHost host) throws InterruptedException {
        String[] words = step.split("\\s+");
        String rest = step.substring(words[0].length()).trim();
        switch (words[0]) {
            case "tap":
                if (rest.matches(".* at [0-9.]+")) {
                    LayoutNode node = node(host, rest.substring(0, rest.lastIndexOf(" at ")));
                    host.tap(node, Float.parseFloat(words[words.length - 1]), Math.max(node.getHeight(), 0) / 2f);
                } else {
                    host.click(node(host, rest));
                }
                break;
            case "pinch": {
                float[] x = new float[4];
                for (int i = 0; i < 4; i++) {
                    x[i] = Float.parseFloat(words[words.length - 4 + i]);
                }
                pinch(host, node(host, String.join(" ", Arrays.copyOfRange(words, 1, words.length - 4))), x[0], x[1], x[2], x[3]);
                break;
            }
            case "pick": {
                List<File> files = new ArrayList<>();
                for (int i = 1; i < words.length; i++) {
                    files.add(new File(words[i]));
                }
                answerPick(activity, open, files);
                break;
            }
            case "drag": {
                if (words.length < 4) {
                    throw new IllegalArgumentException("drag NODE x1 x2: " + step);
                }
                float x1 = Float.parseFloat(words[words.length - 2]);
                float x2 = Float.parseFloat(words[words.length - 1]);
                String label = String.join(" ", Arrays.copyOfRange(words, 1, words.length - 2));
                LayoutNode node = node(host, label);
                float y = Math.max(node.getHeight(), 0) / 2f;
                host.drag(node, x1, y, x2, y);
                break;
            }
            case "wait":
                waitQuiet(host);
                break;
            default:
                throw new IllegalArgumentException("unknown step \"" + step + "\" (pick FILE..., tap LABEL, drag NODE x1 x2, wait)");
        }
        settle(host);
    }

    /** What another app's share sends: the files as content Uris, or no intent for no file. */
    private static Intent shareIntent(String files) {
        ArrayList<Uri> uris = new ArrayList<>();
        String type = null;
        for (String name : files.trim().split("\\s+")) {
            if (!name.isEmpty()) {
                String fileType = PickerProvider.typeOf(name);
                type = type == null || type.equals(fileType) ? fileType : "*/*";
                uris.add(PickerProvider.uriOf(new File(name)));
            }
        }
        if (uris.isEmpty()) {
            return null;
        }
        Intent intent = new Intent(uris.size() == 1 ? Intent.ACTION_SEND : Intent.ACTION_SEND_MULTIPLE).setType(type)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return uris.size() == 1 ? intent.putExtra(Intent.EXTRA_STREAM, uris.get(0)) : intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
    }

    private static LayoutNode node(ComposeHost host, String text) {
        LayoutNode node = host.findByText(text) != null ? host.findByText(text) : byKindAndSize(host.getRoot(), text);
        if (node == null) {
            throw new IllegalStateException("nothing on the screen shows \"" + text + "\":\n" + host.print());
        }
        return node;
    }

    /** Two fingers half-way down the node, moved in 10 steps from x1 and x2 to x3 and x4 (px), then lifted. */
    static void pinch(ComposeHost host, LayoutNode node, float x1, float x2, float x3, float x4) {
        float y = Math.max(node.getHeight(), 0) / 2f;
        host.down(node, 0, x1, y);
        host.down(node, 1, x2, y);
        for (int i = 1; i <= 10; i++) {
            host.move(node, 0, x1 + (x3 - x1) * i / 10f, y);
            host.move(node, 1, x2 + (x4 - x2) * i / 10f, y);
        }
        host.up(node, 0, x3, y);
        host.up(node, 1, x4, y);
    }

    /** The first node (depth first) whose kind and size print as {@code head}, e.g. "Canvas [288x64]". */
    static LayoutNode byKindAndSize(LayoutNode root, String head) {
        return ComposeHost.find(root, node -> node.hasSize()
                && head.equals(node.getKind() + " [" + node.getWidth() + "x" + node.getHeight() + "]"));
    }

    /** Runs what the main thread has queued and lets the screen catch up. */
    static void settle(ComposeHost host) {
        shadowOf(Looper.getMainLooper()).idle();
        host.settle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The system picker's answer to the latest open pick request: the files as its content Uris
     * (one in the data of a single pick, all in the clip data of a multiple pick).
     */
    static void answerPick(Activity activity, List<ShadowActivity.IntentForResult> open, List<File> files) {
        collect(activity, open);
        ShadowActivity.IntentForResult request = null;
        for (ShadowActivity.IntentForResult each : open) {
            if (MediaStore.ACTION_PICK_IMAGES.equals(each.intent.getAction())) {
                request = each;
            }
        }
        if (request == null) {
            throw new IllegalStateException("the app has no pick request open");
        }
        open.remove(request);
        if (files.isEmpty()) {
            shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
            return;
        }
        boolean several = request.intent.hasExtra(MediaStore.EXTRA_PICK_IMAGES_MAX);
        if (!several && files.size() > 1) {
            throw new IllegalArgumentException("this picker takes one file, not " + files.size());
        }
        String allowed = request.intent.getType();
        List<Uri> uris = new ArrayList<>();
        for (File file : files) {
            String type = PickerProvider.typeOf(file.getName());
            if (!file.isFile() || type == null) {
                throw new IllegalArgumentException(file + " is not a photo or video file the picker can offer");
            }
            if (allowed != null && !type.startsWith(allowed.substring(0, allowed.indexOf('/')))) {
                throw new IllegalArgumentException("this picker offers " + allowed + " only, not " + file);
            }
            uris.add(PickerProvider.uriOf(file));
        }
        Intent result = new Intent();
        if (several) {
            ClipData clip = ClipData.newRawUri(null, uris.get(0));
            for (int i = 1; i < uris.size(); i++) {
                clip.addItem(new ClipData.Item(uris.get(i)));
            }
            result.setClipData(clip);
        } else {
            result.setData(uris.get(0));
        }
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, result);
    }

    /**
     * Moves the activities the app started for a result since the last call into open (an activity
     * started without asking for a result, such as the share chooser, is not waited on).
     */
    static void collect(Activity activity, List<ShadowActivity.IntentForResult> open) {
        for (ShadowActivity.IntentForResult next; (next = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
            if (next.requestCode >= 0) {
                open.add(next);
            }
        }
    }

    /** Until the screen stays the same for QUIET_MS and no coroutine worker thread is in a task. */
    static void waitQuiet(ComposeHost host) throws InterruptedException {
        long start = System.currentTimeMillis(), quietSince = start;
        String last = host.print();
        while (System.currentTimeMillis() - start < WAIT_LIMIT_MS) {
            Thread.sleep(50);
            runServices();
            settle(host);
            String now = host.print();
            long t = System.currentTimeMillis();
            if (!now.equals(last) || workersRunning() || batchRunning()) {
                last = now;
                quietSince = t;
            } else if (t - quietSince >= QUIET_MS) {
                return;
            }
        }
    }

    private static ServiceController<BatchService> service;
    private static Object serviceApp;
    private static int starts;

    /**
     * The host's part of a started service (Robolectric only records startService): each recorded
     * BatchService intent goes to the running service's onStartCommand, or to a new one once the
     * last has stopped itself (that one is destroyed first).
     */
    static void runServices() {
        if (serviceApp != RuntimeEnvironment.getApplication()) {
            // A new test's application: the last one's service is gone with it.
            service = null;
            serviceApp = RuntimeEnvironment.getApplication();
        }
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (!BatchService.class.getName().equals(intent.getComponent().getClassName())) {
                continue;
            }
            if (service != null && shadowOf(service.get()).isStoppedBySelf()) {
                service.destroy();
                service = null;
            }
            if (service == null) {
                service = Robolectric.buildService(BatchService.class, intent).create();
            }
            service.withIntent(intent).startCommand(0, ++starts);
        }
    }

    /** Whether a service was started and the batch queue has work left or the service has not stopped yet. */
    static boolean batchRunning() {
        return service != null && (BatchQueue.hasActive() || !shadowOf(service.get()).isStoppedBySelf());
    }

    /** Runs the services the app starts until one has and the batch queue is done (at most WAIT_LIMIT_MS). */
    static void runBatch() throws InterruptedException {
        long end = System.currentTimeMillis() + WAIT_LIMIT_MS;
        do {
            Thread.sleep(20);
            runServices();
        } while ((service == null || batchRunning()) && System.currentTimeMillis() < end);
    }

    /** Whether a coroutine worker thread is inside a task (running, or blocked waiting for another thread). */
    private static boolean workersRunning() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            if (thread.getKey().getName().startsWith("DefaultDispatcher-worker")) {
                for (StackTraceElement frame : thread.getValue()) {
                    if (frame.getMethodName().equals("runSafely")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** What the system chooser the app opened offers: its title and the intent it offers to send. */
    @SuppressWarnings("deprecation")
    static String describeChooser(Intent chooser) {
        Intent offered = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Object stream = Intent.ACTION_SEND_MULTIPLE.equals(offered.getAction())
                ? offered.getParcelableArrayListExtra(Intent.EXTRA_STREAM) : offered.getParcelableExtra(Intent.EXTRA_STREAM);
        return "[system chooser open: \"" + chooser.getCharSequenceExtra(Intent.EXTRA_TITLE) + "\", "
                + offered.getAction().replace("android.intent.action.", "") + " " + offered.getType() + " "
                + (stream != null ? stream : offered.getData())
                + ((offered.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0 ? ", read granted" : "") + "]";
    }

    private void show(String step, Activity activity, ComposeHost host) {
        StringBuilder out = new StringBuilder("== ").append(step).append('\n').append(host.print());
        collect(activity, open);
        for (ShadowActivity.IntentForResult request : open) {
            Intent intent = request.intent;
            if (MediaStore.ACTION_PICK_IMAGES.equals(intent.getAction())) {
                out.append("[system photo picker open: ")
                        .append(intent.getType() != null ? intent.getType() : "photos and videos")
                        .append(intent.hasExtra(MediaStore.EXTRA_PICK_IMAGES_MAX) ? ", one or more" : ", one")
                        .append("]\n");
            } else {
                String[] permissions = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
                out.append("[system dialog open: ")
                        .append(permissions != null ? "permission " + Arrays.toString(permissions) : intent.toString())
                        .append("]\n");
            }
        }
        Intent chooser = Screens.chooser(activity);
        if (chooser != null) {
            out.append(describeChooser(chooser)).append('\n');
        }
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (; logsShown < logs.size(); logsShown++) {
            ShadowLog.LogItem item = logs.get(logsShown);
            if (item.type >= Log.INFO) {
                out.append("log ").append("VDIWEA".charAt(item.type - Log.VERBOSE)).append('/').append(item.tag)
                        .append(": ").append(item.msg).append('\n');
            }
        }
        System.out.print(out);
        System.out.flush();
    }
}
