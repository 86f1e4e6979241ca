/*
 * Stand-in for android.media.MediaMuxer (MPEG-4 output) on a device. Robolectric's own
 * ShadowMediaMuxer writes raw bytes, not an MP4; here JCodec's MP4 muxer writes a real file: an
 * H.264 track from Annex B samples with csd-0/csd-1 (SPS/PPS) from the track format, and an AAC
 * track copied as-is (raw frames, csd-0 = AudioSpecificConfig). setOrientationHint sets the video
 * track's matrix as Android does.
 */
package device.media;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import org.jcodec.codecs.aac.ADTSParser;
import org.jcodec.codecs.aac.AACUtils;
import org.jcodec.common.AudioFormat;
import org.jcodec.common.Codec;
import org.jcodec.common.MuxerTrack;
import org.jcodec.common.VideoCodecMeta;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.io.SeekableByteChannel;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Packet;
import org.jcodec.common.model.Size;
import org.jcodec.containers.mp4.boxes.MovieBox;
import org.jcodec.containers.mp4.boxes.TrakBox;
import org.jcodec.containers.mp4.muxer.MP4Muxer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

@Implements(MediaMuxer.class)
public class MuxerShadow {
    private static final int VIDEO_TIMESCALE = 90_000;

    private static final class Track {
        final MediaFormat format;
        final boolean video;
        final int timescale;
        ADTSParser.Header adts;
        MuxerTrack out;
        Packet pending;
        long lastDuration;
        boolean csdWritten;

        Track(MediaFormat format, boolean video, int timescale) {
            this.format = format;
            this.video = video;
            this.timescale = timescale;
        }
    }

    private SeekableByteChannel channel;
    private MP4Muxer mp4;
    private final List<Track> tracks = new ArrayList<>();
    private int rotation;
    private boolean started, stopped;

    @Implementation
    protected void __constructor__(String path, int format) throws IOException {
        if (path == null) throw new IllegalArgumentException("path must not be null");
        // Only MPEG-4 output is accepted, whereas MediaMuxer on a device also takes other output
        // formats such as WebM and 3GPP; any other format fails here with
        // IllegalArgumentException.
        if (format != MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4) {
            throw new IllegalArgumentException("this device stand-in writes MPEG-4 only, not format " + format);
        }
        channel = NIOUtils.writableChannel(new File(path));
    }

    @Implementation
    protected void setOrientationHint(int degrees) {
        if (degrees != 0 && degrees != 90 && degrees != 180 && degrees != 270) {
            throw new IllegalArgumentException("Unsupported angle: " + degrees);
        }
        if (started) throw new IllegalStateException("Can't set rotation degrees due to wrong state.");
        rotation = degrees;
    }

    @Implementation
    protected int addTrack(MediaFormat format) {
        if (started) throw new IllegalStateException("Muxer is not initialized.");
        String mime = format.getString(MediaFormat.KEY_MIME);
        if (MediaFormat.MIMETYPE_VIDEO_AVC.equals(mime)) {
            tracks.add(new Track(format, true, VIDEO_TIMESCALE));
        } else if (MediaFormat.MIMETYPE_AUDIO_AAC.equals(mime) && format.containsKey("csd-0")) {
            // Raw AAC frames go to JCodec with an ADTS header made from the AudioSpecificConfig.
            ADTSParser.Header adts = AACUtils.streamInfoToADTS(format.getByteBuffer("csd-0").duplicate(), true, 1, 0);
            Track t = new Track(format, false, adts.getSampleRate());
            t.adts = adts;
            tracks.add(t);
        } else {
            // A device muxer also accepts other codecs it supports, HEVC video for example, while
            // this stub rejects every MIME type except H.264, and rejects AAC that lacks csd-0.
            throw new IllegalArgumentException("this device stand-in muxes H.264 and AAC (with csd-0) only: " + format);
        }
        return tracks.size() - 1;
    }

    @Implementation
    protected void start() {
        if (started || tracks.isEmpty()) throw new IllegalStateException("Failed to start the muxer");
        try {
            mp4 = MP4Muxer.createMP4MuxerToChannel(channel);
        } catch (IOException e) {
            throw new IllegalStateException("Failed to start the muxer", e);
        }
        for (Track t : tracks) {
            if (t.video) {
                Size size = new Size(t.format.getInteger(MediaFormat.KEY_WIDTH), t.format.getInteger(MediaFormat.KEY_HEIGHT));
                t.out = mp4.addVideoTrack(Codec.H264, VideoCodecMeta.createSimpleVideoCodecMeta(size, ColorSpace.YUV420));
            } else {
                int channels = t.format.containsKey(MediaFormat.KEY_CHANNEL_COUNT)
                        ? t.format.getInteger(MediaFormat.KEY_CHANNEL_COUNT) : t.adts.getChanConfig();
                t.out = mp4.addCompressedAudioTrack(Codec.AAC, new AudioFormat(t.timescale, 16, channels, true, false));
            }
        }
        started = true;
    }

