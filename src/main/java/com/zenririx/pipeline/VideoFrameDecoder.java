/*
 * Decodes the first video track of a file with MediaCodec and delivers its frames either as
 * rotated ARGB int arrays or as renders onto a Surface. The constructor opens a MediaExtractor,
 * reads size, rotation, transfer and frame rate, and starts a codec built by createCodec, which
 * may ask the decoder to tone-map PQ HDR to SDR. decodeToBuffers and decodeToSurface each run a
 * loop that feeds samples through feedInput, dequeues output, filters frames by timestamp and
 * hands them to a callback. If the codec dies before its first output buffer while tone-mapping
 * was requested, they rebuild it without the request, rewind the extractor and decode again.
 * Buffer conversion tries a native routine first and falls back to a Java BT.601 loop.
 */
package com.zenririx.pipeline;

import util.DecoderDiagnostics;

import android.graphics.ImageFormat;
import android.media.Image;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;
import android.util.Range;
import android.view.Surface;

import java.io.Closeable;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Objects;

import app.glframe.CodecDiedException;
import app.glframe.UnsupportedFormatException;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

public final class VideoFrameDecoder implements Closeable {

    /**
     * Set once by the static initializer; convertToArgb checks it before calling nativeYuvToArgb,
     * because calling a native method whose library failed to load would throw
     * UnsatisfiedLinkError.
     */
    public static final boolean nativeLoaded;

    static {
        boolean ok = false;
        // Throwable is caught because loadLibrary reports a missing library with
        // UnsatisfiedLinkError, an Error that a catch of Exception would not stop.
        try {
            System.loadLibrary("yuvneon");
            ok = true;
        } catch (Throwable ignored) {
            // Library not available: the Java conversion in convertToArgb is used instead.
        }
        nativeLoaded = ok;
    }

    public final MediaExtractor extractor;
    public final MediaFormat format;
    /**
     * Not final because the retry in decodeToBuffers and decodeToSurface replaces it with a codec
     * built without the tone-map request.
     */
    public MediaCodec codec;
    public final String mimeType;
    public final Surface outputSurface;

    /**
     * True for both PQ and HLG sources, while the tone-map request is only made for PQ, so an HLG
     * source is logged as HDR but decoded without a request.
     */
    public final boolean isHdr;
    public String codecName;
    /**
     * Reusable copies of the Y, U and V planes for the Java conversion; they start empty and
     * copyToArray grows them to the largest plane seen.
     */
    public byte[] yBuffer, uBuffer, vBuffer;
    public final int width;
    public final int height;
    public final int rotation;
    public final int outputWidth;
    public final int outputHeight;
    public final int colorTransfer;
    public final double frameRate;
    /**
     * Tracks the codec currently held: createCodec sets it only after configure succeeds, so a
     * rejected request leaves it false.
     */
    public boolean toneMapRequested;
    /**
     * Counts every dequeued output buffer since construction, including empty, skipped and
     * end-of-stream ones; the retry paths use any nonzero count to mean output already flowed.
     */
    public int buffersDequeued;
    /**
     * Only incremented by renderToSurfaceLoop, for buffers with no data that are not end of
     * stream.
     */
    public int emptyBufferCount;
    public boolean formatLogged;

    /** A decoder that converts frames to ARGB buffers (decodeToBuffers). */
    public VideoFrameDecoder(String filePath) throws IOException {
        this(filePath, null, 0);
    }

    /** A decoder that renders into surface (decodeToSurface), or to buffers when surface is null. */
    public VideoFrameDecoder(String filePath, Surface surface) throws IOException {
        this(filePath, surface, 0);
    }

    /** The frames decoded so far that held a picture (end-of-stream and empty buffers not counted). */
    public int frameCount;

