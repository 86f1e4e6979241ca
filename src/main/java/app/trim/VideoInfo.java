package app.trim;

/** The name MetadataReader (VideoMetadata in its comment) and FrameThumbnailLoader give the EditorState. */
public final class VideoInfo extends EditorState {
    public VideoInfo(long durationMs, int width, int height, int rotation) {
        super(durationMs, width, height, rotation);
    }
}
