/*
 * Turns pointer input on the trim timeline into handle moves, playhead seeks, zooming and
 * scrolling. Pixel sizes are worked out once per pointer-input session. Then each touch sequence,
 * from first down to last up, is passed to handleTrimGesture with the shared width, zoom and
 * scroll states and the caller's callbacks.
 */
package app.trim

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.dp
import kotlin.math.min

/**
 * Timeline pointer input: measures the touch geometry once and then handles
 * each gesture with [handleTrimGesture].
 */
internal suspend fun PointerInputScope.detectTrimGestures(
    durationMillis: Long,
    handleWidth: Float,
    maxZoom: Float,
    onGestureStart: State<() -> Unit>,
    widthState: MutableFloatState,
    zoomState: MutableFloatState,
    scrollState: MutableFloatState,
    startPosition: State<Long>,
    endPosition: State<Long>,
    onStartChanged: State<(Long) -> Unit>,
    onEndChanged: State<(Long) -> Unit>,
    onPositionChanged: State<(Long) -> Unit>
) {
    val touchSlop = viewConfiguration.touchSlop
    // START or END is picked only when the first touch lands within this radius of it.
    val handleHitRadius = 28.dp.toPx()
    val edgeZone = 40.dp.toPx()
    // Scroll distance per step at the inner edge of an edge zone. It grows with depth up to 1.5
    // times this.
    val autoScrollRate = 14.dp.toPx()
    // Minimum gap between START and END. A 300 ms clip gives 300, which pins the handles to 0 and
    // 300.
    val windowMillis = min(500L, durationMillis)
    // Each gesture runs until handleTrimGesture returns when all pointers are up.
    awaitEachGesture {
        handleTrimGesture(
            handleWidth = handleWidth,
            handleHitRadius = handleHitRadius,
            maxZoom = maxZoom,
            touchSlop = touchSlop,
            onGestureStart = onGestureStart,
            durationMillis = durationMillis,
            widthState = widthState,
            zoomState = zoomState,
            scrollState = scrollState,
            startPosition = startPosition,
            endPosition = endPosition,
            edgeZone = edgeZone,
            scrollStep = autoScrollRate,
            minSpanMillis = windowMillis,
            onStartChanged = onStartChanged,
            onEndChanged = onEndChanged,
            onPositionChanged = onPositionChanged
        )
    }
}
