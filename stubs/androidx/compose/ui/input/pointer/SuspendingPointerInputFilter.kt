// Stand-in for androidx.compose.ui.input.pointer.SuspendingPointerInputFilterKt (Compose UI for
// Android is not served here): the `pointerInput` modifiers. The block runs in a coroutine started at
// the first pointer event the host sends to the node, and is restarted when the keys change, as in
// Compose (see PointerInputDispatcher).
package androidx.compose.ui.input.pointer

import androidx.compose.ui.Modifier
import kotlinx.coroutines.CancellationException

fun Modifier.pointerInput(key1: Any?, block: suspend PointerInputScope.() -> Unit): Modifier =
    then(SuspendPointerInputElement(key1, null, block))

fun Modifier.pointerInput(key1: Any?, key2: Any?, block: suspend PointerInputScope.() -> Unit): Modifier =
    then(SuspendPointerInputElement(key1, key2, block))

class SuspendPointerInputElement(
    val key1: Any?,
    val key2: Any?,
    val pointerInputHandler: suspend PointerInputScope.() -> Unit,
) : Modifier.Element {
    internal fun sameKeys(other: SuspendPointerInputElement): Boolean =
        key1 == other.key1 && key2 == other.key2

    override fun equals(other: Any?): Boolean =
        other is SuspendPointerInputElement && sameKeys(other) && pointerInputHandler === other.pointerInputHandler

    override fun hashCode(): Int = (key1?.hashCode() ?: 0) * 31 + (key2?.hashCode() ?: 0)
}

class PointerEventTimeoutCancellationException(time: Long) : CancellationException("Timed out waiting for $time ms")
