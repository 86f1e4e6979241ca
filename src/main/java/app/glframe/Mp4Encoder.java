package app.glframe;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.view.Surface;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Pass 2's writer: an H.264 encoder and an MP4 muxer that also gets the source's audio track.
 * In buffer mode frames come as ARGB pixels (queueFrame, converted to NV12); in
 * surface mode the renderer draws into inputSurface and calls drainOrFail once per frame drawn.
 * finish() ends the stream, then copies the source's audio samples inside the trim window (all
 * of them without one), their times counted from the window's start as the video's are.
 */
public final class Mp4Encoder {
    public final int width;
    public final int height;
    public final String outputPath;
    public final String sourcePath;
    public final TrimWindow trim;
    /** How many frames drawn into the surface may wait for the encoder before drainOrFail gives up. */
    public final int maxInFlight;
    public final MediaCodec codec;
    /** The surface to draw frames into; null in buffer mode. */
    public final Surface inputSurface;
    public final MediaMuxer muxer;
    public final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
    /** The source's audio track and its format, or -1 and null when it has none. */
    public final int sourceAudioTrack;
    public final MediaFormat audioFormat;
    public int videoTrack = -1;
    /** The output's audio track; -1 until the muxer starts, and for good when there is no audio. */
    public int audioTrack = -1;
    public boolean muxerStarted;
    public boolean released;
    /** Frames handed to the encoder and frames it has written out. */
    public int submitted;
    public int written;
    public byte[] nv12;

