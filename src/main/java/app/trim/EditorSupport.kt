package app.trim

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The tiles in view, as VisibleThumbnailsLambda's snapshotFlow reads them: LayoutCalculator's range. */
internal fun visibleRangeSource(
    widthState: MutableFloatState,
    handleWidth: Float,
    durationMs: Long,
    zoomState: MutableFloatState,
    scrollState: MutableFloatState,
    tileSize: Float,
): () -> TileRange? {
    val calculator = LayoutCalculator(widthState, handleWidth, durationMs, zoomState, scrollState, tileSize)
    return { calculator.invoke() as TileRange? }
}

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
