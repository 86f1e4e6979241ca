package app.trim

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerEventPass

/** Waits for the next pointer event in the main pass. */
internal suspend fun AwaitPointerEventScope.awaitMainPassEvent(): PointerEvent =
    awaitPointerEvent(PointerEventPass.Main)
