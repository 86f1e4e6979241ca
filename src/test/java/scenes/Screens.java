package scenes;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.compose.ui.platform.ComposeHost;

import java.io.File;

/** What the app shows: the output its result screen names, and the system chooser it opened. */
public final class Screens {
    private Screens() {}

    /** The output the result screen shows (its name is the first text). */
    public static File shownOutput(Activity activity, ComposeHost host) {
        String screen = host.print();
        assertTrue(screen, screen.contains("Text \"Share\"") && screen.contains("Text \"Save\""));
        String name = screen.substring(screen.indexOf("Text \"zenririx-") + 6);
        return new File(activity.getCacheDir(), name.substring(0, name.indexOf('"')));
    }

    /** The system chooser the app opened last, or null (other activities it started are passed over). */
    public static Intent chooser(Activity activity) {
        Intent found = null;
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (Intent.ACTION_CHOOSER.equals(started.getAction())) found = started;
        }
        return found;
    }
}
