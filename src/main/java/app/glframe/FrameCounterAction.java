package app.glframe;

import kotlin.jvm.internal.Ref;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class FrameCounterAction implements Function0 {
    public final int mode;
    public final Mp4Encoder recycler;
    public final Ref.IntRef counter;

    public FrameCounterAction(Mp4Encoder mp4Encoder, Ref.IntRef counter, int mode) {
        this.mode = mode;
        this.recycler = mp4Encoder;
        this.counter = counter;
    }

    /** Mode 0, as the GPU pass's final drain builds it. */
    public FrameCounterAction(Mp4Encoder mp4Encoder, Ref.IntRef counter) {
        this(mp4Encoder, counter, 0);
    }

    /**
     * Both modes drain and then count. If drainOrFail throws, the count is not incremented.
     */
    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                this.recycler.drainOrFail();
                this.counter.element++;
                return Unit.INSTANCE;
            default:
                this.recycler.drainOrFail();
                this.counter.element++;
                return Unit.INSTANCE;
        }
    }
}
