package app.trim

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import app.glframe.Crop

internal class CropGestureLambda(
    private val widthState: MutableState<Crop>,
    private val heightState: MutableState<() -> Unit>,
    private val marginState: MutableState<Boolean>,
    private val scaleState: MutableState<(Crop) -> Unit>,
    private val offsetState: MutableState<Boolean>,
) : suspend PointerInputScope.() -> Unit {
    override suspend fun invoke(scope: PointerInputScope) {
        // The touch slop sets the drag start distance, so short taps still reach dismiss.
        val touchSlop = scope.viewConfiguration.touchSlop
        // A 28 dp grab zone, converted to pixels.
        val edgeTolerance = scope.density * 28
        // Each gesture starts fresh and reads the crop state again at its press.
        scope.awaitEachGesture {
            dragCropSelection(
                edgeTolerance = edgeTolerance,
                startDistance = touchSlop,
                cropRectState = widthState,
                dismissState = heightState,
                activeState = marginState,
                rectUpdater = scaleState,
                aspectLocked = offsetState,
            )
        }
    }
}
