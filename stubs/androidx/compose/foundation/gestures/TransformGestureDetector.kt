// Stand-in for androidx.compose.foundation.gestures.TransformGestureDetectorKt (Compose foundation
// for Android is not served here): the centroid, pan and zoom of a multi-pointer event, as Compose
// computes them.
package androidx.compose.foundation.gestures

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerEvent

fun PointerEvent.calculateCentroid(useCurrent: Boolean = true): Offset {
    var sumX = 0f
    var sumY = 0f
    var count = 0
    for (change in changes) {
        if (change.pressed && change.previousPressed) {
            val position = if (useCurrent) change.position else change.previousPosition
            sumX += position.x
            sumY += position.y
            count++
        }
    }
    return if (count == 0) Offset.Unspecified else Offset(sumX / count, sumY / count)
}

fun PointerEvent.calculatePan(): Offset {
    val current = calculateCentroid(useCurrent = true)
    if (current == Offset.Unspecified) return Offset.Zero
    return current - calculateCentroid(useCurrent = false)
}

fun PointerEvent.calculateZoom(): Float {
    val current = centroidSize(useCurrent = true)
    val previous = centroidSize(useCurrent = false)
    if (current == 0f || previous == 0f) return 1f
    return current / previous
}

/**
 * Private here; Compose makes this public as calculateCentroidSize, with useCurrent defaulting to
 * true. Unlike Compose, this file also has no calculateRotation or detectTransformGestures.
 */
private fun PointerEvent.centroidSize(useCurrent: Boolean): Float {
    val centroid = calculateCentroid(useCurrent)
    if (centroid == Offset.Unspecified) return 0f
    var distance = 0f
    var count = 0
    for (change in changes) {
        if (change.pressed && change.previousPressed) {
            val position = if (useCurrent) change.position else change.previousPosition
            distance += (position - centroid).getDistance()
            count++
        }
    }
    return distance / count
}
