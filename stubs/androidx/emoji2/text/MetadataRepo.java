// Stand-in for androidx.emoji2.text.MetadataRepo (androidx.emoji2 is not served here): the loaded
// emoji font and its metadata, the type a loader hands to MetadataRepoLoaderCallback.onLoaded. The
// device has no emoji font provider, so no loader makes one.
package androidx.emoji2.text;

public final class MetadataRepo {
    private MetadataRepo() {
    }
}
