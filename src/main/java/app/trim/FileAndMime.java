package app.trim;

import java.io.File;

/**
 * Pairs a file with a name. Both are set once and taken as given.
 */
public final class FileAndMime {
    public FileAndMime(File file, String str) {
        super();
        this.file = file;
        this.name = str;
    }

    public final File file;

    public final String name;
}
