/* Stand-in for com.google.mediapipe.tasks.core.BaseOptions (MediaPipe is not served here). */
package com.google.mediapipe.tasks.core;

import java.util.Optional;

public final class BaseOptions {
    private final String modelAssetPath;

    private BaseOptions(String modelAssetPath) {
        this.modelAssetPath = modelAssetPath;
    }

    public static Builder builder() {
        return new Builder();
    }

    public Optional<String> modelAssetPath() {
        return Optional.ofNullable(modelAssetPath);
    }

    public static final class Builder {
        private String modelAssetPath;

        /** The stand-in runs the same on either delegate. */
        public Builder setDelegate(Delegate delegate) {
            return this;
        }

        public Builder setModelAssetPath(String modelAssetPath) {
            this.modelAssetPath = modelAssetPath;
            return this;
        }

        public BaseOptions build() {
            // Builds even with no path; MediaPipe's build throws unless exactly one model source
            // is set.
            return new BaseOptions(modelAssetPath);
        }
    }
}
