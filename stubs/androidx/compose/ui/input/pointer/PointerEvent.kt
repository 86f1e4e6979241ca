// Stand-in for androidx.compose.ui.input.pointer.PointerEvent, PointerEventPass, PointerId and
// PointerInputChange (Compose UI for Android is not served here). The host builds the events from
// the gestures it feeds; handlers see them in the Initial, Main and Final passes as in Compose.
package androidx.compose.ui.input.pointer

import androidx.compose.ui.geometry.Offset

enum class PointerEventPass { Initial, Main, Final }

@JvmInline
value class PointerId(val value: Long)

class PointerInputChange(
    val id: PointerId,
    val uptimeMillis: Long,
    val position: Offset,
    val pressed: Boolean,
    val previousUptimeMillis: Long,
    val previousPosition: Offset,
    val previousPressed: Boolean,
) {
    var isConsumed: Boolean = false
        private set

    fun consume() {
        isConsumed = true
    }
}

class PointerEvent(val changes: List<PointerInputChange>)
