/*
 * Value type holding a trim range, with start and end in microseconds, and a crop that may be
 * null. Equality, hash and text form all cover the three fields.
 */
package app.trim;

import app.glframe.Crop;
import hashing.HashCombiner;
import kotlin.jvm.internal.Intrinsics;

public final class TrimParams {
    public final boolean equals(java.lang.Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TrimParams)) {
            return false;
        }
        if (this.startUs != ((TrimParams) other).startUs) {
            return false;
        }
        if (this.endUs != ((TrimParams) other).endUs) {
            return false;
        }
        if (!Intrinsics.areEqual(this.crop, ((TrimParams) other).crop)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        int hash;
        // Start's hash times 31 is combined with endUs by HashCombiner.combineLong, then the
        // crop's hash is added, or 0 for a null crop, so equal params give equal hashes.
        final int startHash = Long.hashCode(this.startUs) * 31;
        hash = HashCombiner.combineLong(this.endUs, startHash, 31);
        final Crop crop = this.crop;
        return hash + (crop == null ? 0 : crop.hashCode());
    }

    public final String toString() {
        return "Trim(startUs=" + this.startUs + ", endUs=" + this.endUs + ", crop=" + this.crop + ")";
    }

    public TrimParams(long startUs, long endUs, Crop crop) {
        super();
        this.startUs = startUs;
        this.endUs = endUs;
        this.crop = crop;
    }

    public final long startUs;

    public final long endUs;

    public final Crop crop;
}
