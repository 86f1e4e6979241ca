/*
 * Turns a tile range into frame timestamps, adding one slot beyond each end, and asks the loader
 * for them.
 */
package app.trim

import kotlin.math.max
import kotlin.math.min

internal class SampleTimesLambda(
    private val durationMs: Long,
    private val sampler: FrameThumbnailLoader,
) : suspend (TileRange?) -> Unit {
    override suspend fun invoke(range: TileRange?) {
        if (range == null) return
        val count = range.count
        val step = durationMs / count
        // Visible slots plus one on each side, sampled at the slot centers
        val indices = max(0, range.first - 1)..min(count - 1, range.last + 1)
        // Example: 60000 ms over 10 slots with range 2 to 4 gives slots 1 to 5, the first at 9000
        // ms.
        val times = indices.map { i -> ((i + .5) / count * durationMs).toLong() }
        sampler.loadFrames(ArrayList(times), step < 1_500L)
    }
}
