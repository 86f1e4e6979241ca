package app.canvas;

import androidx.compose.ui.graphics.ColorKt;

/**
 * The theme's two base colours (packed Compose colours): dark is the ground of the
 * background and surfaces, light the colour of the accent and of text on that ground.
 */
public final class BaseColors {
    private BaseColors() {
    }

    public static final long dark = ColorKt.Color(0xFF101418L);

    public static final long light = ColorKt.Color(0xFFF2F4F7L);
}
