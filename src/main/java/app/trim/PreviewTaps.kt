/*
 * Installs a tap handler on the preview that shares the player, play flag and position states with
 * syncPlayerPosition. A tap does nothing until the player is prepared.
 */
package app.trim

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.PointerInputScope

/** Tapping the preview pauses playback, or resumes it inside the selection. */
internal suspend fun PointerInputScope.detectPreviewTaps(
    player: VideoPreview,
    isPlayingState: State<Boolean>,
    endPosition: MutableLongState,
    startPosition: MutableLongState,
    positionState: MutableLongState
) {
    detectTapGestures(onTap = {
        if (player.prepared) {
            val mediaPlayer = player.player
            if (mediaPlayer.isPlaying) {
                mediaPlayer.pause()
            } else if (isPlayingState.value) {
                // A tap after playback has reached the selection end seeks back to the start
                // first, so the resume begins inside the selection.
                if (positionState.longValue >= endPosition.longValue) {
                    positionState.longValue = startPosition.longValue
                    player.seekTo(startPosition.longValue)
                }
                mediaPlayer.start()
            }
        }
    })
}
