/*
 * Exercises DisposeAction with four kind numbers: 4 on a view shared through an AttachTracker, 2
 * on memory callbacks, 1 on an ObserverHost and 5 on an ItemHost. Each case builds its target,
 * calls dispose and checks what is left. For kind 4 the tracker's attachCount acts as a user
 * count: only the dispose that brings it to zero clears the view's tags and the tracker's own
 * listener.
 */
package app.trim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import app.ui.AttachTracker;
import app.ui.ItemHost;
import app.ui.Observer;
import app.ui.ObserverHost;
import com.zenririx.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DisposeActionTest {
    @Test
    public void lastUserOfTheViewClearsItsTagsAndAttachListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View view = new View(activity);
        // Attach counts per listener: slot 0 for the tracker's listener, slot 1 for one it does
        // not own.
        int[] attached = new int[2];
        AttachTracker tracker = new AttachTracker();
        // Two users share the view, so the first dispose should leave everything in place.
        tracker.attachCount = 2;
        tracker.attachListener = listener(attached, 0);
        view.addOnAttachStateChangeListener(tracker.attachListener);
        view.addOnAttachStateChangeListener(listener(attached, 1));
        view.setTag(R.id.tag_on_apply_window_listener, "insets");
        view.setTag(R.id.tag_window_insets_animation_callback, "animation");

        // One of two users leaves: the count drops to 1 and both tags survive.
        new DisposeAction(tracker, 4, view).dispose();
        assertEquals(1, tracker.attachCount);
        assertEquals("insets", view.getTag(R.id.tag_on_apply_window_listener));
        assertEquals("animation", view.getTag(R.id.tag_window_insets_animation_callback));

        // The last user leaves: the count reaches 0 and both tags are removed.
        new DisposeAction(tracker, 4, view).dispose();
        assertEquals(0, tracker.attachCount);
        assertNull(view.getTag(R.id.tag_on_apply_window_listener));
        assertNull(view.getTag(R.id.tag_window_insets_animation_callback));
        activity.setContentView(view);
        // Running the main looper lets the attach callbacks fire before the counts are read.
        shadowOf(Looper.getMainLooper()).idle();
        // Only the listener the tracker does not own still hears the attach.
        assertEquals(0, attached[0]);
        assertEquals(1, attached[1]);
    }

    @Test
    public void otherKindsUnregisterCallbacksRemoveObserversOrItems() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int[] trims = new int[1];
        ComponentCallbacks2 callbacks = new ComponentCallbacks2() {
            @Override public void onTrimMemory(int level) { trims[0]++; }
            @Override public void onConfigurationChanged(Configuration c) { }
            @Override public void onLowMemory() { }
        };
        activity.getApplicationContext().registerComponentCallbacks(callbacks);
        // This trim arrives before dispose and is counted; the one after dispose must not be, so
        // the total stays 1.
        activity.getApplication().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_COMPLETE);
        // Given the activity, kind 2 unregisters from the application it was registered with.
        new DisposeAction(activity, 2, callbacks).dispose();
        activity.getApplication().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_COMPLETE);
        assertEquals(1, trims[0]);

        ObserverHost host = new ObserverHost();
        Observer observer = new Observer() { };
        host.registry.add(observer);
        // Kind 1 takes the observer out of the host's registry.
        new DisposeAction(host, 1, observer).dispose();
        assertTrue(host.registry.isEmpty());

        ItemHost items = new ItemHost();
        items.items.add("item");
        // Kind 5 removes the given item from the host's list.
        new DisposeAction(items, 5, "item").dispose();
        assertTrue(items.items.isEmpty());
    }

    private static View.OnAttachStateChangeListener listener(int[] counts, int slot) {
        // Counts attach calls into counts[slot]; detach calls are ignored.
        return new View.OnAttachStateChangeListener() {
            @Override public void onViewAttachedToWindow(View v) { counts[slot]++; }
            @Override public void onViewDetachedFromWindow(View v) { }
        };
    }
}
