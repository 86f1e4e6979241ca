/*
 * Runs a two-pass video job and also loads emoji metadata and resource fonts. In pass 1,
 * decodeMosaic reads the container metadata and decodes frames, either through a GPU renderer
 * surface or into CPU buffers. It streams the sampled frames through a bounded queue to a tracking
 * worker thread, then builds a TrackingState. Pass 2, exportVideo, must come after and consumes
 * that state: it draws a watermark bitmap and re-encodes through a GPU renderer, falling back to a
 * CPU path that buffers frames and sorts them by timestamp. The decoding thread and the worker
 * share Ref counters and an AtomicReference failure slot, which are read only after the worker is
 * joined.
 */
package app.video

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.util.Log
import android.util.TypedValue
import androidx.compose.ui.text.font.FontLoadingStrategy
import androidx.compose.ui.text.font.ResourceFont
import androidx.emoji2.text.EmojiCompat
import app.trim.FrameRenderTask
import com.zenririx.pipeline.VideoFrameDecoder
import java.io.File
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.internal.Ref
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.roundToInt
import kotlinx.coroutines.suspendCancellableCoroutine
import app.glframe.Overlay
import app.glframe.IndexedBitmap
import app.glframe.KeyComparator
import app.glframe.ArgbFrameHandler
import app.glframe.GlFrameReader
import app.glframe.FrameSampler
import app.glframe.Mp4Encoder
import app.glframe.TrimWindow
import app.glframe.ExportResult
import app.glframe.EncodeResult
import app.glframe.CropRect
import app.glframe.Crop
import app.glframe.GlRenderer
import app.glframe.FrameCounterAction
import app.glframe.BufferedFrameProcessor
import app.glframe.EveryNthFrame
import app.glframe.MosaicRenderer
import app.glframe.TrackingWorker
import tracking.TrackBuilder
import tracking.ProcessingSettings
import tracking.Tuning
import tracking.MaskStyle
import tracking.TrackingState
import app.detect.FaceBackend
import com.zenririx.R
import androidx.compose.ui.text.font.setFontVariationSettings
import androidx.core.content.res.ResourcesCompat
import androidx.emoji2.text.DefaultEmojiCompatConfig
import androidx.emoji2.text.MetadataRepo
import java.util.concurrent.ThreadFactory
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

/**
 * Instances exist for their context: exportVideo reads the watermark strings and brand font
 * through it, the CPU fallback is an instance method, and the emoji loader and font helpers
 * resolve against it.
 */
class VideoMosaicProcessor(context: Context, kind: Int) : EmojiCompat.MetadataRepoLoader {

    /**
     * A kind of 1 keeps the caller's context as given; every other value, including 0 and
     * negatives, switches to the application context.
     */
    val context: Context = when (kind) {
        1 -> context
        else -> context.applicationContext
    }

