package app.glframe;

/** What one encode pass wrote: the number of video frames and whether the audio was copied. */
public final class EncodeResult {
    public final int frames;
    public final boolean hasAudio;

    public EncodeResult(int frames, boolean hasAudio) {
        this.frames = frames;
        this.hasAudio = hasAudio;
    }
}
