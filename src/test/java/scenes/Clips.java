/*
 * Builds MP4 test clips with JCodec from ARGB frames drawn by Scenes, and reads them back through
 * the app's own VideoFrameDecoder. write converts each frame to YUV in picture, encodes it to
 * H.264 and muxes it with an AAC track of repeated fixed frames. Through order, frames can be
 * stored out of display order while their timestamps keep display time. decode returns every
 * decoded frame as its own ARGB array, so tests can compare pixels against frame and faceX.
 */
package scenes;

import com.zenririx.pipeline.VideoFrameDecoder;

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

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.function.IntFunction;
import java.util.function.IntUnaryOperator;

/**
 * A short clip made with JCodec: 2.5 s at 30 fps, 320x180 H.264, of a skin-tone face moving right
 * across the Scenes background, with an AAC track of silence (JCodec has no AAC encoder: a fixed
 * raw frame that codes digital silence).
 */
public final class Clips {
    public static final int W = 320, H = 180, FRAMES = 75, AAC_FRAMES = 108;
    public static final double CY = 90, RX = 22, RY = 28;

    private Clips() {}

    /**
     * The face centre's x moves 2.4 px a frame: 70 at frame 0 and 247.6 at the last frame, 74.
     */
    public static double faceX(int frame) {
        return 70 + 2.4 * frame;
    }

    public static int[] frame(int index) {
        // A fixed seed gives every frame the same background, so only the face changes.
        int[] px = Scenes.background(W, H, 5);
        Scenes.face(px, W, H, faceX(index), CY, RX, RY);
        return px;
    }

    public static void write(File file) throws Exception {
        write(file, i -> i);
    }

    /** As {@link #write(File)}, the i-th frame stored (decode order) being frame order(i), at its own time. */
    public static void write(File file, IntUnaryOperator order) throws Exception {
        write(file, order, Clips::frame);
    }

    /** As {@link #write(File, IntUnaryOperator)}, frame k being {@code frames.apply(k)}. */
    public static void write(File file, IntUnaryOperator order, IntFunction<int[]> frames) throws Exception {
        try (SeekableByteChannel ch = NIOUtils.writableChannel(file)) {
            MP4Muxer mux = MP4Muxer.createMP4MuxerToChannel(ch);
            MuxerTrack video = mux.addVideoTrack(Codec.H264,
                    VideoCodecMeta.createSimpleVideoCodecMeta(new Size(W, H), ColorSpace.YUV420));
            MuxerTrack audio = mux.addCompressedAudioTrack(Codec.AAC, new AudioFormat(44100, 16, 1, true, false));
            H264Encoder enc = H264Encoder.createH264Encoder();
            for (int i = 0; i < FRAMES; i++) {
                Picture p = picture(frames.apply(order.applyAsInt(i)));
                VideoEncoder.EncodedFrame ef = enc.encodeFrame(p, ByteBuffer.allocate(enc.estimateBufferSize(p)));
                // Timestamps use a 90 kHz timescale with 3000 ticks a frame, which is 1/30 s.
                // Frame k shows at k*3000 whatever position i it was stored in.
                video.addFrame(Packet.createPacket(ef.getData(), order.applyAsInt(i) * 3000L, 90000, 3000, i,
                        ef.isKeyFrame() ? Packet.FrameType.KEY : Packet.FrameType.INTER, null));
            }
            byte[] silence = {0x00, (byte) 0xc8, 0x00, (byte) 0x80, 0x23, (byte) 0x80};
            ByteBuffer asc = ByteBuffer.wrap(new byte[] {0x12, 0x08}); // AAC-LC, 44.1 kHz, mono
            // 108 frames of 1024 samples at 44100 Hz last about 2.51 s, just over the video's
            // 75/30 = 2.5 s.
            for (int k = 0; k < AAC_FRAMES; k++) {
                ByteBuffer f = ByteBuffer.allocate(7 + silence.length);
                // duplicate gives each call its own position over the same two bytes, so the
                // shared buffer is read from its start every time.
                ADTSParser.write(AACUtils.streamInfoToADTS(asc.duplicate(), true, 1, silence.length), f);
                // The payload goes right after the 7-byte header the buffer was sized for.
                f.position(7);
                f.put(silence).flip();
                audio.addFrame(Packet.createPacket(f, k * 1024L, 44100, 1024, k, Packet.FrameType.KEY, null));
            }
            mux.finish();
        }
    }

    /** Full-range BT.601, as the app's decoder reads it back. */
    private static Picture picture(int[] argb) {
        Picture p = Picture.create(W, H, ColorSpace.YUV420J);
        byte[] y = p.getPlaneData(0), u = p.getPlaneData(1), v = p.getPlaneData(2);
        for (int i = 0; i < W * H; i++) {
            int r = argb[i] >> 16 & 255, g = argb[i] >> 8 & 255, b = argb[i] & 255;
            // Fixed-point luma: the weights sum to 256, +128 rounds, and the result is moved down
            // by 128 into a signed byte. White gives (256*255+128)>>8 = 255, stored as 127.
            y[i] = (byte) (((77 * r + 150 * g + 29 * b + 128) >> 8) - 128);
            // Chroma is taken only from the top-left pixel of each 2x2 block, and its weights sum
            // to zero, so grey gives 0. Row 2, column 4 writes index 1*160+2 = 162.
            if ((i / W) % 2 == 0 && (i % W) % 2 == 0) {
                int c = (i / W / 2) * (W / 2) + (i % W) / 2;
                u[c] = (byte) ((-43 * r - 85 * g + 128 * b + 128) >> 8);
                v[c] = (byte) ((128 * r - 107 * g - 21 * b + 128) >> 8);
            }
        }
        return p;
    }

    /** Every frame of a video as ARGB, through the app's decoder. */
    public static List<int[]> decode(String path) throws Exception {
        List<int[]> frames = new ArrayList<>();
        try (VideoFrameDecoder decoder = new VideoFrameDecoder(path)) {
            decoder.decodeToBuffers(pts -> true, (pts, argb, w, h) -> {
                frames.add(((int[]) argb).clone());
                return true;
            });
        }
        return frames;
    }
}
