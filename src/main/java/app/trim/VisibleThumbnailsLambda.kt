package app.trim

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged

internal class VisibleThumbnailsLambda(
    private val startState: MutableFloatState,
    private val scale: Float,
    private val durationMs: Long,
    private val endState: MutableFloatState,
    private val progressState: MutableFloatState,
    private val threshold: Float,
    private val sampler: FrameSampler,
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // snapshotFlow emits again when the state it reads changes. Equal ranges are skipped, and
        // collectLatest cancels any sampling still running when a new range arrives.
        snapshotFlow(VisibleRangeSource(startState, scale, durationMs, endState, progressState, threshold))
            .distinctUntilChanged()
            .collectLatest(SampleTimesLambda(durationMs, sampler))
    }
}
