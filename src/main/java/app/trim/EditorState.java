package app.trim;

/**
 * The trim editor's state, kept by the screen that shows the editor for a TrimRequest and handed to
 * MediaUtils.VideoEditorScreen: what it knows of the video (read by MetadataReader) --
 * its length in ms, its size as displayed (a quarter-turn rotation already swapped in) and the
 * rotation the file asks for.
 */
public class EditorState {
    public final long durationMs;
    public final int width;
    public final int height;
    public final int rotation;

    public EditorState(long durationMs, int width, int height, int rotation) {
        this.durationMs = durationMs;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
    }
}
