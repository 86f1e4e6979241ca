/*
 * Turns one pointer drag into crop changes: the press is classified against the crop's edges once,
 * then every move is applied relative to that press and the original crop, and each result goes
 * through the updater state. Crop values are fractions of the input area, so pixel offsets are
 * divided by its size.
 */
package app.trim

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import app.glframe.Crop
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * Handles one crop gesture. A press near an edge resizes the crop, a press inside moves it,
 * and a release before moving past [startDistance] calls the dismiss callback.
 */
internal suspend fun AwaitPointerEventScope.dragCropSelection(
    edgeTolerance: Float,
    startDistance: Float,
    cropRectState: MutableState<Crop>,
    dismissState: MutableState<() -> Unit>,
    activeState: MutableState<Boolean>,
    rectUpdater: MutableState<(Crop) -> Unit>,
    aspectLocked: MutableState<Boolean>,
) {
    val pointer = awaitFirstDown()
    val width = size.width.toFloat()
    val height = size.height.toFloat()
    val crop = cropRectState.value
    val left = crop.left * width
    val top = crop.top * height
    val right = crop.right * width
    val bottom = crop.bottom * height
    val x = pointer.position.x
    val y = pointer.position.y
    // Edge grab zone, at most a third of the crop so small crops can still be moved
    val handleX = min(edgeTolerance, (right - left) / 3f)
    val handleY = min(edgeTolerance, (bottom - top) / 3f)
    val grab = when {
        // Presses beyond the grab zone outside the crop get no grab; such a drag changes nothing,
        // though a release before the start distance still calls dismiss.
        x <= left - handleX || x >= right + handleX ||
            y <= top - handleY || y >= bottom + handleY -> null
        else -> {
            val nearLeft = abs(x - left)
            val nearRight = abs(x - right)
            val nearTop = abs(y - top)
            val nearBottom = abs(y - bottom)
            // Example: with handleX 20 px, a press 5 px right of the left edge sets only the left
            // flag; an exact tie picks right or bottom.
            val byX = min(nearLeft, nearRight) < handleX
            val byY = min(nearTop, nearBottom) < handleY
            // Each flag marks one grabbed side, in the order left, right, top and bottom. If
            // all four are false, the press is inside and moves the crop.
            Grab(
                byX && nearLeft < nearRight,
                byX && nearLeft >= nearRight,
                byY && nearTop < nearBottom,
                byY && nearTop >= nearBottom,
            )
        }
    }
    var active = false
    while (true) {
        // Only changes for the first pointer are followed; if an event has no change for that
        // pointer, the gesture ends.
        val next = awaitPointerEvent(PointerEventPass.Main).changes.firstOrNull { it.id == pointer.id }
        if (next == null) break
        if (!next.pressed) {
            if (!active) dismissState.value()
            break
        }
        // Offsets are measured from the initial press and applied to the crop as it was then
        val delta = next.position - pointer.position
        if (!active && delta.getDistance() > startDistance) {
            activeState.value = grab != null
            active = true
        }
        if (!active || grab == null) continue
        // Events are consumed only while dragging, so other handlers still see presses and drags
        // that grab nothing.
        next.consume()
        val update = rectUpdater.value
        var dx = delta.x / width
        var dy = delta.y / height
        val lockAspect = aspectLocked.value
        var newLeft = crop.left
        var newRight = crop.right
        var newTop = crop.top
        var newBottom = crop.bottom
        val cropWidth = newRight - newLeft
        val cropHeight = newBottom - newTop
        val newCrop = when {
            !grab.left && !grab.right && !grab.top && !grab.bottom -> {
                // Moving keeps the size and clamps the corner so the crop stays inside 0 to 1.
                val movedLeft = (newLeft + dx).coerceIn(0f, 1f - cropWidth)
                val movedTop = (newTop + dy).coerceIn(0f, 1f - cropHeight)
                Crop(movedLeft, movedTop, movedLeft + cropWidth, movedTop + cropHeight)
            }
            !lockAspect -> {
                // Each grabbed side stays within bounds and at least 0.1 from its opposite side;
                // at most one horizontal and one vertical flag can be set.
                if (grab.left) newLeft = (newLeft + dx).coerceIn(0f, newRight - 0.1f)
                if (grab.right) newRight = (newRight + dx).coerceIn(newLeft + 0.1f, 1f)
                if (grab.top) newTop = (newTop + dy).coerceIn(0f, newBottom - 0.1f)
                if (grab.bottom) newBottom = (newBottom + dy).coerceIn(newTop + 0.1f, 1f)
                Crop(newLeft, newTop, newRight, newBottom)
            }
            else -> {
                val horizontal = grab.left || grab.right
                val vertical = grab.top || grab.bottom
                // Signs are flipped so a positive value means the crop grows along that axis.
                if (!grab.right) dx = -dx
                val sizeX = cropWidth + dx
                if (!grab.bottom) dy = -dy
                val sizeY = cropHeight + dy
                val wanted = when {
                    // A corner grab takes the larger of the two requested sizes.
                    horizontal && vertical -> max(sizeX, sizeY)
                    horizontal -> sizeX
                    else -> sizeY
                }
                // The side opposite the grabbed one stays fixed; an axis without a grabbed side keeps its center
                val anchorX = if (grab.right) newLeft else newRight
                val anchorY = if (grab.bottom) newTop else newBottom
                val centerX = (newLeft + newRight) / 2f
                val centerY = (newTop + newBottom) / 2f
                val limitX = if (horizontal) {
                    if (grab.right) 1f - anchorX else anchorX
                } else {
                    // An axis with no grabbed side grows both ways about its center, so it may
                    // reach twice the distance to the nearer border.
                    min(centerX, 1f - centerX) * 2f
                }
                val limitY = if (vertical) {
                    if (grab.bottom) 1f - anchorY else anchorY
                } else {
                    min(centerY, 1f - centerY) * 2f
                }
                // Width and height share one side. The max with 0.1 stops the upper bound from
                // falling below the lower, which coerceIn rejects. Example: crop 0.2 to 0.5 both
                // ways, right grabbed, dx 0.1: wanted 0.4, limitX 0.8, limitY 0.7, side 0.4,
                // giving 0.2, 0.15, 0.6, 0.55.
                val side = wanted.coerceIn(0.1f, max(0.1f, min(limitX, limitY)))
                val sideLeft = when {
                    !horizontal -> centerX - side / 2f
                    grab.right -> anchorX
                    else -> anchorX - side
                }
                val sideTop = when {
                    !vertical -> centerY - side / 2f
                    grab.bottom -> anchorY
                    else -> anchorY - side
                }
                Crop(sideLeft, sideTop, sideLeft + side, side + sideTop)
            }
        }
        update(newCrop)
    }
    // Both exits from the loop reach here, so the active state is cleared once the loop ends.
    activeState.value = false
}
