/*
 * Stand-in for the device's H.264 MediaCodec (decoder and encoder, buffer mode). Robolectric's own
 * ShadowMediaCodec only copies bytes through; here JCodec decodes and encodes for real (Avc).
 *
 * Decoder: Annex B access units in (csd-0/csd-1 from configure, or BUFFER_FLAG_CODEC_CONFIG
 * buffers), frames out in presentation order as I420 bytes (COLOR_FormatYUV420Planar) through
 * getOutputBuffer, or as YUV_420_888 Images through getOutputImage.
 * Encoder: raw frames in through input buffers, as COLOR_FormatYUV420SemiPlanar (NV12) or
 * COLOR_FormatYUV420Planar (I420; COLOR_FormatYUV420Flexible input buffers are read as I420),
 * honouring KEY_STRIDE/KEY_SLICE_HEIGHT; out: INFO_OUTPUT_FORMAT_CHANGED with csd-0/csd-1, a
 * BUFFER_FLAG_CODEC_CONFIG buffer, then one Annex B access unit per frame (key frames flagged).
 *
 * There is no GPU here (Robolectric's EGL/GLES draw nothing), so a decoder configured with an
 * output Surface and createInputSurface on an encoder throw: the app then takes its CPU path.
 * The codec works synchronously: each queued input is coded at once, and dequeueInputBuffer says
 * "try again" while eight outputs wait to be dequeued or released.
 */
package device.media;

import android.media.Image;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecInfo.CodecCapabilities;
import android.media.MediaCodecInfo.CodecProfileLevel;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.view.Surface;

import org.jcodec.codecs.h264.H264Decoder;
import org.jcodec.codecs.h264.H264Encoder;
import org.jcodec.codecs.h264.H264Utils;
import org.jcodec.common.VideoEncoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.MediaCodecInfoBuilder.CodecCapabilitiesBuilder;

import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.PriorityQueue;

@Implements(MediaCodec.class)
public class CodecShadow {
    static final String AVC = MediaFormat.MIMETYPE_VIDEO_AVC;
    static final String DECODER = "c2.jcodec.avc.decoder";
    static final String ENCODER = "c2.jcodec.avc.encoder";
    private static final int INPUTS = 4, MAX_OUTPUTS = 8, REORDER = 4;

    private static final class Out {
        final ByteBuffer data;
        final long ptsUs;
        final int flags;
        PlanarImage image;

        Out(ByteBuffer data, long ptsUs, int flags) {
            this.data = data;
            this.ptsUs = ptsUs;
            this.flags = flags;
        }
    }

    private String name;
    private boolean encoder, configured, started, inputEnded, formatReported;
    private int width, height, colorFormat, stride, sliceHeight;
    private MediaFormat outputFormat;
    private ByteBuffer[] inputs;
    private final boolean[] inputHeld = new boolean[INPUTS];
    private final ArrayDeque<Out> ready = new ArrayDeque<>();
    private final Map<Integer, Out> held = new HashMap<>();
    private final PriorityQueue<Out> reorder = new PriorityQueue<>((a, b) -> Long.compare(a.ptsUs, b.ptsUs));
    private H264Decoder decoder;
    private ByteBuffer pendingConfig;
    private H264Encoder h264Encoder;

    /** Reached from createDecoderByType / createEncoderByType / createByCodecName. */
    @Implementation
    protected void native_setup(String nameOrType, boolean nameIsType, boolean encoder, int pid, int uid) {
        // Only the H.264 MIME type and these two codec names are accepted, while a device may
        // offer other codecs as well.
        if (nameIsType ? !AVC.equals(nameOrType) : !(DECODER.equals(nameOrType) || ENCODER.equals(nameOrType))) {
            throw new IllegalArgumentException("Failed to initialize " + nameOrType
                    + " (NAME_NOT_FOUND): this device has H.264 (" + DECODER + ", " + ENCODER + ") only");
        }
        this.encoder = nameIsType ? encoder : ENCODER.equals(nameOrType);
        this.name = nameIsType ? (encoder ? ENCODER : DECODER) : nameOrType;
    }

    @Implementation
    protected String getName() {
        return name;
    }

