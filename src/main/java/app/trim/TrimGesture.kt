package app.trim

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculateCentroid
import androidx.compose.foundation.gestures.calculatePan
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import app.media.ui.MediaUtils.computeFrameScale
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * Pans the timeline one step while the pointer sits inside an edge zone.
 * The pan speed grows with the depth into the zone, capped at 1.5 steps.
 * Returns true when the scroll position changed.
 */
private fun autoScrollSelection(
    handleWidth: Float,
    edgeZone: Float,
    pointerX: Float,
    scrollStep: Float,
    durationMillis: Long,
    widthState: MutableFloatState,
    zoomState: MutableFloatState,
    scrollState: MutableFloatState
): Boolean {
    val maxScroll = computeFrameScale(handleWidth, durationMillis, widthState, zoomState, scrollState).excess
    // A non-positive bound leaves nothing to scroll, and coerceIn would throw on the empty range
    // 0f..maxScroll.
    if (maxScroll <= 0f) return false
    val leftEdge = handleWidth + edgeZone
    val rightEdge = widthState.floatValue - handleWidth - edgeZone
    // Between the two edge zones nothing scrolls.
    val direction = when {
        // Speed grows with depth into the zone. With a 40 px zone, 20 px past the edge gives -0.5
        // step, and 60 px or more gives the -1.5 cap.
        pointerX < leftEdge -> -min(1.5f, (leftEdge - pointerX) / edgeZone)
        pointerX > rightEdge -> min(1.5f, (pointerX - rightEdge) / edgeZone)
        else -> return false
    }
    val newPosition = (scrollState.floatValue + direction * scrollStep).coerceIn(0f, maxScroll)
    // Already at a bound, so report no change and the caller skips a needless callback.
    if (newPosition == scrollState.floatValue) return false
    scrollState.floatValue = newPosition
    return true
}

/**
 * Pushes the dragged handle's time to the matching callback: START and END
 * move their edge while keeping at least [minSpanMillis] between them,
 * PLAYHEAD seeks inside the selection.
 */
private fun notifyHandleMoved(
    handle: TrimHandle,
    pointerX: Float,
    grabOffset: Float,
    minSpanMillis: Long,
    durationMillis: Long,
    handleWidth: Float,
    widthState: MutableFloatState,
    zoomState: MutableFloatState,
    scrollState: MutableFloatState,
    onStartChanged: State<(Long) -> Unit>,
    endPosition: State<Long>,
    onEndChanged: State<(Long) -> Unit>,
    startPosition: State<Long>,
    onPositionChanged: State<(Long) -> Unit>
) {
    val scale = computeFrameScale(handleWidth, durationMillis, widthState, zoomState, scrollState)
    when (handle) {
        TrimHandle.START -> {
            // The grab offset keeps the handle at the same distance from the finger as at
            // touch-down. START stays at least minSpanMillis before the end.
            onStartChanged.value(
                scale.toTime(pointerX - grabOffset).coerceIn(0L, endPosition.value - minSpanMillis)
            )
        }
        TrimHandle.END -> {
            onEndChanged.value(
                scale.toTime(pointerX - grabOffset)
                    .coerceIn(startPosition.value + minSpanMillis, durationMillis)
            )
        }
        // The playhead follows the finger itself, without an offset, and stays inside the
        // selection.
        TrimHandle.PLAYHEAD -> {
            onPositionChanged.value(
                scale.toTime(pointerX).coerceIn(startPosition.value, endPosition.value)
            )
        }
    }
}

/**
 * Handles one gesture on the timeline: picks the handle under the first touch,
 * follows a single-pointer drag past the touch slop (auto-scrolling near the
 * edges, also while the pointer rests), zooms and pans with two or more
 * pointers, and seeks the playhead on a plain tap.
 */
