// Stand-in for androidx.emoji2.text.FontRequestEmojiCompatConfig (androidx.emoji2 is not served
// here): a config for a font provider. Fetching fonts from a provider (androidx.core's
// FontsContractCompat) is not part of the stand-in, so its loader reports that as a failure.
package androidx.emoji2.text;

import android.content.Context;

import java.util.concurrent.Executor;

public final class FontRequestEmojiCompatConfig extends EmojiCompat.Config {
    private Executor loadingExecutor;

    public FontRequestEmojiCompatConfig(Context context, String authority, String packageName) {
        super(callback -> callback.onFailed(new UnsupportedOperationException(
                "fetching the emoji font from " + packageName + " (" + authority + ") is not in the stand-in")));
    }

    /** The executor the font is fetched on. */
    public FontRequestEmojiCompatConfig setLoadingExecutor(Executor executor) {
        this.loadingExecutor = executor;
        return this;
    }
}
