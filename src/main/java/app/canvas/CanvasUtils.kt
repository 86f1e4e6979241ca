@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.canvas

import android.graphics.Canvas
import androidx.compose.ui.graphics.AndroidCanvas

/**
 * A single shared instance with no bitmap; every caller shares its state.
 */
object CanvasUtils {
    val scratchCanvas: Canvas = Canvas()

    /** Returns the platform canvas wrapped by a Compose [AndroidCanvas]. */
    @Suppress("RestrictedApi")
    fun androidx.compose.ui.graphics.Canvas.toNativeCanvas(): Canvas = (this as AndroidCanvas).internalCanvas
}
