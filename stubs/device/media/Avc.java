/*
 * Stand-in for the device's H.264 codec (what MediaCodec and MediaMetadataRetriever's frame grabs
 * run on a phone). Robolectric's codec shadows do not decode real streams; JCodec's H264Decoder and
 * H264Encoder do the work here. Frames travel between them and the shadows as I420 bytes: the Y
 * plane, then U, then V, each packed (row stride = plane width).
 */
package device.media;

import org.jcodec.codecs.h264.H264Decoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.concurrent.ExecutorService;

final class Avc {
    private Avc() {
    }

    /** A decoder primed with the stream's SPS (csd-0) and PPS (csd-1), both Annex B, when given. */
    static H264Decoder decoder(ByteBuffer csd0, ByteBuffer csd1) {
        if (csd0 == null) return new H264Decoder();
        ByteBuffer cp = ByteBuffer.allocate(csd0.remaining() + (csd1 == null ? 0 : csd1.remaining()));
        cp.put(csd0.duplicate());
        if (csd1 != null) cp.put(csd1.duplicate());
        cp.flip();
        return H264Decoder.createH264DecoderFromCodecPrivate(cp);
    }

    /** Decodes one Annex B access unit of a stream of about w x h; null when it holds no picture. */
    static Picture decode(H264Decoder d, ByteBuffer accessUnit, int w, int h) {
        // A fresh buffer each frame: the decoder keeps earlier pictures as references.
        byte[][] buf = Picture.create((w + 15) & ~15, (h + 31) & ~31, ColorSpace.YUV420J).getData();
        return d.decodeFrame(accessUnit.duplicate(), buf);
    }

    /** JCodec keeps 8-bit samples as value - 128; I420 holds them unsigned, cropped to the picture. */
    static byte[] i420(Picture p) {
        int w = p.getCroppedWidth(), h = p.getCroppedHeight();
        int cw = (w + 1) / 2, ch = (h + 1) / 2;
        byte[] out = new byte[w * h + 2 * cw * ch];
        int o = 0;
        for (int plane = 0; plane < 3; plane++) {
            int sub = plane == 0 ? 0 : 1;
            int x0 = p.getStartX() >> sub, y0 = p.getStartY() >> sub;
            int pw = plane == 0 ? w : cw, ph = plane == 0 ? h : ch;
            int stride = p.getPlaneWidth(plane);
            byte[] src = p.getPlaneData(plane);
            for (int y = 0; y < ph; y++) {
                for (int x = 0; x < pw; x++) {
                    out[o++] = (byte) (src[(y0 + y) * stride + x0 + x] + 128);
                }
            }
        }
        return out;
    }

    /** ARGB pixels of I420 bytes, BT.601 video range as device decoders deliver it. */
    static int[] argb(byte[] i420, int w, int h) {
        int cw = (w + 1) / 2, ch = (h + 1) / 2;
        int[] out = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = 298 * ((i420[y * w + x] & 0xff) - 16);
                int d = (i420[w * h + (y / 2) * cw + x / 2] & 0xff) - 128;
                int e = (i420[w * h + cw * ch + (y / 2) * cw + x / 2] & 0xff) - 128;
                int r = clamp((c + 409 * e + 128) >> 8);
                int g = clamp((c - 100 * d - 208 * e + 128) >> 8);
                int b = clamp((c + 516 * d + 128) >> 8);
                out[y * w + x] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        return out;
    }

    private static int clamp(int v) {
        return v < 0 ? 0 : Math.min(v, 255);
    }

    /** H264Decoder starts a slice thread pool it never stops; stop it with the decoder. */
    static void close(H264Decoder d) {
        if (d == null) return;
        try {
            Field f = H264Decoder.class.getDeclaredField("tp");
            f.setAccessible(true);
            ExecutorService tp = (ExecutorService) f.get(d);
            if (tp != null) tp.shutdown();
        } catch (ReflectiveOperationException ignored) {
            // another JCodec version: its threads are daemons
        }
    }
}