    companion object {

        /**
         * Pass 1: decodes the video and hands the frames to a tracking worker thread.
         * Returns the analysis state, or null when cancelled.
         */
        fun decodeMosaic(
            videoPath: String,
            backend: FaceBackend,
            settings: ProcessingSettings,
            workers: List<FaceBackend>,
            tuning: Tuning,
            onProgress: (processed: Int, total: Int) -> Unit,
            isCancelled: () -> Boolean,
        ): TrackingState? {
            // The retriever is released in finally even when setDataSource throws, so an
            // unreadable path leaves no retriever open.
            val mmr = android.media.MediaMetadataRetriever()
            val frameCount: Int
            val durationMs: Long
            try {
                mmr.setDataSource(videoPath)
                // Missing or non-numeric metadata becomes 0, which later selects the 30 fps
                // default and a totalFrames of 1.
                frameCount = mmr.extractMetadata(
                    android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT
                )?.toIntOrNull() ?: 0
                durationMs = mmr.extractMetadata(
                    android.media.MediaMetadataRetriever.METADATA_KEY_DURATION
                )?.toLongOrNull() ?: 0L
            } finally {
                mmr.release()
            }
            // Frame rate from the container's frame count and duration, 30 fps when either is missing.
            val fps = if (durationMs > 0 && frameCount > 0) {
                // For example, 300 frames over 10_000 ms gives 30.0 fps, and 240 frames over 8_008
                // ms gives about 29.97.
                frameCount * 1_000.0 / durationMs
            } else {
                30.0
            }
            // Clamped to at least 1 so that expectedFrames and the progress fraction never divide
            // by zero when the count is unknown.
            val totalFrames = max(1, frameCount)
            // Microseconds per frame, e.g. 33_333.3 at 30 fps; it is handed to the frame filter
            // and to both frame readers.
            val frameIntervalUs = 1_000_000.0 / fps
            // Guided mode is on whenever at least one worker backend is given; it configures the
            // builder and enables the backfill and profile log lines.
            val guided = workers.isNotEmpty()
            // If the GPU renderer cannot be constructed, the error is logged and the renderer is
            // dropped. Decoding then falls back to CPU buffers instead of failing the job.
            val gpuDecode = if (tuning.gpuDecode) {
                try {
                    GlRenderer()
                } catch (t: Throwable) {
                    Log.w("VideoMosaic", "GPU pass-1 decode unavailable, decoding on CPU", t)
                    null
                }
            } else {
                null
            }
            // If the decoder cannot open, the renderer created above is closed before rethrowing,
            // because the cleanup in the later finally block does not cover this point.
            val decoder = try {
                VideoFrameDecoder(videoPath, gpuDecode?.surface)
            } catch (t: Throwable) {
                gpuDecode?.close()
                throw t
            }
            val w = decoder.outputWidth
            val h = decoder.outputHeight
            // The builder takes the aspect ratio and fps; its stride and backend dimensions then
            // shape the worker, the filter and the expected frame count.
            val builder = TrackBuilder(settings, tuning, guided, w.toDouble() / h, fps)
            val stride = builder.stride
            // Frames the worker is expected to see: one in every stride, rounded up.
            val expectedFrames = max(1, (totalFrames + stride - 1) / stride)
            // These Ref holders are handed to the worker thread; this thread reads them only after
            // worker.join(), which makes the worker's writes visible here.
            val processed = Ref.IntRef()
            val detectMs = Ref.LongRef()
            val backendDim = builder.backendDim
            val analysisW = backendDim.first
            val analysisH = backendDim.second
            val motionMs = Ref.LongRef()
            val thumbnailMs = Ref.LongRef()
            val sweepMs = Ref.LongRef()
            val sweepFrames = Ref.IntRef()
            val cropMs = Ref.LongRef()
            val cropFrames = Ref.IntRef()
            val guidedRois = Ref.IntRef()
            val weakBoxes = Ref.IntRef()
            // Wall time starts after the decoder and builder are set up and ends after
            // builder.build(), so metadata reading is excluded.
            val t0 = System.currentTimeMillis()
            // A worker thread runs tracking while this thread decodes; `end` marks the end of the stream.
            val end = Object()
            // A capacity of 3 bounds how many decoded frames wait for the worker, so a slow
            // tracker stalls the decoder instead of piling up bitmaps.
            val queue = ArrayBlockingQueue<Any>(3)
            // A worker failure is stored here and shared with both frame readers so they can stop
            // offering; it is rethrown on this thread after the join.
            val failure = AtomicReference<Throwable?>(null)
            val worker = Thread(
                TrackingWorker(
                    queue,
                    end,
                    builder,
                    tuning,
                    analysisW,
                    analysisH,
                    thumbnailMs,
                    motionMs,
                    backend,
                    workers,
                    guided,
                    sweepMs,
                    sweepFrames,
                    cropMs,
                    cropFrames,
                    guidedRois,
                    weakBoxes,
                    detectMs,
                    processed,
                    onProgress,
                    expectedFrames,
                    failure,
                ),
            )
            // The worker starts before decoding begins, so the queue drains as soon as the first
            // frame arrives.
            worker.start()
            try {
                // One filter, spaced by the builder's stride, selects frames for whichever decode
                // path runs.
                val filter = EveryNthFrame(frameIntervalUs, stride)
                if (gpuDecode != null) {
                    // The GPU decode output is capped to the tuning's maximum size.
                    val maxSize = tuning.maxDecodeSize
                    val largest = max(w, h)
                    // For 3840x2160 with a maxSize of 1280, the scale is 1280/3840, about 0.333,
                    // giving 1280x720. A maxSize of 0 or less, or a video already within the cap,
                    // keeps the full size.
                    val trackSize = if (maxSize > 0 && largest > maxSize) {
                        val scale = maxSize.toDouble() / largest
                        Pair(
                            max(1, (w * scale).roundToInt()),
                            max(1, (h * scale).roundToInt()),
                        )
                    } else {
                        Pair(w, h)
                    }
                    gpuDecode.setOutputSize(trackSize.first, trackSize.second)
                    // The flag starts false and is handed to the GPU frame reader, so its state
                    // carries across frames.
                    val colorConfigured = Ref.BooleanRef()
                    decoder.decodeToSurface(
                        filter,
                        GlFrameReader(isCancelled, failure, colorConfigured, gpuDecode, decoder, frameIntervalUs, queue),
                    )
                } else {
                    decoder.decodeToBuffers(
                        filter,
                        ArgbFrameHandler(
                            isCancelled,
                            failure,
                            stride,
                            frameIntervalUs,
                            queue,
                        ),
                    )
                }
            } finally {
                // Hand the end marker to the worker while it is alive, then release the decoder.
                while (worker.isAlive && !queue.offer(end, 100, TimeUnit.MILLISECONDS)) {
                }
                // The offer loop above gives up once the worker has exited, so a worker that died
                // on a failure cannot leave this thread stuck on a full queue. The join then waits
                // for the worker before the decoder and renderer are closed.
                worker.join()
                decoder.close()
                gpuDecode?.close()
            }
            // A worker failure takes precedence over cancellation: it is rethrown even when the
            // caller has also cancelled.
            val asyncFailure = failure.get()
            if (asyncFailure != null) throw asyncFailure

            // Cancellation is checked only after every resource is released; it returns null
            // without building tracks.
            if (isCancelled()) return null

            val result = builder.build()
            for (d in result.diagnostics) Log.i("VideoMosaic", d)
            val wall = System.currentTimeMillis() - t0
            val fpsText = String.format("%.1f", fps)
            val path = if (gpuDecode != null) {
                "GPU decode " + gpuDecode.width + "x" + gpuDecode.height
            } else {
                "CPU decode"
            }
            val detectorName = backend.describe()
            val guidedNote = if (workers.isEmpty()) {
                ""
            } else {
                " + guided crops x" + workers.size + " " +
                        workers.last().describe()
            }
            val frames = processed.element
            val detectWall = detectMs.element
            // Integer division truncates per-frame times to whole milliseconds, and max(1, …)
            // keeps a run with zero frames from dividing by zero.
            val detectPerf = detectWall / max(1, frames)
            val cameraWall = motionMs.element
            val cameraPerf = cameraWall / max(1, processed.element)
            val thumbnailWall = thumbnailMs.element
            val backfillNote = if (workers.isEmpty()) {
                ""
            } else {
                " backfills=" + result.backfills.size
            }
            Log.i(
                "VideoMosaic",
                "pass1 " + w + "x" + h + " " + fpsText + " fps, 1 frame in " + stride +
                        " " + path + " [" + detectorName + guidedNote + "]: " +
                        frames + " frames in " + wall + "ms wall" +
                        " (detect(worker) " + detectWall + "ms = " + detectPerf + "ms/frame" +
                        ", camera motion(worker) " + cameraWall + "ms = " + cameraPerf + "ms/frame" +
                        " of which thumbnail " + thumbnailWall + "ms" +
                        ", decode∥detect overlapped)" + backfillNote,
            )
            // Guided profiling is logged only when worker backends were given.
            if (workers.isNotEmpty()) {
                // Every divisor is guarded with max(1, …); e.g. 12 rois over 4 crop frames prints
                // 3.0/f, and zero crop frames prints the rois count itself.
                Log.i(
                    "VideoMosaic",
                    "guided profile: sweep " + sweepFrames.element + "f " + sweepMs.element + "ms" +
                    " (" + (sweepMs.element / max(1, sweepFrames.element)) + "ms/f)" +
                    " | crop " + cropFrames.element + "f " + cropMs.element + "ms" +
                    " (" + (cropMs.element / max(1, cropFrames.element)) + "ms/f, " +
                    guidedRois.element + " rois = " + String.format(
                        "%.1f",
                        guidedRois.element.toDouble() / max(1, cropFrames.element),
                    ) + "/f, " +
                    (cropMs.element / max(1, guidedRois.element)) + "ms/roi)" +
                    " | weak(hysteresis) boxes=" + weakBoxes.element,
                )
            }
            // The frame count comes from the decoder, separately from the metadata-based
            // totalFrames, so the state carries both; detectFrameStep is read from the builder.
            return TrackingState(
                w,
                h,
                decoder.frameCount,
                fps,
                totalFrames,
                result.tracks,
                result.backfills,
                tuning,
                result.cameraOffsets,
                builder.detectFrameStep,
            )
        }

        /**
         * Pass 1 as the Java callers call it: progress is the fraction of the whole job done, of
         * which pass 1 takes the first 0.33 (pass 2 reports from 0.33 to 1).
         */
        @JvmStatic
        fun decodeMosaic(
            videoPath: String,
            backend: FaceBackend,
            settings: ProcessingSettings,
            workers: List<FaceBackend>,
            tuning: Tuning,
            onProgress: (progress: Float) -> Unit,
            isCancelled: () -> Boolean,
        ): TrackingState? = decodeMosaic(videoPath, backend, settings, workers, tuning, { processed: Int, total: Int ->
            onProgress(0.33f * processed / max(1, total))
        }, isCancelled)

        /** Offers a decoded frame to the worker queue; recycles it and returns false once cancelled or failed. */
        @JvmStatic
        fun offerFrame(
            queue: ArrayBlockingQueue<Any>,
            isCancelled: () -> Boolean,
            failure: AtomicReference<Throwable?>,
            index: Int,
            bitmap: Bitmap,
        ): Boolean {
            // Each attempt waits up to 100 ms for queue space. Between failed attempts,
            // cancellation or a recorded failure ends the wait.
            while (!queue.offer(IndexedBitmap(index, bitmap), 100, TimeUnit.MILLISECONDS)) {
                if (isCancelled() || failure.get() != null) {
                    // The bitmap is recycled only when it was never queued; once the offer
                    // succeeds, this method no longer touches it.
                    bitmap.recycle()
                    return false
                }
            }
            // True means the frame is now in the queue.
            return true
        }

        /**
         * Pass 2: burns in the watermark and re-encodes the video, on the GPU with a CPU
         * fallback. Returns null when cancelled.
         */
        @JvmStatic
        fun exportVideo(
            processor: VideoMosaicProcessor,
            videoPath: String,
            outputPath: String,
            tracking: TrackingState,
            settings: ProcessingSettings,
            onProgress: (progress: Float) -> Unit,
            isCancelled: () -> Boolean,
            trim: TrimWindow?,
            crop: Crop?,
        ): ExportResult? {
            val fullHeight = tracking.height
            val fullWidth = tracking.width
            // A null crop, or a crop that resolves to null, uses the full frame, so the output
            // size always equals cropRect.
            val cropRect = crop?.resolve(fullWidth, fullHeight) ?: CropRect(0, 0, fullWidth, fullHeight)
            val cropWidth = cropRect.width
            val cropHeight = cropRect.height

            // Watermark: label and brand name scaled to the output's shorter side, bottom-center.
            val overlay: Overlay = run {
                // For a 1080x1920 output, the shorter side 1080 gives a fontSize of 30.24, a
                // radius of about 3.63 and a dy of about 1.51. Below about 357 px, the 10 px floor
                // applies.
                val shorterSide = Math.min(cropWidth, cropHeight).toFloat()
                val fontSize = Math.max(10f, shorterSide * 0.028f)
                val radius = fontSize * 0.12f
                val dy = fontSize * 0.05f
                val label = processor.context.getString(R.string.zenririx_watermark)
                val brand = processor.context.getString(R.string.brand_name)
                val typeface = Typeface.SANS_SERIF

                val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    setTypeface(typeface)
                    textSize = fontSize
                    setColor(Color.WHITE)
                    setShadowLayer(radius, 0f, dy, Overlay.SHADOW_COLOR)
                }

                // The brand uses a bundled bold font at 1.2 times the label size, while the label
                // uses the system sans-serif.
                val brandTypeface = processor.context.resources.getFont(R.font.general_sans_bold)

                val brandTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    setTypeface(brandTypeface)
                    textSize = fontSize * 1.2f
                    setColor(Color.WHITE)
                    setShadowLayer(radius, 0f, dy, Overlay.SHADOW_COLOR)
                }
                val space = fontSize * 0.15f
                // The padding covers the shadow's blur plus its downward offset, plus one pixel,
                // so the shadow is not clipped at the bitmap edge. For example, 3.63 + 1.51 gives
                // ceil(5.14) + 1 = 7.
                val pad = ceil(radius + dy).toInt() + 1
                val textWidth = textPaint.measureText(label)
                val brandWidth = brandTextPaint.measureText(brand)
                val totalWidth = textWidth + space + brandWidth
                // Font ascents are negative in Paint.FontMetrics, hence the negation. The taller
                // of the two fonts sets the height, so both runs share one baseline.
                val maxAscent = Math.max(
                    -textPaint.fontMetrics.ascent,
                    -brandTextPaint.fontMetrics.ascent
                )
                val maxDescent = Math.max(
                    textPaint.fontMetrics.descent,
                    brandTextPaint.fontMetrics.descent
                )
                val width = Math.ceil(totalWidth.toDouble()).toInt()
                val height = Math.ceil((maxDescent + maxAscent).toDouble()).toInt()
                // The bitmap holds the text run with pad on every side; its width and height are
                // rounded up to whole pixels.
                val bitmap = Bitmap.createBitmap(width + 2 * pad, height + 2 * pad, Bitmap.Config.ARGB_8888)
                val baseline = maxAscent + pad
                val canvas = Canvas(bitmap)
                canvas.drawText(label, pad.toFloat(), baseline, textPaint)
                // The brand starts after the label's measured width plus the gap, on the same
                // baseline.
                canvas.drawText(brand, textWidth + space + pad, baseline, brandTextPaint)
                // The x value centres the text run, not the padded bitmap, on the output. The y
                // value puts the baseline 10% of the shorter side above the bottom edge: for
                // 1080x1920 the baseline lands at 1920 - 108 = 1812.
                Overlay(
                    ((cropWidth - totalWidth) / 2f - pad).roundToInt(),
                    (cropHeight - shorterSide * 0.100f - baseline).roundToInt(),
                    bitmap,
                )
            }

