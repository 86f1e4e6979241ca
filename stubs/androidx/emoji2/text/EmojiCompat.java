// Stand-in for androidx.emoji2.text.EmojiCompat (androidx.emoji2 is not served here): the metadata
// loader and callback types a loader implements and calls, and the Config that holds a loader.
package androidx.emoji2.text;

public class EmojiCompat {
    private EmojiCompat() {
    }

    /** Loads the emoji metadata, reporting to the callback from any thread. */
    public interface MetadataRepoLoader {
        void load(MetadataRepoLoaderCallback loaderCallback);
    }

    public abstract static class MetadataRepoLoaderCallback {
        public abstract void onLoaded(MetadataRepo metadataRepo);

        public abstract void onFailed(Throwable throwable);
    }

    /** A configuration built around the loader that fetches its metadata. */
    public abstract static class Config {
        private final MetadataRepoLoader metadataLoader;

        protected Config(MetadataRepoLoader metadataLoader) {
            this.metadataLoader = metadataLoader;
        }

        public final MetadataRepoLoader getMetadataRepoLoader() {
            return metadataLoader;
        }
    }
}
