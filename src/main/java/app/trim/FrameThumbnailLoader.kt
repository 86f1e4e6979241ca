/*
 * Extracts frames of one video at given millisecond times, scales each so its short edge matches a
 * density-based thumbnail size, turns it to the video's orientation and caches it by time. One
 * MediaMetadataRetriever is created on first need and reused, and it is only touched on a
 * single-thread executor. close queues the release on that same executor. frameState grows after
 * each cached frame, so Compose readers of it recompose.
 */
package app.trim

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.media.MediaMetadataRetriever
import android.net.Uri
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.graphics.AndroidImageBitmap
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.withContext
import java.util.concurrent.Executors
import kotlin.math.max
import kotlin.math.roundToInt

class FrameThumbnailLoader(context: Context, @JvmField val uri: Uri, val info: EditorState) : AutoCloseable {
    @JvmField
    var retriever: MediaMetadataRetriever? = null
    @JvmField
    val context: Context = context.applicationContext
    /**
     * One thread runs every task that touches retriever, so its calls never overlap.
     */
    val executor = Executors.newSingleThreadExecutor()
    val dispatcher = executor.asCoroutineDispatcher()
    @JvmField
    val frameCache = BitmapCache(24 * 1024 * 1024)
    @JvmField
    val thumbnailSize = (100 * context.resources.displayMetrics.density).roundToInt()
    @JvmField
    val frameState = mutableIntStateOf(0)

    /** Extracts every frame of [times] (in milliseconds) that is not cached yet, one at a time. */
    suspend fun loadFrames(
        times: ArrayList<Long>,
        isPortrait: Boolean
    ) {
        // Cached times are skipped, so a repeated call only extracts new times.
        times.forEach { time ->
            if (frameCache[time] == null) {
                withContext(dispatcher) {
                    val source = retriever ?: MediaMetadataRetriever().also {
                        try {
                            it.setDataSource(context, uri)
                        } catch (e: Exception) {
                            // When setDataSource fails, the retriever is released and retriever
                            // stays null, so a later call tries to open the source again.
                            it.release()
                            throw e
                        }
                        retriever = it
                    }
                    // The time is given in microseconds, so 1500 ms becomes 1,500,000; the nearest
                    // sync frame may lie away from the requested time.
                    val frame = source.getFrameAtTime(time * 1000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
                    // A null frame caches nothing and leaves frameState unchanged, so a later call
                    // retries that time.
                    if (frame != null) {
                        // max(1, …) keeps the division below from dividing by zero.
                        val shortEdge = max(1, if (isPortrait) frame.width else frame.height)
                        // E.g. with a size of 200 px and a 1920x1080 landscape frame, the ratio is
                        // about 0.185 and the result is 356x200.
                        val ratio = thumbnailSize.toFloat() / shortEdge
                        val scaled = Bitmap.createScaledBitmap(
                            frame,
                            max(1, (frame.width * ratio).roundToInt()),
                            max(1, (frame.height * ratio).roundToInt()),
                            true
                        )
                        // createScaledBitmap may return the input unchanged, and recycling it then
                        // would destroy the result.
                        if (scaled !== frame) frame.recycle()
                        frameCache.put(time, AndroidImageBitmap(rotateBitmap(scaled)))
                        frameState.intValue++
                    }
                }
            }
        }
    }

    /**
     * Turns [bitmap] by the video's rotation when that is a quarter turn and the
     * frame's orientation differs from the video's, recycling the original.
     */
    fun rotateBitmap(bitmap: Bitmap): Bitmap {
        // 0 and 180 degree rotations keep the bitmap as it is.
        if (info.rotation % 180 == 0) return bitmap
        val frameIsWide = bitmap.width >= bitmap.height
        val targetIsWide = info.width >= info.height
        if (frameIsWide == targetIsWide) return bitmap // already in the target orientation
        val matrix = Matrix().apply { postRotate(info.rotation.toFloat()) }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true).also {
            bitmap.recycle()
        }
    }

    override fun close() {
        // The release is queued behind any extraction still pending, and shutdown lets queued
        // tasks finish but takes no new ones.
        executor.execute {
            runCatching { retriever?.release() }
            retriever = null
        }
        executor.shutdown()
    }
}