            // The sampler bundles the inputs, overlay and callbacks that both encode paths read.
            val sampler = FrameSampler(
                videoPath, outputPath, tracking, settings, overlay, onProgress, isCancelled, trim, cropRect,
            )
            // Any GPU failure, including failure to construct the encoder or renderer, deletes the
            // partial output and reruns the whole pass on CPU. If the CPU path fails too, its
            // exception carries the GPU one as suppressed.
            val result = try {
                encodeWithGpu(sampler)
            } catch (gpuFailure: Throwable) {
                Log.w("VideoMosaic", "GPU pass-2 unavailable, falling back to CPU", gpuFailure)
                File(outputPath).delete()
                try {
                    processor.encodeWithCpu(sampler)
                } catch (cpuFailure: Throwable) {
                    cpuFailure.addSuppressed(gpuFailure)
                    throw cpuFailure
                }
            }
            // A null encode result means the run was cancelled or stopped, and it passes through
            // as null; the track count comes from pass 1.
            return if (result == null) {
                null
            } else {
                ExportResult(outputPath, result.frames, tracking.tracks.size, result.hasAudio)
            }
        }

        /** GPU pass 2: frames are decoded into the renderer, which draws into the encoder's input surface. */
        fun encodeWithGpu(sampler: FrameSampler): EncodeResult? {
            val cropRect = sampler.cropRect
            val tracking = sampler.tracking
            val settings = sampler.settings
            val quality = settings.quality.level
            val outputPath = sampler.outputPath
            val sourcePath = sampler.sourcePath
            val trim = sampler.trim
            // This encoder is built with true and 128, where the CPU path passes false and 192;
            // the GPU path needs an input surface, which is checked just below.
            val encoder = Mp4Encoder(
                cropRect.width,
                cropRect.height,
                tracking.fps,
                quality,
                outputPath,
                sourcePath,
                true,
                trim,
                128,
            )
            // The renderer is declared outside the try, so finally can close it whether or not
            // later steps fail.
            var renderer: MosaicRenderer? = null
            try {
                val encSurface = encoder.inputSurface ?: throw IllegalStateException("Mp4Encoder not in surface mode")
                // The renderer draws into the encoder's surface, and the PHANTOM mask style
                // reaches it as a boolean.
                renderer = MosaicRenderer(
                    encSurface, tracking.width, tracking.height, sampler.overlay, cropRect,
                    settings.maskStyle == MaskStyle.PHANTOM
                )
                // Decoded frames go straight into the renderer's surface, not into CPU memory.
                val decoder = VideoFrameDecoder(sourcePath, renderer.decoderSurface)
                val frameCount = Ref.IntRef()
                val stopped = Ref.BooleanRef()
                val t0 = System.currentTimeMillis()
                try {
                    // sampler::keep picks which frames are rendered; the render task can set
                    // stopped to end the run early.
                    decoder.decodeToSurface(
                        sampler::keep,
                        FrameRenderTask(sampler, stopped, renderer, frameCount, encoder),
                    )
                } finally {
                    // The decoder is closed before the drain, whether decoding finished or threw.
                    decoder.close()
                }
                // When the render task set `stopped`, or on cancellation, the encoder is cancelled and
                // the partial file deleted.
                if (stopped.element || sampler.isCancelled()) {
                    encoder.cancel()
                    File(outputPath).delete()
                    return null
                }
                // Frames still pending in the renderer after decoding are drawn one by one, each
                // passing through the counting action, before the encoder finishes.
                val drain = FrameCounterAction(encoder, frameCount)
                while (renderer.pendingFrames.isNotEmpty()) {
                    renderer.drawNextFrame(drain)
                }
                encoder.finish()
                Log.i(
                    "VideoMosaic",
                    "pass2(GPU): encoded " + frameCount.element + " frames in " +
                            (System.currentTimeMillis() - t0) + "ms"
                )
                // A negative audioTrack is reported as no audio.
                return EncodeResult(frameCount.element, encoder.audioTrack >= 0)
            } catch (t: Throwable) {
                try {
                    encoder.cancel()
                } catch (_: Throwable) {
                }
                throw t
            } finally {
                // The renderer is closed on every exit, including the early null return.
                renderer?.close()
            }
        }

    }

    /** CPU pass 2: frames are processed on the CPU, buffered, then encoded in timestamp order. */
    fun encodeWithCpu(sampler: FrameSampler): EncodeResult? {
        val cropRect = sampler.cropRect
        val outputPath = sampler.outputPath
        val tracking = sampler.tracking
        val quality = sampler.settings.quality.level
        val encoder = Mp4Encoder(
            cropRect.width,
            cropRect.height,
            tracking.fps,
            quality,
            outputPath,
            sampler.sourcePath,
            false,
            sampler.trim,
            192,
        )
        // Without a surface argument, this decoder delivers frames as buffers for CPU processing.
        val decoder =
            VideoFrameDecoder(sampler.sourcePath)
        val encoded = Ref.IntRef()
        val stopped = Ref.BooleanRef()
        // Each pair holds a timestamp and a frame's pixels, as passed to queueFrame below.
        val buffers = java.util.ArrayList<Pair<Long, IntArray>>()
        val t0 = System.currentTimeMillis()
        try {
            try {
                // The processor receives this instance together with the shared buffers list, the
                // counters and the encoder.
                decoder.decodeToBuffers(
                    sampler::keep,
                    BufferedFrameProcessor(sampler, stopped, this, buffers, encoded, encoder),
                )
            } finally {
                decoder.close()
            }
            // A set `stopped` flag or cancellation discards the output and returns null.
            if (stopped.element || sampler.isCancelled()) {
                encoder.cancel()
                File(outputPath).delete()
                return null
            }
            // Encode the buffered frames in timestamp order.
            if (buffers.size > 1) buffers.sortWith(KeyComparator(0))
            // encoded is also handed to BufferedFrameProcessor; here it grows by one for each
            // buffered frame queued. Sorting above is skipped for 0 or 1 frames.
            for (p in buffers) {
                encoder.queueFrame(p.second, p.first)
                encoded.element++
            }
            encoder.finish()
        } catch (t: Throwable) {
            // A failed decode or encode leaves no encoder running and no partial file.
            try {
                encoder.cancel()
            } catch (_: Throwable) {
            }
            File(outputPath).delete()
            throw t
        }
        // This log runs only on success, because every failure path either returns or rethrows
        // first.
        Log.i(
            "VideoMosaic",
            "pass2(CPU): encoded " + encoded.element + " frames in " +
                    (System.currentTimeMillis() - t0) + "ms"
        )
        return EncodeResult(encoded.element, encoder.audioTrack >= 0)
    }

    /**
     * The metadata load runs off the calling thread, on a single minimum-priority thread created
     * on demand.
     */
    override fun load(loaderCallback: EmojiCompat.MetadataRepoLoaderCallback) {
        val threadFactory = ThreadFactory { r -> Thread(r, "EmojiCompatInitializer").apply { priority = Thread.MIN_PRIORITY } }
        // With 0 core threads, at most 1 thread and an unbounded deque, extra tasks wait in line
        // instead of spawning threads; an idle thread ends after 15 seconds.
        val executor = ThreadPoolExecutor(
            0, 1, 15, TimeUnit.SECONDS,
            LinkedBlockingDeque(),
            threadFactory
        )
        executor.allowCoreThreadTimeOut(true)
        executor.execute { doLoad(loaderCallback, executor) }
    }

    /**
     * EmojiCompatInitializer's background load, on the loader thread: the system font provider's
     * config loads the metadata, and the executor is shut down once the callback has the outcome.
     */
    private fun doLoad(loaderCallback: EmojiCompat.MetadataRepoLoaderCallback, executor: ThreadPoolExecutor) {
        try {
            // DefaultEmojiCompatConfig.create returns null when no font provider is found; that
            // case is turned into a failure reported through the callback.
            val config = DefaultEmojiCompatConfig.create(context)
                ?: throw RuntimeException("EmojiCompat font provider not available on this device.")
            // The inner loader runs its work on this same executor, so the executor is shut down
            // only after one of the callbacks fires.
            config.setLoadingExecutor(executor)
            config.metadataRepoLoader.load(object : EmojiCompat.MetadataRepoLoaderCallback() {
                override fun onLoaded(metadataRepo: MetadataRepo) {
                    try {
                        loaderCallback.onLoaded(metadataRepo)
                    } finally {
                        executor.shutdown()
                    }
                }

                override fun onFailed(throwable: Throwable) {
                    try {
                        loaderCallback.onFailed(throwable)
                    } finally {
                        executor.shutdown()
                    }
                }
            })
        } catch (t: Throwable) {
            // Any exception during setup, including the missing config, reaches the caller's
            // onFailed, and the executor is shut down here because the inner callbacks may not
            // run.
            loaderCallback.onFailed(t)
            executor.shutdown()
        }
    }

    /**
     * The coroutine suspends until ResourcesCompat delivers the font. A failed retrieval cancels
     * the coroutine with an IllegalStateException rather than returning null.
     */
    suspend fun establishTypeface(font: ResourceFont?): Typeface? {
        // The parameter is typed ResourceFont?, so this check rejects only null.
        if (font !is ResourceFont) {
            throw IllegalArgumentException("Unknown font type: $font")
        }
        val typeface = suspendCancellableCoroutine<Typeface> { continuation ->
            val callback = FontContinuationCallback(continuation, font)
            // A restricted context skips loading and reports a security-violation failure through
            // the callback, which cancels the continuation.
            if (context.isRestricted) {
                callback.callbackFailAsync(ResourcesCompat.FontCallback.FAIL_REASON_SECURITY_VIOLATION, null)
            } else {
                ResourcesCompat.getFont(context, font.resId, callback, null)
            }
        }
        // Variation settings are applied after retrieval, on the resumed typeface.
        return typeface.setFontVariationSettings(font.variationSettings, context)
    }

    /**
     * This is the synchronous counterpart. Blocking lets load errors propagate, OptionalLocal
     * turns them into a null typeface, Async is refused, and a null font returns null.
     */
    fun createTypeface(font: ResourceFont?): Typeface? {
        if (font !is ResourceFont) {
            return null
        }
        val typeface: Typeface? = when (font.loadingStrategy) {
            FontLoadingStrategy.Blocking -> font.load(context)
            FontLoadingStrategy.OptionalLocal -> runCatching { font.load(context) }.getOrNull()
            FontLoadingStrategy.Async -> throw UnsupportedOperationException("Unsupported Async font load path")
            else -> throw IllegalArgumentException("Unknown loading type ${font.loadingStrategy}")
        }
        return typeface.setFontVariationSettings(font.variationSettings, context)
    }

}

/** The resource font load's callback: resumes the waiting coroutine with the typeface, or cancels it. */
private class FontContinuationCallback(
    private val continuation: CancellableContinuation<Typeface>,
    private val font: ResourceFont,
) : ResourcesCompat.FontCallback() {
    /**
     * A successful retrieval resumes the suspended establishTypeface call with the typeface.
     */
    override fun onFontRetrieved(typeface: Typeface) {
        continuation.resume(typeface)
    }

    /**
     * Every failure reason, including the security violation raised for a restricted context,
     * cancels the waiting coroutine with the reason code in its message.
     */
    override fun onFontRetrievalFailed(reason: Int) {
        continuation.cancel(IllegalStateException("Unable to load font $font (reason=$reason)"))
    }
}
