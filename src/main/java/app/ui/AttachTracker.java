/*
 * Counts the users of a view's attach listener and view tags; DisposeAction kind 4 counts one down
 * and, at zero, clears both tags and removes attachListener from the view.
 */
package app.ui;

import android.view.View;

public final class AttachTracker {
    public int attachCount;
    public View.OnAttachStateChangeListener attachListener;
}
