/*
 * An immutable value describing a finished export: output path, frame count, track count and
 * whether audio is present. It has value-based equality, hashing and a readable string.
 */
package app.glframe;

import hashing.HashCombiner;
import kotlin.jvm.internal.Intrinsics;

public final class ExportResult {
    public final String outputPath;
    public final int frames;
    public final int tracks;
    public final boolean hasAudio;

    public ExportResult(String outputPath, int frames, int tracks, boolean hasAudio) {
        this.outputPath = outputPath;
        this.frames = frames;
        this.tracks = tracks;
        this.hasAudio = hasAudio;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof ExportResult)) {
            return false;
        } else {
            ExportResult item = (ExportResult) o;
            // All four fields must match. The path is compared through Intrinsics.areEqual and the other
            // fields directly.
            if (!Intrinsics.areEqual(this.outputPath, item.outputPath)) {
                return false;
            } else if (this.frames != item.frames) {
                return false;
            } else if (this.tracks != item.tracks) {
                return false;
            } else {
                return this.hasAudio == item.hasAudio;
            }
        }
    }

    @Override
    public final int hashCode() {
        // The path hash times 31 seeds a chain that HashCombiner continues with frames and
        // then tracks, and hasAudio's hash is added last. The hash therefore draws on the same
        // four fields that equals compares.
        int i = this.outputPath.hashCode() * 31;
        int framesHash = HashCombiner.combineInt(frames, i, 31);
        int tracksHash = HashCombiner.combineInt(tracks, framesHash, 31);
        return Boolean.hashCode(hasAudio) + tracksHash;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder().append("Result(outputPath=").append(this.outputPath).append(", frames=").append(this.frames).append(", tracks=").append(this.tracks).append(", hasAudio=");
        return builder.append(hasAudio).append(")").toString();
    }
}
