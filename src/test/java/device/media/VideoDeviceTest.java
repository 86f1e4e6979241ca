package device.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.media.Image;
import android.media.MediaCodec;
import android.media.MediaCodecInfo.CodecCapabilities;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.media.MediaPlayer;
import android.view.Surface;

import org.jcodec.codecs.aac.ADTSParser;
import org.jcodec.codecs.aac.AACUtils;
import org.jcodec.codecs.h264.H264Encoder;
import org.jcodec.common.AudioFormat;
import org.jcodec.common.Codec;
import org.jcodec.common.MuxerTrack;
import org.jcodec.common.VideoCodecMeta;
import org.jcodec.common.VideoEncoder;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.io.SeekableByteChannel;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Packet;
import org.jcodec.common.model.Picture;
import org.jcodec.common.model.Size;
import org.jcodec.containers.mp4.muxer.MP4Muxer;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The video device stand-in: a JCodec-made MP4 read, decoded, re-encoded and muxed through the Android APIs. */
@RunWith(RobolectricTestRunner.class)
public class VideoDeviceTest {
    static final int W = 160, H = 120, FRAMES = 30, SIDE = 24, AAC_FRAMES = 43;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    static int squareX(int frame) {
        return 8 + 4 * frame;
    }

    @Test
    public void decodeEncodeMuxRoundTrip() throws Exception {
        File in = tmp.newFile("in.mp4"), out = tmp.newFile("out.mp4");
        writeInput(in);

        MediaMetadataRetriever r = new MediaMetadataRetriever();
        r.setDataSource(in.getPath());
        assertEquals("1000", r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        assertEquals("160", r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        assertEquals("120", r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        assertEquals("0", r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
        assertEquals("30", r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT));
        Bitmap b = r.getFrameAtTime(500_000, MediaMetadataRetriever.OPTION_CLOSEST);
        assertEquals(W, b.getWidth());
        assertTrue((b.getPixel(squareX(15) + SIDE / 2, 60) & 0xff) > 200);
        assertTrue((b.getPixel(W - 4, 4) & 0xff) < 80);
        assertEquals(80, r.getScaledFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC, 80, 80).getWidth());
        r.release();

        List<Long> pts = new ArrayList<>();
        List<byte[]> frames = decode(in.getPath(), pts);
        assertEquals(FRAMES, frames.size());

        // Re-encode the NV12 frames and copy the AAC track, the way an app's MP4 writer does.
        MediaFormat vf = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, W, H);
        vf.setInteger(MediaFormat.KEY_COLOR_FORMAT, CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
        vf.setInteger(MediaFormat.KEY_BIT_RATE, 400_000);
        vf.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
        vf.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        MediaCodec enc = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
        enc.configure(vf, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        assertThrows(IllegalStateException.class, enc::createInputSurface);
        enc.start();
        MediaExtractor audioIn = new MediaExtractor();
        audioIn.setDataSource(in.getPath());
        MediaFormat af = audioIn.getTrackFormat(1);
        assertEquals(MediaFormat.MIMETYPE_AUDIO_AAC, af.getString(MediaFormat.KEY_MIME));
        MediaMuxer muxer = new MediaMuxer(out.getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        int next = 0, videoTrack = -1, audioTrack = -1, written = 0;
        while (true) {
            int i = next <= FRAMES ? enc.dequeueInputBuffer(10_000) : -1;
            if (i >= 0 && next < FRAMES) {
                enc.getInputBuffer(i).put(frames.get(next));
                enc.queueInputBuffer(i, 0, frames.get(next).length, pts.get(next++), 0);
            } else if (i >= 0) {
                enc.queueInputBuffer(i, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                next++;
            }
            int o = enc.dequeueOutputBuffer(info, 10_000);
            if (o == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                assertNotNull(enc.getOutputFormat().getByteBuffer("csd-0"));
                videoTrack = muxer.addTrack(enc.getOutputFormat());
                audioTrack = muxer.addTrack(af);
                muxer.start();
            } else if (o >= 0) {
                if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0) {
                    muxer.writeSampleData(videoTrack, enc.getOutputBuffer(o), info);
                    written++;
                }
                enc.releaseOutputBuffer(o, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) break;
            }
        }
        enc.release();
        audioIn.selectTrack(1);
        ByteBuffer sample = ByteBuffer.allocate(af.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
        for (int n; (n = audioIn.readSampleData(sample, 0)) >= 0; audioIn.advance()) {
            info.set(0, n, audioIn.getSampleTime(), audioIn.getSampleFlags());
            muxer.writeSampleData(audioTrack, sample, info);
        }
        audioIn.release();
        muxer.stop();
        muxer.release();
        assertEquals(FRAMES, written);

        // The new file: same frames and size, the square still in place, the audio copied.
        List<Long> pts2 = new ArrayList<>();
        assertEquals(FRAMES, decode(out.getPath(), pts2).size());
        assertEquals(pts, pts2);
        MediaExtractor check = new MediaExtractor();
        check.setDataSource(out.getPath());
        assertEquals(2, check.getTrackCount());
        assertEquals(W, check.getTrackFormat(0).getInteger(MediaFormat.KEY_WIDTH));
        check.selectTrack(1);
        int audioSamples = 0;
        for (; check.readSampleData(sample, 0) >= 0; check.advance()) audioSamples++;
        assertEquals(AAC_FRAMES, audioSamples);
        check.release();

        MediaPlayer player = new MediaPlayer();
        player.setDataSource(out.getPath());
        player.prepare();
        assertEquals(1000, player.getDuration());
        player.release();
    }

    /** Decodes every frame as a device decoder does (buffers, YUV_420_888 images); returns them as NV12. */
    static List<byte[]> decode(String path, List<Long> pts) throws Exception {
        MediaExtractor ex = new MediaExtractor();
        ex.setDataSource(path);
        MediaFormat f = ex.getTrackFormat(0);
        assertEquals(MediaFormat.MIMETYPE_VIDEO_AVC, f.getString(MediaFormat.KEY_MIME));
        assertNotNull(f.getByteBuffer("csd-1"));
        ex.selectTrack(0);
        f.setInteger(MediaFormat.KEY_COLOR_FORMAT, CodecCapabilities.COLOR_FormatYUV420Flexible);
        MediaCodec dec = MediaCodec.createDecoderByType(f.getString(MediaFormat.KEY_MIME));
        Surface surface = new Surface(new SurfaceTexture(0));
        assertThrows(IllegalArgumentException.class, () -> dec.configure(f, surface, null, 0));
        dec.configure(f, null, null, 0);
        dec.start();
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        List<byte[]> frames = new ArrayList<>();
        boolean inputDone = false, formatChanged = false;
        while (true) {
            int i = inputDone ? -1 : dec.dequeueInputBuffer(10_000);
            if (i >= 0) {
                int n = ex.readSampleData(dec.getInputBuffer(i), 0);
                inputDone = n < 0;
                dec.queueInputBuffer(i, 0, Math.max(n, 0), inputDone ? 0 : ex.getSampleTime(),
                        inputDone ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
                ex.advance();
            }
            int o = dec.dequeueOutputBuffer(info, 10_000);
            formatChanged |= o == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED;
            if (o < 0) continue;
            if (info.size > 0) {
                Image img = dec.getOutputImage(o);
                assertTrue(formatChanged);
                assertEquals(ImageFormat.YUV_420_888, img.getFormat());
                assertEquals(W, img.getWidth());
                byte[] nv12 = nv12(img);
                int k = frames.size(), cx = squareX(k) + SIDE / 2;
                assertTrue("square in frame " + k, (nv12[60 * W + cx] & 0xff) > 200);
                assertTrue("background in frame " + k, (nv12[4 * W + W - 4] & 0xff) < 80);
                frames.add(nv12);
                pts.add(info.presentationTimeUs);
            }
            dec.releaseOutputBuffer(o, false);
            if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) break;
        }
        dec.release();
        ex.release();
        return frames;
    }

    /** Reads the planes through their row and pixel strides into NV12 (Y, then U/V interleaved). */
    static byte[] nv12(Image img) {
        Image.Plane[] p = img.getPlanes();
        byte[] out = new byte[W * H * 3 / 2];
        for (int y = 0; y < H; y++) {
            for (int x = 0; x < W; x++) {
                out[y * W + x] = p[0].getBuffer().get(y * p[0].getRowStride() + x * p[0].getPixelStride());
                if (y % 2 == 0 && x % 2 == 0) {
                    int c = W * H + (y / 2) * W + x;
                    out[c] = p[1].getBuffer().get((y / 2) * p[1].getRowStride() + (x / 2) * p[1].getPixelStride());
                    out[c + 1] = p[2].getBuffer().get((y / 2) * p[2].getRowStride() + (x / 2) * p[2].getPixelStride());
                }
            }
        }
        return out;
    }

    /**
     * The input, made with JCodec directly: 30 frames at 30 fps of a bright square moving right on a
     * dark grey ground, and 43 frames of AAC-LC mono 44.1 kHz silence (a fixed 6-byte raw frame that
     * codes digital silence; JCodec has no AAC encoder, and its AAC track takes ADTS frames).
     */
    static void writeInput(File file) throws Exception {
        try (SeekableByteChannel ch = NIOUtils.writableChannel(file)) {
            MP4Muxer mux = MP4Muxer.createMP4MuxerToChannel(ch);
            MuxerTrack video = mux.addVideoTrack(Codec.H264,
                    VideoCodecMeta.createSimpleVideoCodecMeta(new Size(W, H), ColorSpace.YUV420));
            MuxerTrack audio = mux.addCompressedAudioTrack(Codec.AAC, new AudioFormat(44100, 16, 1, true, false));
            H264Encoder enc = H264Encoder.createH264Encoder();
            for (int i = 0; i < FRAMES; i++) {
                Picture p = Picture.create(W, H, ColorSpace.YUV420J);
                Arrays.fill(p.getPlaneData(0), (byte) (40 - 128));
                for (int y = 48; y < 48 + SIDE; y++) Arrays.fill(p.getPlaneData(0), y * W + squareX(i), y * W + squareX(i) + SIDE, (byte) (235 - 128));
                VideoEncoder.EncodedFrame ef = enc.encodeFrame(p, ByteBuffer.allocate(enc.estimateBufferSize(p)));
                video.addFrame(Packet.createPacket(ef.getData(), i * 3000L, 90000, 3000, i,
                        ef.isKeyFrame() ? Packet.FrameType.KEY : Packet.FrameType.INTER, null));
            }
            byte[] silence = {0x00, (byte) 0xc8, 0x00, (byte) 0x80, 0x23, (byte) 0x80};
            ByteBuffer asc = ByteBuffer.wrap(new byte[] {0x12, 0x08}); // AAC-LC, 44.1 kHz, mono
            for (int k = 0; k < AAC_FRAMES; k++) {
                ByteBuffer frame = ByteBuffer.allocate(7 + silence.length);
                ADTSParser.write(AACUtils.streamInfoToADTS(asc.duplicate(), true, 1, silence.length), frame);
                frame.position(7);
                frame.put(silence).flip();
                audio.addFrame(Packet.createPacket(frame, k * 1024L, 44100, 1024, k, Packet.FrameType.KEY, null));
            }
            mux.finish();
        }
    }
}
