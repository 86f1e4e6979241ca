/*
 * Builds the result of the trim editor's apply action. It stops preview playback, compares the
 * start, end and crop states with an untouched edit, and hands onResult either null or a new
 * TrimParams.
 */
package app.trim;

import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.MutableState;
import app.media.ui.MediaUtils;
import app.glframe.Crop;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ApplyTrimAction implements Function0 {
    public final Function1 onResult;
    /**
     * The end state is compared against this value to decide whether the end was moved.
     */
    public final long duration;
    public final VideoPreview preview;
    public final MutableState playingState;
    public final MutableState cropState;
    public final MutableLongState startState;
    public final MutableLongState endState;

    /**
     * The arguments are stored in order: callback, duration, preview, playing state, crop state,
     * start state, end state.
     */
    public ApplyTrimAction(Function1 function1, long j, VideoPreview videoPreview, MutableState mutableState, MutableState mutableState2, MutableLongState mutableLongState, MutableLongState mutableLongState2) {
        this.onResult = function1;
        this.duration = j;
        this.preview = videoPreview;
        this.playingState = mutableState;
        this.cropState = mutableState2;
        this.startState = mutableLongState;
        this.endState = mutableLongState2;
    }

    @Override
    public final Object invoke() {
        // Playback stops before the result is built.
        MediaUtils.stopPlayback(preview, playingState);
        // This test is computed once and used twice: for the no-change check and for dropping a
        // FULL crop from the result.
        boolean areEqual = Intrinsics.areEqual((Crop) cropState.getValue(), Crop.FULL);
        Object obj = null;
        // Null is reported only for start 0, end equal to duration and a FULL crop. Otherwise both
        // bounds are multiplied by 1000, so 1500 becomes 1500000, and a FULL crop becomes null.
        if (startState.getLongValue() != 0 || endState.getLongValue() != duration || !areEqual) {
            long j = startState.getLongValue() * 1000;
            long j2 = endState.getLongValue() * 1000;
            Crop crop = areEqual ? null : (Crop) cropState.getValue();
            obj = new TrimParams(j, j2, crop);
        }
        // onResult is called once per invocation, with null or the TrimParams built above.
        onResult.invoke(obj);
        return Unit.INSTANCE;
    }
}
