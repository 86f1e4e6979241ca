/*
 * Stand-in for the device's MP4 demuxer (the part of the media framework behind MediaExtractor,
 * MediaMetadataRetriever and MediaPlayer's duration). Robolectric's own media shadows do not read
 * real files, so JCodec's MP4 demuxer reads the tracks and their sample tables here, and the
 * shadows in this package serve the samples in the form Android gives them (H.264 in Annex B with
 * csd-0/csd-1, AAC as raw frames with its AudioSpecificConfig as csd-0).
 */
package device.media;

import android.content.Context;
import android.media.MediaFormat;
import android.net.Uri;

import org.jcodec.codecs.aac.AACUtils;
import org.jcodec.codecs.h264.H264Utils;
import org.jcodec.codecs.h264.mp4.AvcCBox;
import org.jcodec.common.AudioFormat;
import org.jcodec.common.io.ByteBufferSeekableByteChannel;
import org.jcodec.common.io.FileChannelWrapper;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.io.SeekableByteChannel;
import org.jcodec.containers.mp4.MP4Packet;
import org.jcodec.containers.mp4.MP4TrackType;
import org.jcodec.containers.mp4.boxes.AudioSampleEntry;
import org.jcodec.containers.mp4.boxes.TrackHeaderBox;
import org.jcodec.containers.mp4.boxes.VideoSampleEntry;
import org.jcodec.containers.mp4.demuxer.AbstractMP4DemuxerTrack;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;
import org.jcodec.containers.mp4.demuxer.MP4DemuxerTrack;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/** An opened MP4 file: its video and audio tracks, with every sample's place, time and sync flag. */
final class Mp4File implements Closeable {

    static final byte[] START_CODE = {0, 0, 0, 1};

    static final class Track {
        final boolean video;
        final String mime;
        final int count;
        final long[] ptsUs;
        final long[] offset;
        final int[] size;
        final boolean[] sync;
        /** Length-prefix size of H.264 NAL units in the file; 0 when samples are served as stored. */
        int nalLength;
        int width, height, rotation, sampleRate, channels;
        long durationUs;
        ByteBuffer csd0, csd1;

        Track(boolean video, String mime, int count) {
            this.video = video;
            this.mime = mime;
            this.count = count;
            ptsUs = new long[count];
            offset = new long[count];
            size = new int[count];
            sync = new boolean[count];
        }

        /** A new MediaFormat each call, as MediaExtractor.getTrackFormat gives. */
        MediaFormat format() {
            MediaFormat f = new MediaFormat();
            f.setString(MediaFormat.KEY_MIME, mime);
            f.setLong(MediaFormat.KEY_DURATION, durationUs);
            int max = 0;
            for (int s : size) max = Math.max(max, s);
            // Annex B start codes can be longer than the stored length prefixes.
            f.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, max + 1024);
            if (video) {
                f.setInteger(MediaFormat.KEY_WIDTH, width);
                f.setInteger(MediaFormat.KEY_HEIGHT, height);
                if (count > 0 && durationUs > 0) {
                    f.setInteger(MediaFormat.KEY_FRAME_RATE, (int) Math.round(count * 1e6 / durationUs));
                }
                if (rotation != 0) f.setInteger(MediaFormat.KEY_ROTATION, rotation);
            } else {
                f.setInteger(MediaFormat.KEY_SAMPLE_RATE, sampleRate);
                f.setInteger(MediaFormat.KEY_CHANNEL_COUNT, channels);
            }
            if (csd0 != null) f.setByteBuffer("csd-0", csd0.duplicate());
            if (csd1 != null) f.setByteBuffer("csd-1", csd1.duplicate());
            return f;
        }

