/*
 * Event carrying one Uri, whose equality, hash and text form depend only on that Uri.
 */
package app.trim;

import kotlin.jvm.internal.Intrinsics;

public final class TrimRequest implements TrimEvent {
    public final boolean equals(java.lang.Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TrimRequest)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.uri, ((TrimRequest) other).uri)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return this.uri.hashCode();
    }

    public final java.lang.String toString() {
        return "Trim(uri=" + this.uri + ")";
    }

    public TrimRequest(android.net.Uri uri) {
        super();
        // A null uri throws here, so hashCode can call uri.hashCode with no null check.
        Intrinsics.checkNotNullParameter(uri, "uri");
        this.uri = uri;
    }

    public final android.net.Uri uri;
}
