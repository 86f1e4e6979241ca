// Stand-in for androidx.emoji2.text.MetadataRepo (androidx.emoji2 is not served here): the loaded
// emoji font and its metadata, as a loader hands it to MetadataRepoLoaderCallback.onLoaded.
package androidx.emoji2.text;

import android.graphics.Typeface;

public final class MetadataRepo {
    private final Typeface typeface;

    public MetadataRepo(Typeface typeface) {
        this.typeface = typeface;
    }

    public Typeface getTypeface() {
        return typeface;
    }
}
