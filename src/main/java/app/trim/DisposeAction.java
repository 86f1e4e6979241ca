/*
 * Undoes one registration made by a Compose effect when that effect is disposed. kind picks the
 * registration, target is the object it was made on and value is what was registered. Kind 0
 * removes a lifecycle observer and kind 1 removes an observer from a host registry. Kinds 2 and 3
 * unregister component callbacks, and kind 4 clears a view's tags and attach listener. Every other
 * kind drops value from a host's item list. Each case returns at once, so exactly one branch runs
 * per dispose.
 */
package app.trim;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.view.View;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.lifecycle.Lifecycle;
import app.lifecycle.LifecycleEffect;
import app.ui.AttachTracker;
import app.ui.ItemHost;
import app.ui.Observer;
import app.ui.ObserverHost;
import app.ui.TagSetter;
import app.ui.ViewTags;

public final class DisposeAction implements DisposableEffectResult {
    public final int kind;
    public final Object target;
    public final Object value;

    public DisposeAction(Object target, int kind, Object value) {

        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void dispose() {
        Object value = this.value;
        Object target = this.target;
        switch (this.kind) {
            case 0: {
                LifecycleEffect observer = (LifecycleEffect) value;
                ((Lifecycle) target).removeObserver(observer);
                return;
            }
            case 1: {
                ((ObserverHost) target).registry.remove((Observer) value);
                return;
            }
            // Kinds 2 and 3 do the same thing, and both unregister from the application context
            // rather than from target itself.
            case 2:
                ((Context) target).getApplicationContext().unregisterComponentCallbacks((ComponentCallbacks2) value);
                return;
            case 3:
                ((Context) target).getApplicationContext().unregisterComponentCallbacks((ComponentCallbacks2) value);
                return;
            case 4: {
                AttachTracker tracker = (AttachTracker) target;
                // Clean up only when the last attachment goes away.
                if (--tracker.attachCount == 0) {
                    // Reached only once attachCount falls to zero. For example, with a count of 2
                    // the first dispose only lowers it to 1 and leaves the tags and the listener
                    // in place.
                    View view = (View) value;
                    TagSetter.set(view, null);
                    ViewTags.set(view, null);
                    view.removeOnAttachStateChangeListener(tracker.attachListener);
                }
                return;
            }
            // Any kind other than 0 to 4 removes value from the host's item list.
            default: {
                ((ItemHost) target).items.remove(value);
                return;
            }
        }
    }
}
