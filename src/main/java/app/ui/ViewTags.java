/*
 * Sets the view tag kept under tagKey, R.id.tag_window_insets_animation_callback (null clears it).
 */
package app.ui;

import android.view.View;
import com.zenririx.R;

public final class ViewTags {
    private ViewTags() {
    }

    public static final int tagKey = R.id.tag_window_insets_animation_callback;

    public static void set(View view, Object value) {
        view.setTag(tagKey, value);
    }
}