    @Implementation
    protected MediaCodecInfo getCodecInfo() {
        MediaFormat caps = new MediaFormat();
        caps.setString(MediaFormat.KEY_MIME, AVC);
        CodecProfileLevel level = new CodecProfileLevel();
        level.profile = encoder ? CodecProfileLevel.AVCProfileBaseline : CodecProfileLevel.AVCProfileHigh;
        level.level = CodecProfileLevel.AVCLevel51;
        int[] colors = encoder
                ? new int[] {CodecCapabilities.COLOR_FormatYUV420SemiPlanar,
                        CodecCapabilities.COLOR_FormatYUV420Planar, CodecCapabilities.COLOR_FormatYUV420Flexible}
                : new int[] {CodecCapabilities.COLOR_FormatYUV420Flexible, CodecCapabilities.COLOR_FormatYUV420Planar};
        return MediaCodecInfoBuilder.newBuilder().setName(name).setIsEncoder(encoder).setIsSoftwareOnly(true)
                .setCapabilities(CodecCapabilitiesBuilder.newBuilder().setMediaFormat(caps).setIsEncoder(encoder)
                        .setProfileLevels(new CodecProfileLevel[] {level}).setColorFormats(colors).build())
                .build();
    }

    @Implementation
    protected void configure(MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
        if (surface != null) {
            throw new IllegalArgumentException("no GPU on this device stand-in: "
                    + name + " outputs to buffers only (configure with a null Surface)");
        }
        if (encoder != ((flags & MediaCodec.CONFIGURE_FLAG_ENCODE) != 0)) {
            throw new IllegalStateException(name + ": CONFIGURE_FLAG_ENCODE must be set for encoders only");
        }
        width = format.getInteger(MediaFormat.KEY_WIDTH);
        height = format.getInteger(MediaFormat.KEY_HEIGHT);
        if (encoder) {
            for (String key : new String[] {MediaFormat.KEY_COLOR_FORMAT, MediaFormat.KEY_BIT_RATE,
                    MediaFormat.KEY_FRAME_RATE, MediaFormat.KEY_I_FRAME_INTERVAL}) {
                if (!format.containsKey(key)) throw new IllegalArgumentException(name + ": format lacks " + key);
            }
            colorFormat = format.getInteger(MediaFormat.KEY_COLOR_FORMAT);
            if (colorFormat != CodecCapabilities.COLOR_FormatYUV420SemiPlanar
                    && colorFormat != CodecCapabilities.COLOR_FormatYUV420Planar
                    && colorFormat != CodecCapabilities.COLOR_FormatYUV420Flexible) {
                throw new IllegalArgumentException(name + ": unsupported color format " + colorFormat);
            }
            if (width % 2 != 0 || height % 2 != 0) {
                throw new IllegalArgumentException(name + ": 4:2:0 needs an even size, not " + width + "x" + height);
            }
            stride = format.containsKey(MediaFormat.KEY_STRIDE) ? format.getInteger(MediaFormat.KEY_STRIDE) : width;
            sliceHeight = format.containsKey(MediaFormat.KEY_SLICE_HEIGHT)
                    ? format.getInteger(MediaFormat.KEY_SLICE_HEIGHT) : height;
            float fps = format.getNumber(MediaFormat.KEY_FRAME_RATE).floatValue();
            float interval = format.getNumber(MediaFormat.KEY_I_FRAME_INTERVAL).floatValue();
            h264Encoder = H264Encoder.createH264Encoder();
            // 0 asks for key frames only, a negative interval for the first key frame only.
            h264Encoder.setKeyInterval(interval < 0 ? Integer.MAX_VALUE : Math.max(1, Math.round(interval * fps)));
            inputs = buffers(stride * sliceHeight * 3 / 2);
            outputFormat = MediaFormat.createVideoFormat(AVC, width, height);
            outputFormat.setInteger(MediaFormat.KEY_FRAME_RATE, Math.round(fps));
            // KEY_BIT_RATE is only copied into the output format and never reaches the JCodec
            // encoder, so no requested bit rate steers the output here, unlike a device encoder.
            outputFormat.setInteger(MediaFormat.KEY_BIT_RATE, format.getInteger(MediaFormat.KEY_BIT_RATE));
        } else {
            decoder = Avc.decoder(format.getByteBuffer("csd-0"), format.getByteBuffer("csd-1"));
            inputs = buffers(format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)
                    ? format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE) : width * height * 3 / 2 + 4096);
            outputFormat = rawFormat(width, height);
        }
        configured = true;
    }

    private static ByteBuffer[] buffers(int capacity) {
        ByteBuffer[] b = new ByteBuffer[INPUTS];
        for (int i = 0; i < INPUTS; i++) b[i] = ByteBuffer.allocateDirect(capacity);
        return b;
    }

    private static MediaFormat rawFormat(int w, int h) {
        MediaFormat f = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_RAW, w, h);
        f.setInteger(MediaFormat.KEY_COLOR_FORMAT, CodecCapabilities.COLOR_FormatYUV420Planar);
        f.setInteger(MediaFormat.KEY_STRIDE, w);
        f.setInteger(MediaFormat.KEY_SLICE_HEIGHT, h);
        f.setInteger("crop-left", 0);
        f.setInteger("crop-top", 0);
        f.setInteger("crop-right", w - 1);
        f.setInteger("crop-bottom", h - 1);
        return f;
    }

    @Implementation
    protected Surface createInputSurface() {
        throw new IllegalStateException("no GPU on this device stand-in: " + name
                + " takes input buffers only (no input surface)");
    }

    @Implementation
    protected void signalEndOfInputStream() {
        throw new IllegalStateException(name + " has no input surface: queue an input buffer with "
                + "BUFFER_FLAG_END_OF_STREAM instead");
    }

    @Implementation
    protected void start() {
        if (!configured) throw new IllegalStateException(name + ": start before configure");
        started = true;
    }

    private void checkStarted() {
        if (!started) throw new IllegalStateException(name + " is not started");
    }

    @Implementation
    protected synchronized int dequeueInputBuffer(long timeoutUs) {
        checkStarted();
        // timeoutUs is ignored and the call returns at once, whereas MediaCodec on a device waits
        // up to that long for a free input buffer.
        if (inputEnded || ready.size() + held.size() >= MAX_OUTPUTS) return MediaCodec.INFO_TRY_AGAIN_LATER;
        for (int i = 0; i < INPUTS; i++) {
            if (!inputHeld[i]) {
                inputHeld[i] = true;
                return i;
            }
        }
        return MediaCodec.INFO_TRY_AGAIN_LATER;
    }

    @Implementation
    protected synchronized ByteBuffer getInputBuffer(int index) {
        // Before start this returns null, where MediaCodec throws IllegalStateException outside
        // the Executing state.
        if (!started || index < 0 || index >= INPUTS || !inputHeld[index]) return null;
        inputs[index].clear();
        return inputs[index];
    }

    @Implementation
    protected synchronized void queueInputBuffer(int index, int offset, int size, long ptsUs, int flags) {
        checkStarted();
        if (index < 0 || index >= INPUTS || !inputHeld[index]) {
            throw new IllegalStateException(name + ": input buffer " + index + " was not dequeued");
        }
        inputHeld[index] = false;
        ByteBuffer data = inputs[index].duplicate();
        data.limit(offset + size).position(offset);
        try {
            if (encoder) {
                if (size > 0) encode(data, ptsUs);
            } else if ((flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                pendingConfig = join(pendingConfig, data);
            } else if (size > 0) {
                decode(data, ptsUs);
            }
        } catch (RuntimeException e) {
            // A device codec reports a broken stream as a CodecException, an IllegalStateException.
            throw new IllegalStateException(name + " failed on the buffer at " + ptsUs + " us: " + e, e);
        }
        if ((flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
            while (!reorder.isEmpty()) ready.add(reorder.poll());
            ready.add(new Out(ByteBuffer.allocate(0), ptsUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM));
            inputEnded = true;
        }
    }

    private static ByteBuffer join(ByteBuffer a, ByteBuffer b) {
        ByteBuffer j = ByteBuffer.allocate((a == null ? 0 : a.remaining()) + b.remaining());
        if (a != null) j.put(a.duplicate());
        j.put(b.duplicate()).flip();
        return j;
    }

    private void decode(ByteBuffer accessUnit, long ptsUs) {
        ByteBuffer au = pendingConfig == null ? join(null, accessUnit) : join(pendingConfig, accessUnit);
        pendingConfig = null;
        Picture p = Avc.decode(decoder, au, width, height);
        if (p == null) return;
        if (!formatReported) {
            // The format change before the first frame tells the decoded size, as on a device.
            width = p.getCroppedWidth();
            height = p.getCroppedHeight();
            outputFormat = rawFormat(width, height);
        }
        // Frames leave in presentation order, as from a device decoder (B-frames come in early).
        reorder.add(new Out(ByteBuffer.wrap(Avc.i420(p)), ptsUs, 0));
        while (reorder.size() > REORDER) ready.add(reorder.poll());
    }

    private void encode(ByteBuffer raw, long ptsUs) {
        Picture pic = Picture.create(width, height, ColorSpace.YUV420J);
        int base = raw.position();
        byte[] y = pic.getPlaneData(0), u = pic.getPlaneData(1), v = pic.getPlaneData(2);
        for (int r = 0; r < height; r++) {
            for (int c = 0; c < width; c++) y[r * width + c] = (byte) ((raw.get(base + r * stride + c) & 0xff) - 128);
        }
        int cw = width / 2, ch = height / 2, chroma = base + stride * sliceHeight;
        boolean nv12 = colorFormat == CodecCapabilities.COLOR_FormatYUV420SemiPlanar;
        for (int r = 0; r < ch; r++) {
            for (int c = 0; c < cw; c++) {
                int ui = nv12 ? chroma + r * stride + 2 * c : chroma + r * (stride / 2) + c;
                int vi = nv12 ? ui + 1 : ui + (stride / 2) * (sliceHeight / 2);
                u[r * cw + c] = (byte) ((raw.get(ui) & 0xff) - 128);
                v[r * cw + c] = (byte) ((raw.get(vi) & 0xff) - 128);
            }
        }
        VideoEncoder.EncodedFrame ef = h264Encoder.encodeFrame(pic,
                ByteBuffer.allocate(h264Encoder.estimateBufferSize(pic)));
        // SPS/PPS go to the output format (csd-0/csd-1) and a codec-config buffer, as on a device;
        // the frame buffer keeps the slices.
        ByteBuffer sps = null, pps = null, slices = ByteBuffer.allocate(ef.getData().remaining() + 64);
        for (ByteBuffer nal : H264Utils.splitFrame(ef.getData().duplicate())) {
            int type = nal.get(nal.position()) & 0x1f;
            if (type == 7) sps = Mp4File.withStartCode(-1, nal);
            else if (type == 8) pps = Mp4File.withStartCode(-1, nal);
            else slices.put(Mp4File.START_CODE).put(nal);
        }
        slices.flip();
        if (sps != null && pps != null && !outputFormat.containsKey("csd-0")) {
            outputFormat.setByteBuffer("csd-0", sps);
            outputFormat.setByteBuffer("csd-1", pps);
            ready.add(new Out(join(sps, pps), ptsUs, MediaCodec.BUFFER_FLAG_CODEC_CONFIG));
        }
        ready.add(new Out(slices, ptsUs, ef.isKeyFrame() ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0));
    }

    @Implementation
    protected synchronized int dequeueOutputBuffer(MediaCodec.BufferInfo info, long timeoutUs) {
        checkStarted();
        Out o = ready.peek();
        // timeoutUs is ignored here too, so an empty queue gives INFO_TRY_AGAIN_LATER at once
        // instead of waiting up to that long as a device codec does.
        if (o == null) return MediaCodec.INFO_TRY_AGAIN_LATER;
        if (!formatReported && o.flags != MediaCodec.BUFFER_FLAG_END_OF_STREAM) {
            formatReported = true;
            return MediaCodec.INFO_OUTPUT_FORMAT_CHANGED;
        }
        ready.poll();
        int index = 0;
        while (held.containsKey(index)) index++;
        held.put(index, o);
        info.set(0, o.data.remaining(), o.ptsUs, o.flags);
        return index;
    }

    @Implementation
    protected synchronized ByteBuffer getOutputBuffer(int index) {
        Out o = held.get(index);
        return o == null ? null : o.data.duplicate();
    }

    @Implementation
    protected synchronized Image getOutputImage(int index) {
        Out o = held.get(index);
        if (encoder || o == null || o.data.remaining() == 0) return null;
        if (o.image == null) o.image = new PlanarImage(o.data, width, height, o.ptsUs * 1000);
        return o.image;
    }

    @Implementation
    protected synchronized void releaseOutputBuffer(int index, boolean render) {
        Out o = held.remove(index);
        if (o == null) throw new IllegalStateException(name + ": output buffer " + index + " was not dequeued");
        if (o.image != null) o.image.close();
    }

    @Implementation
    protected synchronized MediaFormat getOutputFormat() {
        if (!configured) throw new IllegalStateException(name + " is not configured");
        return new MediaFormat(outputFormat);
    }

    @Implementation
    protected synchronized void stop() {
        started = configured = inputEnded = formatReported = false;
        Arrays.fill(inputHeld, false);
        ready.clear();
        held.clear();
        reorder.clear();
        pendingConfig = null;
        Avc.close(decoder);
        decoder = null;
        h264Encoder = null;
    }

    @Implementation
    protected void release() {
        // Release here is only a stop, so the same object can be configured and started again,
        // whereas a released MediaCodec throws IllegalStateException on any further call.
        stop();
    }
}