        /** Index (decode order) of the sample the seek mode picks for timeUs, or -1. */
        int seek(long timeUs, int mode, boolean syncOnly) {
            int best = -1;
            for (int i = 0; i < count; i++) {
                if (syncOnly && !sync[i]) continue;
                long t = ptsUs[i];
                if (best < 0) {
                    best = i;
                    continue;
                }
                long b = ptsUs[best];
                boolean better;
                switch (mode) {
                    case 0: // previous sync: the latest at or before timeUs, else the first
                        better = t <= timeUs ? (b > timeUs || t > b) : (b > timeUs && t < b);
                        break;
                    case 1: // next sync: the earliest at or after timeUs, else the last
                        better = t >= timeUs ? (b < timeUs || t < b) : (b < timeUs && t > b);
                        break;
                    default: // closest
                        better = Math.abs(t - timeUs) < Math.abs(b - timeUs);
                }
                if (better) best = i;
            }
            return best;
        }
    }

    final List<Track> tracks = new ArrayList<>();
    private final SeekableByteChannel channel;

    static Mp4File open(String path) throws IOException {
        return new Mp4File(NIOUtils.readableChannel(new File(path)));
    }

    /** file: URIs and plain paths are read directly; other URIs through the ContentResolver. */
    static Mp4File open(Context context, Uri uri) throws IOException {
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) return open(uri.getPath());
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) throw new FileNotFoundException(uri.toString());
        if (in instanceof FileInputStream) {
            return new Mp4File(new FileChannelWrapper(((FileInputStream) in).getChannel()));
        }
        try (InputStream stream = in) {
            return new Mp4File(ByteBufferSeekableByteChannel.readFromByteBuffer(
                    ByteBuffer.wrap(stream.readAllBytes())));
        }
    }

    private Mp4File(SeekableByteChannel channel) throws IOException {
        this.channel = channel;
        try {
            MP4Demuxer demuxer = MP4Demuxer.createRawMP4Demuxer(channel);
            for (AbstractMP4DemuxerTrack t : demuxer.getTracks()) {
                if (t.getType() == MP4TrackType.VIDEO || t.getType() == MP4TrackType.SOUND) {
                    tracks.add(index((MP4DemuxerTrack) t));
                }
            }
        } catch (IOException | RuntimeException e) {
            channel.close();
            // Android reports an unreadable file as an IOException from setDataSource.
            throw e instanceof IOException ? (IOException) e : new IOException("not a readable MP4: " + e, e);
        }
    }

    private static Track index(MP4DemuxerTrack t) throws IOException {
        boolean video = t.getType() == MP4TrackType.VIDEO;
        String fourcc = t.getFourcc();
        String mime = switch (fourcc) {
            case "avc1", "avc3" -> "video/avc";
            case "hvc1", "hev1" -> "video/hevc";
            case "mp4a" -> "audio/mp4a-latm";
            default -> (video ? "video/" : "audio/") + fourcc.trim();
        };
        Track track = new Track(video, mime, (int) t.getFrameCount());
        long end = 0;
        MP4Packet p;
        for (int i = 0; i < track.count && (p = t.nextFrame()) != null; i++) {
            track.ptsUs[i] = p.getPts() * 1_000_000L / p.getTimescale();
            end = Math.max(end, (p.getPts() + p.getDuration()) * 1_000_000L / p.getTimescale());
            track.offset[i] = p.getFileOff();
            track.size[i] = p.getSize();
            track.sync[i] = p.isKeyFrame();
        }
        track.durationUs = end;
        if (video) {
            VideoSampleEntry vse = (VideoSampleEntry) t.getSampleEntries()[0];
            track.width = vse.getWidth();
            track.height = vse.getHeight();
            track.rotation = rotationOf(t.getBox().getTrackHeader());
            if (mime.equals("video/avc")) {
                AvcCBox avcC = H264Utils.parseAVCC(vse);
                track.nalLength = avcC.getNalLengthSize();
                // JCodec's avcC lists keep SPS/PPS without their NAL header byte.
                track.csd0 = withStartCode(0x67, avcC.getSpsList().get(0));
                track.csd1 = withStartCode(0x68, avcC.getPpsList().get(0));
            }
        } else {
            AudioSampleEntry ase = (AudioSampleEntry) t.getSampleEntries()[0];
            track.sampleRate = (int) ase.getSampleRate();
            track.channels = ase.getChannelCount();
            if (mime.equals("audio/mp4a-latm")) {
                track.csd0 = NIOUtils.clone(AACUtils.getCodecPrivate(ase));
                AudioFormat af = AACUtils.parseAudioInfo(track.csd0.duplicate()).getFormat();
                track.sampleRate = af.getSampleRate();
                track.channels = af.getChannels();
            }
        }
        return track;
    }

    /** The tkhd matrix read as Android's MPEG4Extractor reads it: 90 is a=0, b=1, c=-1, d=0. */
    static int rotationOf(TrackHeaderBox tkhd) {
        if (tkhd.isOrientation90()) return 90;
        if (tkhd.isOrientation180()) return 180;
        if (tkhd.isOrientation270()) return 270;
        return 0;
    }

    /** 00 00 00 01, the NAL header byte when one is given (header >= 0), then nal. */
    static ByteBuffer withStartCode(int header, ByteBuffer nal) {
        ByteBuffer b = ByteBuffer.allocate(5 + nal.remaining());
        b.put(START_CODE);
        if (header >= 0) b.put((byte) header);
        b.put(nal.duplicate()).flip();
        return b;
    }

    Track video() {
        for (Track t : tracks) if (t.video) return t;
        return null;
    }

    /**
     * Copies sample i of t into dst at offset (H.264 length prefixes become start codes) and sets
     * dst's position to offset and its limit to the sample's end, as MediaExtractor does.
     */
    synchronized int read(Track t, int i, ByteBuffer dst, int offset) throws IOException {
        ByteBuffer raw = ByteBuffer.allocate(t.size[i]);
        channel.setPosition(t.offset[i]);
        NIOUtils.readL(channel, raw, t.size[i]);
        raw.flip();
        ByteBuffer out = dst.duplicate();
        out.clear().position(offset);
        if (t.nalLength == 0) {
            out.put(raw);
        } else {
            while (raw.remaining() > t.nalLength) {
                int len = 0;
                for (int k = 0; k < t.nalLength; k++) len = (len << 8) | (raw.get() & 0xff);
                ByteBuffer nal = raw.duplicate();
                nal.limit(nal.position() + len);
                out.put(START_CODE).put(nal);
                raw.position(raw.position() + len);
            }
        }
        int n = out.position() - offset;
        dst.clear().position(offset).limit(offset + n);
        return n;
    }

    /** Sample i of t in a buffer of its own. */
    ByteBuffer sample(Track t, int i) throws IOException {
        ByteBuffer b = ByteBuffer.allocate(t.size[i] * 2 + 64);
        read(t, i, b, 0);
        return b;
    }

    /** The longest track's duration. */
    long durationUs() {
        long us = 0;
        for (Track t : tracks) us = Math.max(us, t.durationUs);
        return us;
    }

    @Override
    public void close() throws IOException {
        channel.close();
    }

    /** What a shadow's release does with its file: closes it, if any. */
    static void release(Mp4File f) {
        if (f == null) return;
        try {
            f.close();
        } catch (IOException ignored) {
            // nothing left to release
        }
    }
}
