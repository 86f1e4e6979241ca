// Stand-in for androidx.compose.material3.ColorScheme (Compose Material 3 for Android is not served
// here): 36 colors (packed longs) in the order of Material 3's constructor. The getters are the Java
// names of the mangled ones (getPrimary-0d7_KjU...).
package androidx.compose.material3;

public final class ColorScheme extends z.j_2 {
    private final long primary;
    private final long onPrimary;
    private final long primaryContainer;
    private final long onPrimaryContainer;
    private final long inversePrimary;
    private final long secondary;
    private final long onSecondary;
    private final long secondaryContainer;
    private final long onSecondaryContainer;
    private final long tertiary;
    private final long onTertiary;
    private final long tertiaryContainer;
    private final long onTertiaryContainer;
    private final long background;
    private final long onBackground;
    private final long surface;
    private final long onSurface;
    private final long surfaceVariant;
    private final long onSurfaceVariant;
    private final long surfaceTint;
    private final long inverseSurface;
    private final long inverseOnSurface;
    private final long error;
    private final long onError;
    private final long errorContainer;
    private final long onErrorContainer;
    private final long outline;
    private final long outlineVariant;
    private final long scrim;
    private final long surfaceBright;
    private final long surfaceDim;
    private final long surfaceContainer;
    private final long surfaceContainerHigh;
    private final long surfaceContainerHighest;
    private final long surfaceContainerLow;
    private final long surfaceContainerLowest;

    public ColorScheme(
            long primary,
            long onPrimary,
            long primaryContainer,
            long onPrimaryContainer,
            long inversePrimary,
            long secondary,
            long onSecondary,
            long secondaryContainer,
            long onSecondaryContainer,
            long tertiary,
            long onTertiary,
            long tertiaryContainer,
            long onTertiaryContainer,
            long background,
            long onBackground,
            long surface,
            long onSurface,
            long surfaceVariant,
            long onSurfaceVariant,
            long surfaceTint,
            long inverseSurface,
            long inverseOnSurface,
            long error,
            long onError,
            long errorContainer,
            long onErrorContainer,
            long outline,
            long outlineVariant,
            long scrim,
            long surfaceBright,
            long surfaceDim,
            long surfaceContainer,
            long surfaceContainerHigh,
            long surfaceContainerHighest,
            long surfaceContainerLow,
            long surfaceContainerLowest) {
        super(primary, onPrimary, primaryContainer, onPrimaryContainer, inversePrimary, secondary, onSecondary, secondaryContainer, onSecondaryContainer, tertiary, onTertiary, tertiaryContainer, onTertiaryContainer, background, onBackground, surface, onSurface, surfaceVariant, onSurfaceVariant, surfaceTint, inverseSurface, inverseOnSurface, error, onError, errorContainer, onErrorContainer, outline, outlineVariant, scrim, surfaceBright, surfaceDim, surfaceContainer, surfaceContainerHigh, surfaceContainerHighest, surfaceContainerLow, surfaceContainerLowest);
        this.primary = primary;
        this.onPrimary = onPrimary;
        this.primaryContainer = primaryContainer;
        this.onPrimaryContainer = onPrimaryContainer;
        this.inversePrimary = inversePrimary;
        this.secondary = secondary;
        this.onSecondary = onSecondary;
        this.secondaryContainer = secondaryContainer;
        this.onSecondaryContainer = onSecondaryContainer;
        this.tertiary = tertiary;
        this.onTertiary = onTertiary;
        this.tertiaryContainer = tertiaryContainer;
        this.onTertiaryContainer = onTertiaryContainer;
        this.background = background;
        this.onBackground = onBackground;
        this.surface = surface;
        this.onSurface = onSurface;
        this.surfaceVariant = surfaceVariant;
        this.onSurfaceVariant = onSurfaceVariant;
        this.surfaceTint = surfaceTint;
        this.inverseSurface = inverseSurface;
        this.inverseOnSurface = inverseOnSurface;
        this.error = error;
        this.onError = onError;
        this.errorContainer = errorContainer;
        this.onErrorContainer = onErrorContainer;
        this.outline = outline;
        this.outlineVariant = outlineVariant;
        this.scrim = scrim;
        this.surfaceBright = surfaceBright;
        this.surfaceDim = surfaceDim;
        this.surfaceContainer = surfaceContainer;
        this.surfaceContainerHigh = surfaceContainerHigh;
        this.surfaceContainerHighest = surfaceContainerHighest;
        this.surfaceContainerLow = surfaceContainerLow;
        this.surfaceContainerLowest = surfaceContainerLowest;
    }

    public long getPrimary() {
        return primary;
    }

    public long getOnPrimary() {
        return onPrimary;
    }

    public long getPrimaryContainer() {
        return primaryContainer;
    }

    public long getOnPrimaryContainer() {
        return onPrimaryContainer;
    }

    public long getInversePrimary() {
        return inversePrimary;
    }

    public long getSecondary() {
        return secondary;
    }

    public long getOnSecondary() {
        return onSecondary;
    }

    public long getSecondaryContainer() {
        return secondaryContainer;
    }

    public long getOnSecondaryContainer() {
        return onSecondaryContainer;
    }

    public long getTertiary() {
        return tertiary;
    }

    public long getOnTertiary() {
        return onTertiary;
    }

    public long getTertiaryContainer() {
        return tertiaryContainer;
    }

    public long getOnTertiaryContainer() {
        return onTertiaryContainer;
    }

    public long getBackground() {
        return background;
    }

    public long getOnBackground() {
        return onBackground;
    }

    public long getSurface() {
        return surface;
    }

    public long getOnSurface() {
        return onSurface;
    }

    public long getSurfaceVariant() {
        return surfaceVariant;
    }

    public long getOnSurfaceVariant() {
        return onSurfaceVariant;
    }

    public long getSurfaceTint() {
        return surfaceTint;
    }

    public long getInverseSurface() {
        return inverseSurface;
    }

    public long getInverseOnSurface() {
        return inverseOnSurface;
    }

    public long getError() {
        return error;
    }

    public long getOnError() {
        return onError;
    }

    public long getErrorContainer() {
        return errorContainer;
    }

    public long getOnErrorContainer() {
        return onErrorContainer;
    }

    public long getOutline() {
        return outline;
    }

    public long getOutlineVariant() {
        return outlineVariant;
    }

    public long getScrim() {
        return scrim;
    }

    public long getSurfaceBright() {
        return surfaceBright;
    }

    public long getSurfaceDim() {
        return surfaceDim;
    }

    public long getSurfaceContainer() {
        return surfaceContainer;
    }

    public long getSurfaceContainerHigh() {
        return surfaceContainerHigh;
    }

    public long getSurfaceContainerHighest() {
        return surfaceContainerHighest;
    }

    public long getSurfaceContainerLow() {
        return surfaceContainerLow;
    }

    public long getSurfaceContainerLowest() {
        return surfaceContainerLowest;
    }
}
