// Stand-in for androidx.compose.foundation.gestures.TapGestureDetectorKt (Compose foundation for
// Android is not served here). awaitFirstDown and waitForUpOrCancellation follow Compose;
// detectTapGestures has the one callback the app passes (onTap; no double tap or long press).
package androidx.compose.foundation.gestures

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope

suspend fun AwaitPointerEventScope.awaitFirstDown(
    requireUnconsumed: Boolean = true,
    pass: PointerEventPass = PointerEventPass.Main,
): PointerInputChange {
    while (true) {
        val event = awaitPointerEvent(pass)
        if (event.changes.all { (!requireUnconsumed || !it.isConsumed) && !it.previousPressed && it.pressed }) {
            return event.changes[0]
        }
    }
}

suspend fun AwaitPointerEventScope.waitForUpOrCancellation(
    pass: PointerEventPass = PointerEventPass.Main,
): PointerInputChange? {
    while (true) {
        val event = awaitPointerEvent(pass)
        if (event.changes.all { !it.isConsumed && it.previousPressed && !it.pressed }) {
            return event.changes[0]
        }
        if (event.changes.any { it.isConsumed || it.isOutOfBounds(size.width, size.height) }) {
            return null
        }
        val consumeCheck = awaitPointerEvent(PointerEventPass.Final)
        if (consumeCheck.changes.any { it.isConsumed }) {
            return null
        }
    }
}

suspend fun PointerInputScope.detectTapGestures(onTap: ((Offset) -> Unit)? = null) {
    awaitEachGesture {
        val down = awaitFirstDown()
        down.consume()
        val up = waitForUpOrCancellation()
        if (up != null) {
            up.consume()
            onTap?.invoke(up.position)
        }
    }
}

/** Out of bounds only when the node has a size (the stand-in has no layout). */
private fun PointerInputChange.isOutOfBounds(width: Int, height: Int): Boolean {
    if (width <= 0 || height <= 0) return false
    val x = position.x
    val y = position.y
    return x < 0f || x > width || y < 0f || y > height
}
