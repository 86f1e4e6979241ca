// Stand-in for androidx.compose.material3.Typography (Compose Material 3 for Android is not served
// here): the 15 text styles in the order of Material 3's constructor, of which it keeps the three the
// app reads.
package androidx.compose.material3;

import androidx.compose.ui.text.TextStyle;

public final class Typography {
    private final TextStyle titleMedium;
    private final TextStyle labelMedium;
    private final TextStyle labelSmall;

    public Typography(
            TextStyle displayLarge,
            TextStyle displayMedium,
            TextStyle displaySmall,
            TextStyle headlineLarge,
            TextStyle headlineMedium,
            TextStyle headlineSmall,
            TextStyle titleLarge,
            TextStyle titleMedium,
            TextStyle titleSmall,
            TextStyle bodyLarge,
            TextStyle bodyMedium,
            TextStyle bodySmall,
            TextStyle labelLarge,
            TextStyle labelMedium,
            TextStyle labelSmall) {
        this.titleMedium = titleMedium;
        this.labelMedium = labelMedium;
        this.labelSmall = labelSmall;
    }

    public TextStyle getTitleMedium() {
        return titleMedium;
    }

    public TextStyle getLabelMedium() {
        return labelMedium;
    }

    public TextStyle getLabelSmall() {
        return labelSmall;
    }
}
