package app.glframe;

import kotlin.jvm.functions.Function1;
import kotlin.math.MathKt;

/**
 * Pass 1's frame filter for the decoder: a presentation time passes when its frame index (time
 * over the frame interval, rounded) is a multiple of step. For example, at 30 fps (33333.3 us)
 * with step 3 the frames at 0, 100000 and 200000 us pass and the two between each do not.
 */
public final class EveryNthFrame implements Function1 {
    public final double frameIntervalUs;
    public final int step;

    public EveryNthFrame(double frameIntervalUs, int step) {
        this.frameIntervalUs = frameIntervalUs;
        this.step = step;
    }

    @Override
    public Object invoke(Object ptsUs) {
        return MathKt.roundToInt(((Long) ptsUs) / frameIntervalUs) % step == 0;
    }
}
