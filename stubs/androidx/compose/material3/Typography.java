// Stand-in for androidx.compose.material3.Typography (Compose Material 3 for Android is not served
// here): the 15 text styles in the order of Material 3's constructor; z.S_2 keeps the three the app
// reads.
package androidx.compose.material3;

import androidx.compose.ui.text.TextStyle;

public final class Typography extends z.S_2 {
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
        super(titleMedium, labelMedium, labelSmall);
    }
}
