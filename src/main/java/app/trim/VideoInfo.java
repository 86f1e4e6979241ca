package app.trim;

/**
 * What the editor knows of a video: its length, its size as displayed (a quarter-turn rotation
 * already swapped in) and the rotation the file asks for.
 */
public final class VideoInfo {
    public final long durationMs;
    public final int width;
    public final int height;
    public final int rotation;

    public VideoInfo(long durationMs, int width, int height, int rotation) {
        this.durationMs = durationMs;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
    }
}