    @Implementation
    protected void writeSampleData(int trackIndex, ByteBuffer byteBuf, MediaCodec.BufferInfo info) {
        if (!started || stopped) throw new IllegalStateException("writeSampleData() is called in invalid state");
        if (trackIndex < 0 || trackIndex >= tracks.size()) throw new IllegalArgumentException("trackIndex is invalid");
        if (info.size < 0 || info.offset < 0 || info.offset + info.size > byteBuf.capacity()) {
            throw new IllegalArgumentException("bufferInfo must specify a valid buffer offset and size");
        }
        // Codec-config buffers repeat what csd-0/csd-1 of the track format hold.
        if (info.size == 0 || (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) return;
        Track t = tracks.get(trackIndex);
        ByteBuffer src = byteBuf.duplicate();
        src.limit(info.offset + info.size).position(info.offset);
        ByteBuffer data;
        if (t.video) {
            // The first video sample carries SPS/PPS, which JCodec's track moves into its avcC box.
            ByteBuffer csd0 = t.csdWritten ? null : t.format.getByteBuffer("csd-0");
            ByteBuffer csd1 = t.csdWritten ? null : t.format.getByteBuffer("csd-1");
            data = ByteBuffer.allocate(info.size + (csd0 == null ? 0 : csd0.remaining()) + (csd1 == null ? 0 : csd1.remaining()));
            if (csd0 != null) data.put(csd0.duplicate());
            if (csd1 != null) data.put(csd1.duplicate());
            t.csdWritten = true;
        } else {
            data = ByteBuffer.allocate(7 + info.size);
            ADTSParser.write(t.adts, data);
            data.position(7);
        }
        data.put(src).flip();
        long pts = Math.round(info.presentationTimeUs * (double) t.timescale / 1_000_000L);
        // A sample's duration is known when the next one comes: the time between them.
        try {
            flush(t, pts);
        } catch (IOException e) {
            throw new IllegalStateException("writeSampleData failed", e);
        }
        t.pending = Packet.createPacket(data, pts, t.timescale, 0, 0,
                (info.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0 ? Packet.FrameType.KEY : Packet.FrameType.INTER, null);
    }

    /** Writes the sample held back; nextPts < 0 at the end, where it lasts as long as the one before. */
    private void flush(Track t, long nextPts) throws IOException {
        if (t.pending == null) return;
        long d = nextPts < 0 ? 0 : nextPts - t.pending.getPts();
        if (d <= 0) d = t.lastDuration > 0 ? t.lastDuration : (t.video ? t.timescale / 30 : 1024);
        t.pending.setDuration(d);
        t.lastDuration = d;
        t.out.addFrame(t.pending);
        t.pending = null;
    }

    @Implementation
    protected void stop() {
        if (!started || stopped) throw new IllegalStateException("Can't stop due to wrong state.");
        stopped = true;
        try {
            finish();
        } catch (IOException e) {
            throw new IllegalStateException("Failed to stop the muxer", e);
        }
    }

    private void finish() throws IOException {
        for (Track t : tracks) flush(t, -1);
        MovieBox movie = mp4.finalizeHeader();
        for (TrakBox trak : movie.getTracks()) {
            if (trak.isVideo() && rotation != 0) {
                // Same matrix as Android's MPEG4Writer: 90 is {0, 1, -1, 0}.
                int[] m = trak.getTrackHeader().getMatrix();
                int cos = rotation == 0 ? 1 : rotation == 180 ? -1 : 0;
                int sin = rotation == 90 ? 1 : rotation == 270 ? -1 : 0;
                m[0] = cos << 16;
                m[1] = sin << 16;
                m[3] = -sin << 16;
                m[4] = cos << 16;
            }
        }
        mp4.storeHeader(movie);
        channel.close();
    }

    @Implementation
    protected void release() {
        if (!stopped) {
            stopped = true;
            try {
                channel.close();
            } catch (IOException ignored) {
                // the file is left as far as it got, as on a device
            }
        }
    }

    @Implementation
    protected void finalize() {
        // nothing native to free
    }
}
