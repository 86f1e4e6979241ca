package app.canvas;

import androidx.compose.ui.graphics.ColorKt;

/**
 * The theme's two base colours (packed Compose colours): primary is the dark ground of the
 * background and surfaces, secondary the light colour of the accent and of text on that ground.
 */
public final class LayerFlags {
    private LayerFlags() {
    }

    public static final long primary = ColorKt.Color(0xFF101418L);

    public static final long secondary = ColorKt.Color(0xFFF2F4F7L);
}
