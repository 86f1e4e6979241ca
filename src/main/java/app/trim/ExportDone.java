/*
 * Holds the result of a finished export: the output file and its MIME type. Equality, hashing and
 * the text form are all built from these two fields.
 */
package app.trim;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

public final class ExportDone implements ExportResult {
    public final File output;
    public final String mime;

    public ExportDone(File output, String mime) {

        this.output = output;
        this.mime = mime;
    }

    @Override
    public final boolean equals(Object other) {
        if ((this == other)) {
            return true;
        }
        if (!(other instanceof ExportDone)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.output, (((ExportDone)other)).output)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.mime, (((ExportDone)other)).mime)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines the hashes as output × 31 + mime, so two objects that are equal by equals also
        // get equal hashes.
        return ((this.output.hashCode() * 31) + this.mime.hashCode());
    }

    @Override
    public final String toString() {
        return ("Done(output=" + this.output + ", mime=" + this.mime + ')');
    }
}