    public VideoFrameDecoder(String filePath, Surface surface, int flags) throws IOException {
        Surface selectedSurface = surface;
        // flag bit 2 leaves the decoder without an output surface
        if ((flags & 2) != 0) {
            // The decoder then outputs to buffers, so only decodeToBuffers can be used.
            // decodeToSurface rejects a null surface.
            selectedSurface = null;
        }
        this.outputSurface = selectedSurface;
        // The extractor is created before the try so the catch can release it on any later
        // failure.
        extractor = new MediaExtractor();
        // A failed open or codec start releases what the constructor holds, for no caller can close it.
        try {
            extractor.setDataSource(filePath);

            int videoTrackIndex = -1;
            MediaFormat videoFormat = null;
            // Only the first track whose MIME starts with video/ is used; any later video tracks
            // and all audio tracks are ignored.
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat trackFormat = extractor.getTrackFormat(i);
                String mime = trackFormat.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("video/")) {
                    videoTrackIndex = i;
                    videoFormat = trackFormat;
                    break;
                }
            }
            if (videoTrackIndex < 0 || videoFormat == null) {
                throw new IllegalArgumentException("no video track in " + filePath);
            }

            // Selecting the track makes readSampleData in feedInput return samples of this track
            // alone.
            extractor.selectTrack(videoTrackIndex);

            width = videoFormat.getInteger(MediaFormat.KEY_WIDTH);
            height = videoFormat.getInteger(MediaFormat.KEY_HEIGHT);
            rotation = videoFormat.containsKey(MediaFormat.KEY_ROTATION) ?
                    videoFormat.getInteger(MediaFormat.KEY_ROTATION) : 0;
            colorTransfer = videoFormat.containsKey(MediaFormat.KEY_COLOR_TRANSFER) ?
                    videoFormat.getInteger(MediaFormat.KEY_COLOR_TRANSFER) : 0;
            // The key is read as an integer and widened to double; 30.0 is used when the container
            // gives no rate, and the value only feeds logging and DecoderDiagnostics.
            frameRate = videoFormat.containsKey(MediaFormat.KEY_FRAME_RATE) ?
                    videoFormat.getInteger(MediaFormat.KEY_FRAME_RATE) : 30.0;

            // Quarter-turn rotations swap the output axes: a 1920x1080 stream with rotation 90
            // gives outputWidth 1080 and outputHeight 1920, while 180 keeps 1920x1080.
            boolean rotated = (rotation == 90 || rotation == 270);
            outputWidth = rotated ? height : width;
            outputHeight = rotated ? width : height;

            // Only buffer mode asks for flexible YUV, so getOutputImage yields Images that
            // pixelLayoutOf can inspect; with a surface the codec picks its own output format.
            if (outputSurface == null) {
                videoFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                        MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
            }

            // HDR10 sources can be tone-mapped to SDR by the decoder on API 31+.
            boolean hdr = colorTransfer == MediaFormat.COLOR_TRANSFER_ST2084
                    || colorTransfer == MediaFormat.COLOR_TRANSFER_HLG;
            // The request needs both a PQ source and API 31 or later; an HLG source or an older
            // device leaves it false.
            boolean requestToneMap = colorTransfer == MediaFormat.COLOR_TRANSFER_ST2084
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;

            format = videoFormat;
            mimeType = Objects.requireNonNull(format.getString(MediaFormat.KEY_MIME));
            // codec is assigned only if createCodec returns, so when it throws, codec stays null
            // and the catch releases the extractor alone.
            codec = createCodec(requestToneMap);
            codecName = codec.getName();
            isHdr = hdr;

