/*
 * Sets the view tag kept under R.id.tag_on_apply_window_listener (null clears it).
 */
package app.ui;

import android.view.View;
import com.zenririx.R;

public final class TagSetter {
    private TagSetter() {
    }

    public static void set(View view, Object value) {
        view.setTag(R.id.tag_on_apply_window_listener, value);
    }
}
