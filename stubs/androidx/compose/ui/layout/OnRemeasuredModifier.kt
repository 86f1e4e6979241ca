// Stand-in for androidx.compose.ui.layout.OnRemeasuredModifierKt (Compose UI for Android is not
// served here): `onSizeChanged` is called by the host when the node's size (given by the host or a
// size modifier) is first known or changes.
package androidx.compose.ui.layout

import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.IntSize

fun Modifier.onSizeChanged(onSizeChanged: (IntSize) -> Unit): Modifier = then(OnSizeChangedModifier(onSizeChanged))

class OnSizeChangedModifier(val onSizeChanged: (IntSize) -> Unit) : Modifier.Element {
    /** Called by the host with the packed size. */
    fun sizeChanged(packedSize: Long) = onSizeChanged(IntSize(packedSize))

    override fun equals(other: Any?): Boolean =
        other is OnSizeChangedModifier && other.onSizeChanged === onSizeChanged

    override fun hashCode(): Int = onSizeChanged.hashCode()
}