    /**
     * bitRate in bits per second (the settings' budget); fps sets the stream's frame rate and,
     * with a key frame every second, its key-frame interval. width and height must be even.
     */
    public Mp4Encoder(int width, int height, double fps, int bitRate, String outputPath, String sourcePath,
            boolean surfaceMode, TrimWindow trim, int maxInFlight) throws IOException {
        this.width = width;
        this.height = height;
        this.outputPath = outputPath;
        this.sourcePath = sourcePath;
        this.trim = trim;
        this.maxInFlight = maxInFlight;
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, surfaceMode
                ? MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface
                : MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, Math.max(1, (int) Math.round(fps)));
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
        Surface surface = null;
        int audioIndex = -1;
        MediaFormat audio = null;
        MediaMuxer mp4 = null;
        try {
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            if (surfaceMode) surface = codec.createInputSurface();
            codec.start();
            MediaExtractor extractor = new MediaExtractor();
            try {
                extractor.setDataSource(sourcePath);
                for (int i = 0; i < extractor.getTrackCount(); i++) {
                    MediaFormat track = extractor.getTrackFormat(i);
                    String mime = track.getString(MediaFormat.KEY_MIME);
                    if (mime != null && mime.startsWith("audio/")) {
                        audioIndex = i;
                        audio = track;
                        break;
                    }
                }
            } finally {
                extractor.release();
            }
            mp4 = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        } catch (IOException | RuntimeException e) {
            if (surface != null) surface.release();
            codec.release();
            throw e;
        }
        inputSurface = surface;
        sourceAudioTrack = audioIndex;
        audioFormat = audio;
        muxer = mp4;
    }

    /** Converts an ARGB frame to NV12 and queues it at ptsUs; drains the encoder meanwhile. */
    public final void queueFrame(int[] argb, long ptsUs) {
        int index;
        // A full encoder hands out no input buffer until its output is taken.
        while ((index = codec.dequeueInputBuffer(10_000L)) < 0) {
            drain(false);
        }
        toNv12(argb);
        ByteBuffer input = codec.getInputBuffer(index);
        input.clear();
        input.put(nv12);
        codec.queueInputBuffer(index, 0, nv12.length, ptsUs, 0);
        submitted++;
        drain(false);
    }

    /**
     * After a frame was drawn into the input surface: writes out what the encoder has ready, and
     * fails when more than maxInFlight drawn frames have not come out.
     */
    public final void drainOrFail() {
        submitted++;
        drain(false);
        if (submitted - written > maxInFlight) {
            throw new IllegalStateException("encoder stalled: " + (submitted - written) + " frames drawn and not encoded");
        }
    }

    /**
     * Writes the encoder's output to the muxer, starting the muxer (video, then the source's audio
     * format) when the encoder tells its output format. Returns when nothing is ready, or with
     * endOfStream at the end of the stream.
     */
    public final void drain(boolean endOfStream) {
        while (true) {
            int index = codec.dequeueOutputBuffer(info, endOfStream ? 10_000L : 0L);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!endOfStream) return;
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                videoTrack = muxer.addTrack(codec.getOutputFormat());
                if (audioFormat != null) audioTrack = muxer.addTrack(audioFormat);
                muxer.start();
                muxerStarted = true;
            } else if (index >= 0) {
                ByteBuffer data = codec.getOutputBuffer(index);
                // SPS/PPS travel in the output format; a codec-config buffer is not a frame.
                if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0) {
                    if (!muxerStarted) throw new IllegalStateException("encoder output before its format");
                    muxer.writeSampleData(videoTrack, data, info);
                    written++;
                }
                codec.releaseOutputBuffer(index, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) return;
            }
        }
    }

    /** Ends the stream, writes the rest of the video and the audio, and closes the file. */
    public final void finish() throws IOException {
        try {
            if (inputSurface != null) {
                codec.signalEndOfInputStream();
            } else {
                int index;
                while ((index = codec.dequeueInputBuffer(10_000L)) < 0) {
                    drain(false);
                }
                codec.queueInputBuffer(index, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            }
            drain(true);
            if (!muxerStarted) throw new IllegalStateException("no video frame was encoded");
            if (audioTrack >= 0) copyAudio();
            muxer.stop();
        } finally {
            release();
        }
    }

    /** Copies the source's audio samples inside the trim window, their times counted from its start. */
    public final void copyAudio() throws IOException {
        long startUs = trim == null ? 0L : trim.startUs;
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(sourcePath);
            extractor.selectTrack(sourceAudioTrack);
            if (startUs > 0) extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            int size = audioFormat.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)
                    ? audioFormat.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE) : 256 * 1024;
            ByteBuffer sample = ByteBuffer.allocateDirect(size);
            MediaCodec.BufferInfo sampleInfo = new MediaCodec.BufferInfo();
            for (int n; (n = extractor.readSampleData(sample, 0)) >= 0; extractor.advance()) {
                long timeUs = extractor.getSampleTime();
                if (trim != null && timeUs >= trim.endUs) break;
                if (trim == null || trim.contains(timeUs)) {
                    // SAMPLE_FLAG_SYNC and BUFFER_FLAG_KEY_FRAME are both 1.
                    sampleInfo.set(0, n, timeUs - startUs, extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC);
                    muxer.writeSampleData(audioTrack, sample, sampleInfo);
                }
            }
        } finally {
            extractor.release();
        }
    }

    /** Drops the output: stops the encoder and closes the file as far as it got (the caller deletes it). */
    public final void cancel() {
        release();
    }

    public final void release() {
        if (released) return;
        released = true;
        try {
            codec.stop();
        } catch (IllegalStateException ignored) {
            // a codec that failed cannot stop; it is released below
        }
        codec.release();
        if (inputSurface != null) inputSurface.release();
        muxer.release();
    }

    /**
     * ARGB to NV12 (Y plane, then U and V interleaved at half resolution), full-range BT.601 as the
     * decoder's conversion reads it back. Chroma is the mean of each 2x2 block.
     */
    public final void toNv12(int[] argb) {
        int frame = width * height;
        if (nv12 == null) nv12 = new byte[frame * 3 / 2];
        for (int y = 0; y < height; y += 2) {
            for (int x = 0; x < width; x += 2) {
                int r = 0, g = 0, b = 0;
                for (int dy = 0; dy < 2; dy++) {
                    for (int dx = 0; dx < 2; dx++) {
                        int i = (y + dy) * width + x + dx;
                        int c = argb[i];
                        int pr = (c >> 16) & 255, pg = (c >> 8) & 255, pb = c & 255;
                        nv12[i] = (byte) ((77 * pr + 150 * pg + 29 * pb + 128) >> 8);
                        r += pr;
                        g += pg;
                        b += pb;
                    }
                }
                r = (r + 2) >> 2;
                g = (g + 2) >> 2;
                b = (b + 2) >> 2;
                int uv = frame + (y / 2) * width + x;
                nv12[uv] = (byte) clamp(((-43 * r - 85 * g + 128 * b + 128) >> 8) + 128);
                nv12[uv + 1] = (byte) clamp(((128 * r - 107 * g - 21 * b + 128) >> 8) + 128);
            }
        }
    }

    private static int clamp(int v) {
        return v < 0 ? 0 : Math.min(255, v);
    }
}
