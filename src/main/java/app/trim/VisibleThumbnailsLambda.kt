/*
 * Watches the width, zoom and scroll states through a snapshot flow of tile ranges computed by
 * visibleRangeSource, and loads thumbnails for each new range.
 */
package app.trim

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged

internal class VisibleThumbnailsLambda(
    private val widthState: MutableFloatState,
    private val handleWidth: Float,
    private val durationMs: Long,
    private val zoomState: MutableFloatState,
    private val scrollState: MutableFloatState,
    private val tileSize: Float,
    private val sampler: FrameThumbnailLoader,
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Repeated ranges are dropped, and collectLatest cancels an unfinished load when a newer
        // range arrives.
        snapshotFlow(visibleRangeSource(widthState, handleWidth, durationMs, zoomState, scrollState, tileSize))
            .distinctUntilChanged()
            .collectLatest(SampleTimesLambda(durationMs, sampler))
    }
}
