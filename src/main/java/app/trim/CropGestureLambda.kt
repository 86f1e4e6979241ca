/*
 * Pointer input handler that runs one crop drag per gesture, again and again, passing the shared
 * crop, callback and flag states through to dragCropSelection.
 */
package app.trim

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import app.glframe.Crop

internal class CropGestureLambda(
    private val cropState: MutableState<Crop>,
    private val dismissState: MutableState<() -> Unit>,
    private val activeState: MutableState<Boolean>,
    private val updateState: MutableState<(Crop) -> Unit>,
    private val squareState: MutableState<Boolean>,
) : suspend PointerInputScope.() -> Unit {
    override suspend fun invoke(scope: PointerInputScope) {
        val touchSlop = scope.viewConfiguration.touchSlop
        // 28 dp converted to pixels; this is the widest edge grab zone before it is capped by the
        // crop size.
        val edgeTolerance = scope.density * 28
        // awaitEachGesture waits for all pointers to lift before it starts the next call.
        scope.awaitEachGesture {
            dragCropSelection(
                edgeTolerance = edgeTolerance,
                startDistance = touchSlop,
                cropRectState = cropState,
                dismissState = dismissState,
                activeState = activeState,
                rectUpdater = updateState,
                aspectLocked = squareState,
            )
        }
    }
}