            // Any failure looking up capabilities is swallowed and leaves caps null, which the log
            // line below prints as null.
            MediaCodecInfo.VideoCapabilities caps = null;
            try {
                caps = codec.getCodecInfo().getCapabilitiesForType(mimeType)
                        .getVideoCapabilities();
            } catch (Exception ignored) {
                // capabilities are only used for logging
            }
            Range<Integer> supportedWidths = caps == null ? null : caps.getSupportedWidths();
            Range<Integer> supportedHeights = caps == null ? null : caps.getSupportedHeights();
            Log.i("VideoFrameDecoder", "decoder " + codecName + " " + width + "x" + height +
                    " rot " + rotation + " @" + String.format("%.2f", frameRate) +
                    " fps transfer " + colorTransfer +
                    ", surface=" + (outputSurface != null) +
                    ", size+rate supported=" + (caps == null ? null
                            : caps.areSizeAndRateSupported(width, height, frameRate)) +
                    " (max " + (supportedWidths == null ? null : supportedWidths.getUpper()) +
                    "x" + (supportedHeights == null ? null : supportedHeights.getUpper()) + ")");
            // The codec must be started before logHdrTransfer reads its output format.
            codec.start();
            logHdrTransfer();
        } catch (Exception e) {
            if (codec != null) codec.release();
            extractor.release();
            throw e;
        }

        // Zero-length arrays make the first copyToArray call allocate arrays sized to the real
        // planes.
        yBuffer = new byte[0];
        uBuffer = new byte[0];
        vBuffer = new byte[0];
    }

    public final MediaCodec createCodec(boolean toneMap) throws IOException {
        // configuredFormat is the same object as this.format, not a copy, so a key set here stays
        // in format for later calls. That is why the false path calls
        // removeKey(KEY_COLOR_TRANSFER_REQUEST) before reuse.
        MediaFormat configuredFormat = format;
        if (toneMap) {
            configuredFormat.setInteger(MediaFormat.KEY_COLOR_TRANSFER_REQUEST, MediaFormat.COLOR_TRANSFER_SDR_VIDEO); // request SDR output
        } else {
            configuredFormat.removeKey(MediaFormat.KEY_COLOR_TRANSFER_REQUEST);
        }
        // Each call creates a new decoder instance for the track's MIME type; the caller owns it
        // and must release it.
        MediaCodec newCodec = MediaCodec.createDecoderByType(mimeType);
        try {
            // A null outputSurface puts the codec in buffer mode, where frames are read through
            // getOutputImage instead of rendered.
            newCodec.configure(configuredFormat, outputSurface, null, 0);
        } catch (Exception configureError) {
            String newCodecName = newCodec.getName();
            newCodec.release();
            // Without a tone-map request a configure failure is fatal; with one, the codec is
            // released and built once more with the request removed, and that call cannot recurse
            // again because its own failure rethrows.
            if (!toneMap) throw configureError;
            Log.w("VideoFrameDecoder", "tone-map request rejected by " + newCodecName + ": " + configureError.getMessage());
            return createCodec(false);
        }
        toneMapRequested = toneMap;
        return newCodec;
    }

    /** Decodes every frame; frameFilter picks by timestamp those converted to ARGB and handed to consumer. */
    public final void decodeToBuffers(Function1 frameFilter, Function4 consumer) throws IOException {
        try {
            // The loop runs until end of stream or until the consumer returns false.
            decodeArgbLoop(frameFilter, consumer);
        } catch (CodecDiedException firstFrameDied) {
            // Retry only when the tone-map request was active and no output buffer at all was
            // dequeued. buffersDequeued also counts empty and skipped buffers, so any output at all
            // means the error is rethrown.
            if (!toneMapRequested || buffersDequeued > 0) throw firstFrameDied;
            Log.w("VideoFrameDecoder", codecName + " died before its first frame " +
                    "with the SDR tone-map request: decoding untone-mapped", firstFrameDied);
            // Release errors are ignored because the codec has already failed and is discarded.
            try { codec.release(); } catch (Exception ignored) {}
            codec = createCodec(false);
            codecName = codec.getName();
            codec.start();
            // No output buffer was dequeued, so the consumer has seen no frame; rewinding to the
            // first sync sample restarts decoding without delivering duplicates.
            extractor.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
            logHdrTransfer();
            // A second failure propagates to the caller, as no further retry is made.
            decodeArgbLoop(frameFilter, consumer);
        }
    }

    public final void logHdrTransfer() {
        if (!isHdr) return;
        // Read after start, so the output format shows whether the decoder honoured the tone-map
        // request; -1 marks an output format without a transfer key.
        MediaFormat outFormat = codec.getOutputFormat();
        int outTransfer = outFormat.containsKey(MediaFormat.KEY_COLOR_TRANSFER)
                ? outFormat.getInteger(MediaFormat.KEY_COLOR_TRANSFER) : -1;
        Log.i("VideoFrameDecoder", "HDR source (transfer " + colorTransfer
                + "), tone-map requested=" + toneMapRequested
                + ", output transfer=" + outTransfer
                + (outTransfer == MediaFormat.COLOR_TRANSFER_SDR_VIDEO ? " (SDR)" : " (not tone-mapped)"));
    }

    public final void decodeArgbLoop(Function1 frameFilter, Function4 consumer) {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        // One array sized outputWidth times outputHeight is reused for every frame, so the
        // consumer gets the same array each time and its contents are overwritten by the next
        // conversion.
        int[] argb = new int[outputWidth * outputHeight];
        boolean inputDone = false;
        while (true) {
            if (!inputDone) {
                try {
                    // Once feedInput has queued end of stream, input stops, but the loop keeps
                    // draining output until a buffer carrying the end-of-stream flag arrives.
                    inputDone = feedInput();
                } catch (IllegalStateException e) {
                    // Any other IllegalStateException is logged with decoder details and wrapped
                    // in CodecDiedException, which the retry in decodeToBuffers catches;
                    // UnsupportedFormatException is rethrown as is so callers can tell an
                    // unconvertible frame from a dead codec.
                    if (!(e instanceof UnsupportedFormatException)) {
                        String decoderInfo = DecoderDiagnostics.describeDecoder(codecName, outputWidth, outputHeight,
                                frameRate, isHdr);
                        Log.e("VideoFrameDecoder", "decoder died mid-stream (" + decoderInfo + ", transfer "
                                + colorTransfer + ", surface=" + (outputSurface != null) + ")", e);
                        throw new CodecDiedException(true, decoderInfo, e);
                    }
                    throw e;
                }
            }

            int outIndex;
            try {
                // The timeout is 10000 microseconds; negative results such as try-again or
                // output-format-changed skip the block below and the loop feeds input again.
                outIndex = codec.dequeueOutputBuffer(info, 10000L);
            } catch (IllegalStateException e) {
                if (!(e instanceof UnsupportedFormatException)) {
                    String decoderInfo = DecoderDiagnostics.describeDecoder(codecName, outputWidth, outputHeight,
                            frameRate, isHdr);
                    Log.e("VideoFrameDecoder", "decoder died mid-stream (" + decoderInfo + ", transfer "
                            + colorTransfer + ", surface=" + (outputSurface != null) + ")", e);
                    throw new CodecDiedException(true, decoderInfo, e);
                }
                throw e;
            }

            if (outIndex >= 0) {
                buffersDequeued++;
                // Empty buffers, including a bare end-of-stream buffer, are dequeued and counted
                // in buffersDequeued but not in frameCount.
                if (info.size > 0) frameCount++;
                boolean eos = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                // frameFilter decides per timestamp whether a frame is converted. Skipped frames are still
                // released below so the codec keeps producing output.
                if (info.size > 0 && ((Boolean) frameFilter.invoke(info.presentationTimeUs))) {
                    Image image;
                    try {
                        image = codec.getOutputImage(outIndex);
                    } catch (IllegalStateException e) {
                        if (!(e instanceof UnsupportedFormatException)) {
                            String decoderInfo = DecoderDiagnostics.describeDecoder(codecName, outputWidth, outputHeight,
                                    frameRate, isHdr);
                            Log.e("VideoFrameDecoder", "decoder died mid-stream (" + decoderInfo + ", transfer "
                                    + colorTransfer + ", surface=" + (outputSurface != null) + ")", e);
                            throw new CodecDiedException(true, decoderInfo, e);
                        }
                        throw e;
                    }
                    // A null image or a format and Y pixel stride that pixelLayoutOf rejects ends
                    // decoding, since convertToArgb can only index the two layouts it knows.
                    boolean supported = image != null && pixelLayoutOf(image) != null;
                    if (!supported) {
                        String why = image == null ? "no decoded image" :
                                "image 0x" + Integer.toHexString(image.getFormat()) +
                                        ", pixelStride Y " + image.getPlanes()[0].getPixelStride();
                        // The buffer is handed back before throwing so the codec is not left
                        // holding it.
                        codec.releaseOutputBuffer(outIndex, false);
                        Log.w("VideoFrameDecoder", "unconvertible frame at " +
                                info.presentationTimeUs + "us: " + why);
                        throw new UnsupportedFormatException(why);
                    }
                    // The plane strides are logged once per decoder, for the first frame that is
                    // converted.
                    if (!formatLogged) {
                        formatLogged = true;
                        Image.Plane[] p = image.getPlanes();
                        Log.i("VideoFrameDecoder", "decoder output: " + codec.getName() +
                                " format=0x" + Integer.toHexString(image.getFormat()) +
                                " pixelStride Y/U/V=" + p[0].getPixelStride() + "/" + p[1].getPixelStride() +
                                "/" + p[2].getPixelStride() +
                                " rowStride Y=" + p[0].getRowStride() +
                                " transfer=" + colorTransfer);
                    }
                    try {
                        convertToArgb(image, argb);
                    } catch (IllegalStateException e) {
                        if (!(e instanceof UnsupportedFormatException)) {
                            String decoderInfo = DecoderDiagnostics.describeDecoder(codecName, outputWidth, outputHeight,
                                    frameRate, isHdr);
                            Log.e("VideoFrameDecoder", "decoder died mid-stream (" + decoderInfo + ", transfer "
                                    + colorTransfer + ", surface=" + (outputSurface != null) + ")", e);
                            throw new CodecDiedException(true, decoderInfo, e);
                        }
                        throw e;
                    }
                    // A false return from the consumer stops decoding early: this buffer is
                    // released and the method returns without waiting for end of stream.
                    if (!((Boolean) consumer.invoke(info.presentationTimeUs, argb, outputWidth, outputHeight))) {
                        try {
                            codec.releaseOutputBuffer(outIndex, false);
                            return;
                        } catch (IllegalStateException e) {
                            if (!(e instanceof UnsupportedFormatException)) {
                                String decoderInfo = DecoderDiagnostics.describeDecoder(codecName, outputWidth, outputHeight,
                                        frameRate, isHdr);
                                Log.e("VideoFrameDecoder", "decoder died mid-stream (" + decoderInfo + ", transfer "
                                        + colorTransfer + ", surface=" + (outputSurface != null) + ")", e);
                                throw new CodecDiedException(true, decoderInfo, e);
                            }
                            throw e;
                        }
                    }
                }
                try {
                    // Every dequeued buffer is released, including skipped and empty ones, so the
                    // codec can reuse it and keep producing output.
                    codec.releaseOutputBuffer(outIndex, false);
                } catch (IllegalStateException e) {
                    if (!(e instanceof UnsupportedFormatException)) {
                        String decoderInfo = DecoderDiagnostics.describeDecoder(codecName, outputWidth, outputHeight,
                                frameRate, isHdr);
                        Log.e("VideoFrameDecoder", "decoder died mid-stream (" + decoderInfo + ", transfer "
                                + colorTransfer + ", surface=" + (outputSurface != null) + ")", e);
                        throw new CodecDiedException(true, decoderInfo, e);
                    }
                    throw e;
                }
                // An end-of-stream buffer that also carries a frame is delivered before the loop
                // ends.
                if (eos) return;
            }
        }
    }

    @Override
    public final void close() {
        // stop can throw when the codec is already in an error state; that is ignored so release
        // of both the codec and the extractor still runs.
        try { codec.stop(); } catch (Exception ignored) {}
        codec.release();
        extractor.release();
    }

    /** Decodes every frame; frameFilter picks by timestamp those that are rendered and handed to renderer. */
    public final void decodeToSurface(Function1 frameFilter, Function1 renderer) throws IOException {
        // outputSurface is null both when no surface was passed and when flag bit 2 was set, and
        // both cases are rejected here.
        if (outputSurface == null) {
            throw new IllegalArgumentException("decodeToSurface() requires an output Surface");
        }
        try {
            renderToSurfaceLoop(frameFilter, renderer);
        } catch (CodecDiedException firstFrameDied) {
            // If the decoder died with the tone-map request before producing any frame,
            // decode again from the start without the request.
            if (!toneMapRequested || buffersDequeued > 0) throw firstFrameDied;
            Log.w("VideoFrameDecoder", codecName + " died before its first frame " +
                    "with the SDR tone-map request: decoding untone-mapped", firstFrameDied);
            try { codec.release(); } catch (Exception ignored) {}
            codec = createCodec(false);
            codecName = codec.getName();
            codec.start();
            // As in decodeToBuffers, zero dequeued buffers means nothing was rendered yet, so
            // restarting at time 0 repeats no frame for the renderer.
            extractor.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
            logHdrTransfer();
            renderToSurfaceLoop(frameFilter, renderer);
        }
    }

    public final void renderToSurfaceLoop(Function1 frameFilter, Function1 renderer) {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        boolean inputDone = false;
        while (true) {
            if (!inputDone) {
                try {
                    inputDone = feedInput();
                } catch (IllegalStateException e) {
                    if (!(e instanceof UnsupportedFormatException)) {
                        String decoderInfo = DecoderDiagnostics.describeDecoder(codecName, outputWidth, outputHeight,
                                frameRate, isHdr);
                        Log.e("VideoFrameDecoder", "decoder died mid-stream (" + decoderInfo + ", transfer "
                                + colorTransfer + ", surface=" + (outputSurface != null) + ")", e);
                        throw new CodecDiedException(true, decoderInfo, e);
                    }
                    throw e;
                }
            }

            int outIndex;
            try {
                outIndex = codec.dequeueOutputBuffer(info, 10000L);
            } catch (IllegalStateException e) {
                if (!(e instanceof UnsupportedFormatException)) {
                    String decoderInfo = DecoderDiagnostics.describeDecoder(codecName, outputWidth, outputHeight,
                            frameRate, isHdr);
                    Log.e("VideoFrameDecoder", "decoder died mid-stream (" + decoderInfo + ", transfer "
                            + colorTransfer + ", surface=" + (outputSurface != null) + ")", e);
                    throw new CodecDiedException(true, decoderInfo, e);
                }
                throw e;
            }

            if (outIndex >= 0) {
                buffersDequeued++;
                if (info.size > 0) frameCount++;
                boolean eos = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                // A zero-size buffer without the end-of-stream flag holds no picture; these are
                // counted so a single warning can be logged at the end.
                if (info.size == 0 && !eos) emptyBufferCount++;
                // With true, releaseOutputBuffer renders this buffer to the surface. Frames that
                // are empty or rejected by frameFilter are dropped without rendering.
                boolean rendered = info.size > 0 && ((Boolean) frameFilter.invoke(info.presentationTimeUs));
                try {
                    // The buffer is released, and rendered when wanted, before the renderer is
                    // invoked, so the renderer runs after the frame has been queued to the
                    // surface.
                    codec.releaseOutputBuffer(outIndex, rendered);
                } catch (IllegalStateException e) {
                    if (!(e instanceof UnsupportedFormatException)) {
                        String decoderInfo = DecoderDiagnostics.describeDecoder(codecName, outputWidth, outputHeight,
                                frameRate, isHdr);
                        Log.e("VideoFrameDecoder", "decoder died mid-stream (" + decoderInfo + ", transfer "
                                + colorTransfer + ", surface=" + (outputSurface != null) + ")", e);
                        throw new CodecDiedException(true, decoderInfo, e);
                    }
                    throw e;
                }
                // Every buffer is released so the codec keeps decoding, but only the wanted frames are
                // rendered and handed to the renderer callback
                if (rendered) {
                    // A false return ends decoding; the loop exits without logging the
                    // empty-buffer warning.
                    if (!((Boolean) renderer.invoke(info.presentationTimeUs))) break;
                }
                if (eos) {
                    if (emptyBufferCount > 0) Log.w("VideoFrameDecoder", emptyBufferCount + " empty output buffers (not rendered)");
                    return;
                }
            }
        }
    }

    // Queues one sample from the extractor; returns true once end of stream has been queued.
    public final boolean feedInput() {
        // A negative index means no input buffer freed up within 10 ms; returning false lets the
        // caller drain output, which frees buffers, instead of blocking here.
        int inIndex = codec.dequeueInputBuffer(10000L);
        if (inIndex < 0) {
            return false;
        }
        ByteBuffer inputBuffer = Objects.requireNonNull(codec.getInputBuffer(inIndex));
        // readSampleData returns a negative size once the selected track has no more samples.
        int sampleSize = extractor.readSampleData(inputBuffer, 0);
        if (sampleSize < 0) {
            // End of stream is signalled by an empty input buffer carrying the flag, and the true
            // result stops further feeding.
            codec.queueInputBuffer(inIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            return true;
        }
        // The sample time becomes the presentation time that output buffers carry to frameFilter;
        // the extractor advances only after the sample has been queued.
        codec.queueInputBuffer(inIndex, 0, sampleSize, extractor.getSampleTime(), 0);
        extractor.advance();
        return false;
    }

    // 1 for YUV_420_888 with a packed Y plane, 2 for P010; null when the layout can't be converted.
    public static Integer pixelLayoutOf(Image image) {
        // A Y pixel stride of 1 means one byte per luma sample, the only 8-bit layout the
        // conversion indexes.
        if (image.getFormat() == ImageFormat.YUV_420_888) {
            return image.getPlanes()[0].getPixelStride() == 1 ? 1 : null;
        }
        // P010 stores each sample in two bytes, so a Y pixel stride of 2 is required.
        if (image.getFormat() == ImageFormat.YCBCR_P010) {
            return image.getPlanes()[0].getPixelStride() == 2 ? 2 : null;
        }
        return null;
    }

    public final void convertToArgb(Image image, int[] argb) {
        Image.Plane yPlane = image.getPlanes()[0];
        Image.Plane uPlane = image.getPlanes()[1];
        Image.Plane vPlane = image.getPlanes()[2];
        int yRowStride = yPlane.getRowStride();
        int yPixelStride = yPlane.getPixelStride();
        int uRowStride = uPlane.getRowStride();
        int uPixelStride = uPlane.getPixelStride();
        int vRowStride = vPlane.getRowStride();
        int vPixelStride = vPlane.getPixelStride();
        // The layout code minus one gives a byte offset of 0 for 8-bit YUV and 1 for P010, where
        // every read then takes the second byte of each little-endian 16-bit sample, its upper
        // eight bits.
        int layoutOffset = Objects.requireNonNull(pixelLayoutOf(image)) - 1;
        // The native routine needs direct buffers; if any plane is on the heap, or the routine
        // returns false, the Java path below runs instead.
        if (nativeLoaded && yPlane.getBuffer().isDirect() && uPlane.getBuffer().isDirect()
                && vPlane.getBuffer().isDirect()) {
            if (nativeYuvToArgb(
                    yPlane.getBuffer(), uPlane.getBuffer(),
                    vPlane.getBuffer(),
                    yRowStride, yPixelStride, uRowStride, uPixelStride, vRowStride, vPixelStride,
                    layoutOffset, width, height, outputWidth, rotation, argb)) {
                return;
            }
        }
        // The planes are copied into reused arrays so the loop can index plain byte arrays.
        yBuffer = copyToArray(yPlane.getBuffer(), yBuffer);
        uBuffer = copyToArray(uPlane.getBuffer(), uBuffer);
        vBuffer = copyToArray(vPlane.getBuffer(), vBuffer);
        byte[] yData = yBuffer;
        byte[] uData = uBuffer;
        byte[] vData = vBuffer;
        for (int y = 0; y < height; y++) {
            int yRowBase = y * yRowStride + layoutOffset;
            // Chroma is subsampled by two in both directions, so source rows 0 and 1 both read
            // chroma row 0.
            int uRowBase = (y / 2) * uRowStride + layoutOffset;
            int vRowBase = (y / 2) * vRowStride + layoutOffset;
            int argbOffset;
            int argbStep;
            // Each case picks where a source row lands and the step between pixels; with width 4
            // and height 2, rotation 90 gives outputWidth 2, and row 0 starts at index 1 and steps
            // by 2 to fill indexes 1, 3, 5, 7, the rightmost output column from top to bottom.
            switch (rotation) {
                case 90:
                    argbOffset = (height - 1 - y);
                    argbStep = outputWidth;
                    break;
                case 180:
                    // With width 4, height 2 and no axis swap, row 0 starts at 3 + 1 * 4 = 7 and
                    // walks back through 6, 5, 4, so the frame ends up upside down and mirrored.
                    argbOffset = (width - 1) + (height - 1 - y) * outputWidth;
                    argbStep = -1;
                    break;
                case 270:
                    argbOffset = y;
                    // With width 4, height 2 and outputWidth 2, row 0 starts at 0 + 3 * 2 = 6 and
                    // steps by -2 through 6, 4, 2, 0, filling the leftmost output column from
                    // bottom to top.
                    argbStep = -outputWidth;
                    argbOffset += (width - 1) * outputWidth;
                    break;
                default:
                    argbOffset = y * outputWidth;
                    argbStep = 1;
                    break;
            }
            for (int x = 0; x < width; x++) {
                int yIndex = yRowBase + x * yPixelStride;
                int y1 = yData[yIndex] & 0xFF;
                // Two neighbouring source pixels share one chroma sample, found at x / 2 times the
                // chroma pixel stride.
                int uIndex = uRowBase + (x / 2) * uPixelStride;
                int u = (uData[uIndex] & 0xFF) - 128;
                int vIndex = vRowBase + (x / 2) * vPixelStride;
                int v = (vData[vIndex] & 0xFF) - 128;
                // BT.601 YUV to RGB (full range), 8.8 fixed point
                int R = y1 + ((v * 359) >> 8);
                int G = y1 - ((u * 88) >> 8) - ((v * 183) >> 8);
                int B = y1 + ((u * 454) >> 8);
                // Clamping keeps each channel within 0 to 255 so it cannot spill into the
                // neighbouring byte of the packed pixel.
                R = R < 0 ? 0 : (R > 255 ? 255 : R);
                G = G < 0 ? 0 : (G > 255 ? 255 : G);
                B = B < 0 ? 0 : (B > 255 ? 255 : B);
                // Alpha is fully opaque and R, G, B are packed into the lower three bytes.
                argb[argbOffset] = (0xFF << 24) | (R << 16) | (G << 8) | B;
                argbOffset += argbStep;
            }
        }
    }

    // Converts the YUV planes to rotated ARGB in native code; returns false when it can't,
    // in which case the Java conversion is used.
    private native boolean nativeYuvToArgb(
            ByteBuffer y, ByteBuffer u, ByteBuffer v,
            int yRowStride, int yPixelStride, int uRowStride, int uPixelStride,
            int vRowStride, int vPixelStride, int layoutOffset,
            int width, int height, int outputWidth, int rotation, int[] argb);

    public static byte[] copyToArray(ByteBuffer src, byte[] reuse) {
        // The duplicate has its own position and limit, so rewinding and reading it leaves the
        // plane buffer's state untouched; rewind makes the copy start at index 0 and run to the
        // limit.
        ByteBuffer dup = src.duplicate();
        dup.rewind();
        int n = dup.remaining();
        // The reuse array is kept when large enough, so bytes past n keep data from earlier
        // frames; callers must store the returned array, as it differs from reuse whenever a
        // larger one is allocated.
        byte[] dst = reuse.length >= n ? reuse : new byte[n];
        dup.get(dst, 0, n);
        return dst;
    }
}
