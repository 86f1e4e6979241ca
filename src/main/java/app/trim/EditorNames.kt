package app.trim

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import app.media.ui.MediaUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The names VisibleThumbnailsLambda and SampleTimesLambda give the thumbnail loader and the tile range. */
internal typealias FrameSampler = FrameThumbnailLoader
internal typealias VisibleRange = TileRange

/** The tiles in view, as VisibleThumbnailsLambda's snapshotFlow reads them: LayoutCalculator's range. */
internal fun VisibleRangeSource(
    widthState: MutableFloatState,
    handleWidth: Float,
    durationMs: Long,
    zoomState: MutableFloatState,
    scrollState: MutableFloatState,
    tileSize: Float,
): () -> VisibleRange? {
    val calculator = LayoutCalculator(widthState, handleWidth, durationMs, zoomState, scrollState, tileSize)
    return { calculator.invoke() as VisibleRange? }
}

/** SampleTimesLambda's call of [FrameThumbnailLoader.loadFrames]. */
internal suspend fun FrameSampler.sample(times: List<Long>, closestSync: Boolean) = loadFrames(ArrayList(times), closestSync)

/** The gestures' mapping of the timeline for its width, zoom and scroll (MediaUtils.computeFrameScale). */
internal fun frameScaleOf(
    handleWidth: Float,
    durationMillis: Long,
    widthState: MutableFloatState,
    zoomState: MutableFloatState,
    scrollState: MutableFloatState,
): FrameScale = MediaUtils.computeFrameScale(handleWidth, durationMillis, widthState, zoomState, scrollState)

/** CropSelectionLambda's names of a Grab's sides: tl the left edge, tr the right, bl the top, br the bottom. */
internal fun CornerGrab(tl: Boolean, tr: Boolean, bl: Boolean, br: Boolean) = Grab(tl, tr, bl, br)
internal val Grab.tl get() = left
internal val Grab.tr get() = right
internal val Grab.bl get() = top
internal val Grab.br get() = bottom

/**
 * VideoTrimmer's loading: the video's metadata read by MetadataReader on the IO dispatcher, then
 * kept in [state] (MetadataReader's null when the file cannot be read).
 */
internal class EditorLoad(
    private val context: Context,
    private val uri: Uri,
    private val state: MutableState<Any?>,
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        @Suppress("UNCHECKED_CAST")
        val reader = MetadataReader(context, uri, null) as suspend CoroutineScope.() -> Any?
        state.value = withContext(Dispatchers.IO, reader) ?: Unit
    }
}
