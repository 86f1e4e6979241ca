package app.trim;

import java.io.File;

/**
 * Pairs an output file with its MIME type. Both are set once and taken as given.
 */
public final class FileAndMime {
    public FileAndMime(File file, String mime) {
        super();
        this.file = file;
        this.mime = mime;
    }

    public final File file;

    public final String mime;
}
