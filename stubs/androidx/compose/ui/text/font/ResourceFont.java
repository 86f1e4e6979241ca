// Stand-in for androidx.compose.ui.text.font.ResourceFont (Compose UI for Android is not served
// here): a font from res/font. load(Context) stands for the library's private loader.
package androidx.compose.ui.text.font;

import android.content.Context;
import android.graphics.Typeface;

public final class ResourceFont implements Font {
    private final int resId;
    private final FontVariation.Settings variationSettings;
    private final FontLoadingStrategy loadingStrategy;

    public ResourceFont(int resId, FontWeight weight, int style, FontVariation.Settings variationSettings,
            int loadingStrategy) {
        this.resId = resId;
        this.variationSettings = variationSettings;
        this.loadingStrategy = new FontLoadingStrategy(loadingStrategy);
    }

    public int getResId() {
        return resId;
    }

    public FontVariation.Settings getVariationSettings() {
        return variationSettings;
    }

    @Override
    public FontLoadingStrategy getLoadingStrategy() {
        return loadingStrategy;
    }

    /** The typeface of the font resource. */
    public Typeface load(Context context) {
        return context.getResources().getFont(resId);
    }
}
