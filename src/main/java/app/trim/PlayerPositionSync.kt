package app.trim

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.State
import androidx.compose.runtime.withFrameMillis
import kotlinx.coroutines.CoroutineScope
import kotlin.math.max

/**
 * While [isPlayingState] is set, copies the player's position into
 * [positionState] once per frame, and loops back to [startPosition] when
 * playback reaches [endPosition] or stops.
 * A pause inside the selection holds.
 */
internal suspend fun CoroutineScope.syncPlayerPosition(
    player: VideoPreview,
    isPlayingState: State<Boolean>,
    endPosition: MutableLongState,
    startPosition: MutableLongState,
    positionState: MutableLongState
) {
    // The flag is checked once per frame, so clearing it ends the loop after the current frame.
    while (isPlayingState.value) {
        withFrameMillis { }
        // Skip while released or while a seek is still pending.
        if (!player.released && player.pendingSeekMs < 0L) {
            val mediaPlayer = player.player
            val current = if (player.prepared) mediaPlayer.currentPosition.toLong() else 0L
            // The position never shows earlier than the selection start.
            if (current < endPosition.longValue && player.prepared && mediaPlayer.isPlaying) {
                positionState.longValue = max(current, startPosition.longValue)
            } else if (current < endPosition.longValue && player.prepared) {
                // Paused inside the selection by a tap on the preview: it holds until a tap resumes it.
            } else {
                positionState.longValue = startPosition.longValue
                player.seekTo(startPosition.longValue)
                if (player.prepared) {
                    mediaPlayer.start()
                }
            }
        }
    }
}
