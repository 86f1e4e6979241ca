package app.trim;

import app.media.ui.MediaUtils;
import app.glframe.Crop;

public final class ProgressUpdater implements x1.a_2 {
    public final x1.c_2 onResult;
    public final long duration;
    public final VideoPreview preview;
    public final C.h0_2 playingState;
    public final C.h0_2 cropState;
    public final C.m0_2 startState;
    public final C.m0_2 endState;

    public ProgressUpdater(x1.c_2 function1, long j, VideoPreview videoPreview, C.h0_2 mutableState, C.h0_2 mutableState2, C.m0_2 mutableLongState, C.m0_2 mutableLongState2) {
        this.onResult = function1;
        this.duration = j;
        this.preview = videoPreview;
        this.playingState = mutableState;
        this.cropState = mutableState2;
        this.startState = mutableLongState;
        this.endState = mutableLongState2;
    }

    @Override
    public final Object a() {
        // Playback stops before the result is built.
        MediaUtils.stopPlayback(preview, playingState);
        boolean areEqual = y1.h_2.a((Crop) cropState.getValue(), Crop.FULL);
        Object obj = null;
        // Null is reported only for start 0, end equal to duration and a FULL crop. Otherwise both
        // bounds are multiplied by 1000, so 1500 becomes 1500000, and a FULL crop becomes null.
        if (startState.h() != 0 || endState.h() != duration || !areEqual) {
            long j = startState.h() * 1000;
            long j2 = endState.h() * 1000;
            Crop crop = areEqual ? null : (Crop) cropState.getValue();
            obj = new TrimParams(j, j2, crop);
        }
        onResult.h(obj);
        return l1.m_2.a;
    }
}
