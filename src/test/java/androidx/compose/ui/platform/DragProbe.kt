package androidx.compose.ui.platform

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputScope

/** A pointerInput block written like the app's: adds up the horizontal drag of each gesture. */
fun dragProbe(total: MutableFloatState): suspend PointerInputScope.() -> Unit = {
    awaitEachGesture {
        var last = awaitFirstDown().position
        while (true) {
            val change = awaitPointerEvent(PointerEventPass.Main).changes.first()
            if (!change.pressed) break
            total.floatValue += (change.position - last).x
            last = change.position
            change.consume()
        }
    }
}
