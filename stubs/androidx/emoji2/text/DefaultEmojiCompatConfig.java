// Stand-in for androidx.emoji2.text.DefaultEmojiCompatConfig (androidx.emoji2 is not served here):
// looks for the system's emoji font provider as the library does (a content provider answering
// "androidx.content.action.LOAD_EMOJI_FONT" in a system app) and gives null when there is none.
package androidx.emoji2.text;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;

import java.util.List;

public final class DefaultEmojiCompatConfig {
    static final String ACTION_LOAD_EMOJI_FONT = "androidx.content.action.LOAD_EMOJI_FONT";

    private DefaultEmojiCompatConfig() {
    }

    /** A config loading the emoji font from the system provider, or null when the device has none. */
    public static FontRequestEmojiCompatConfig create(Context context) {
        List<ResolveInfo> providers = context.getPackageManager()
                .queryIntentContentProviders(new Intent(ACTION_LOAD_EMOJI_FONT), 0);
        for (ResolveInfo info : providers) {
            ProviderInfo provider = info.providerInfo;
            if (provider != null && provider.applicationInfo != null
                    && (provider.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                return new FontRequestEmojiCompatConfig(context, provider.authority, provider.packageName);
            }
        }
        return null;
    }
}