internal suspend fun AwaitPointerEventScope.handleTrimGesture(
    handleWidth: Float,
    handleHitRadius: Float,
    maxZoom: Float,
    touchSlop: Float,
    onGestureStart: State<() -> Unit>,
    durationMillis: Long,
    widthState: MutableFloatState,
    zoomState: MutableFloatState,
    scrollState: MutableFloatState,
    startPosition: State<Long>,
    endPosition: State<Long>,
    edgeZone: Float,
    scrollStep: Float,
    minSpanMillis: Long,
    onStartChanged: State<(Long) -> Unit>,
    onEndChanged: State<(Long) -> Unit>,
    onPositionChanged: State<(Long) -> Unit>
) {
    // The gesture starts even if another handler already consumed the down.
    val down = awaitFirstDown(requireUnconsumed = false)
    onGestureStart.value()
    val scale = computeFrameScale(handleWidth, durationMillis, widthState, zoomState, scrollState)
    val startX = scale.toPosition(startPosition.value)
    val endX = scale.toPosition(endPosition.value)
    val halfHandle = handleWidth / 2
    // START is drawn left of startX and END right of endX, so distances are measured to each
    // handle's center.
    val startDistance = abs(down.position.x - (startX - halfHandle))
    val endDistance = abs(down.position.x - (halfHandle + endX))
    val activeHandle = when {
        // When both handles are within reach and equally close, START wins.
        startDistance <= handleHitRadius && startDistance <= endDistance -> TrimHandle.START
        endDistance <= handleHitRadius -> TrimHandle.END
        else -> TrimHandle.PLAYHEAD
    }
    // Distance between the touch and the handle's edge, kept while dragging.
    val activeHandleLastOffset = when (activeHandle) {
        TrimHandle.START -> down.position.x - startX
        TrimHandle.END -> down.position.x - endX
        TrimHandle.PLAYHEAD -> 0f
    }
    var pointerX = down.position.x
    var zooming = false
    var dragging = false
    while (true) {
        // A timeout lets the auto-scroll keep going while the pointer rests.
        val event = withTimeoutOrNull(16L) { awaitMainPassEvent() }
        if (event == null) {
            // On a timeout the pointer did not move, so the handle is only pushed again if the
            // scroll actually changed.
            if (dragging && !zooming &&
                autoScrollSelection(
                    handleWidth, edgeZone, pointerX, scrollStep, durationMillis,
                    widthState, zoomState, scrollState
                )
            ) {
                notifyHandleMoved(
                    activeHandle, pointerX, activeHandleLastOffset, minSpanMillis, durationMillis, handleWidth,
                    widthState, zoomState, scrollState, onStartChanged, endPosition, onEndChanged,
                    startPosition, onPositionChanged
                )
            }
        } else {
            val pressed = event.changes.filter { it.pressed }
            // With every pointer up the gesture ends, and awaitEachGesture waits for the next one.
            if (pressed.isEmpty()) {
                // A tap without drag or zoom seeks the playhead.
                if (!dragging && !zooming && activeHandle == TrimHandle.PLAYHEAD) {
                    notifyHandleMoved(
                        activeHandle, pointerX, activeHandleLastOffset, minSpanMillis, durationMillis, handleWidth,
                        widthState, zoomState, scrollState, onStartChanged, endPosition, onEndChanged,
                        startPosition, onPositionChanged
                    )
                }
                return
            }
            if (pressed.size >= 2) {
                val zoomScale = computeFrameScale(handleWidth, durationMillis, widthState, zoomState, scrollState)
                val centroidX = event.calculateCentroid(useCurrent = true).x
                // Fraction of the content under the fingers, kept in place while zooming.
                val anchor = (centroidX - handleWidth + zoomScale.offset) / zoomScale.contentWidth
                zoomState.floatValue = (zoomState.floatValue * event.calculateZoom()).coerceIn(1f, maxZoom)
                val viewportWidth = zoomScale.innerWidth
                val contentWidth = zoomState.floatValue * viewportWidth
                val anchoredScroll = anchor * contentWidth - (centroidX - handleWidth)
                // max(0f, …) keeps the range valid when the content is no wider than the viewport.
                scrollState.floatValue = (anchoredScroll - event.calculatePan().x)
                    .coerceIn(0f, max(0f, contentWidth - viewportWidth))
                event.changes.forEach { it.consume() }
                // Once zooming, single-pointer drags and the tap seek stay off for the rest of
                // this gesture.
                zooming = true
            } else if (!zooming) {
                val change = pressed.first()
                pointerX = change.position.x
                // Slop is measured only along x from the down position, and dragging never turns
                // off again.
                if (!dragging && abs(pointerX - down.position.x) > touchSlop) {
                    dragging = true
                }
                if (dragging) {
                    // Scroll first, so the handle time is computed against the new scroll
                    // position.
                    autoScrollSelection(
                        handleWidth, edgeZone, pointerX, scrollStep, durationMillis,
                        widthState, zoomState, scrollState
                    )
                    notifyHandleMoved(
                        activeHandle, pointerX, activeHandleLastOffset, minSpanMillis, durationMillis, handleWidth,
                        widthState, zoomState, scrollState, onStartChanged, endPosition, onEndChanged,
                        startPosition, onPositionChanged
                    )
                    // Consumed only after the slop is passed, so before that other handlers still
                    // see the movement.
                    change.consume()
                }
            }
        }
    }
}
