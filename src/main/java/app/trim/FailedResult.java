/*
 * Value type for a failed outcome whose equality, hash and text form all depend only on message.
 */
package app.trim;

import kotlin.jvm.internal.Intrinsics;

public final class FailedResult implements TrimEvent {
    public final boolean equals(java.lang.Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FailedResult)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.message, ((FailedResult) other).message)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // The constructor does not check message, so a null message makes hashCode throw
        // NullPointerException, while equals still works.
        return this.message.hashCode();
    }

    public final java.lang.String toString() {
        return "Failed(message=" + this.message + ")";
    }

    public FailedResult(java.lang.String message) {
        super();
        this.message = message;
    }

    public final java.lang.String message;
}
