/*
 * Runs the encoder's drain step and then counts it in a shared counter, as a no-argument callback.
 */
package app.glframe;

import kotlin.jvm.internal.Ref;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class FrameCounterAction implements Function0 {
    public final int mode;
    public final Mp4Encoder encoder;
    /**
     * A shared Ref, so every holder of the same object sees the increment.
     */
    public final Ref.IntRef counter;

    public FrameCounterAction(Mp4Encoder encoder, Ref.IntRef counter, int mode) {
        this.mode = mode;
        this.encoder = encoder;
        this.counter = counter;
    }

    /** Mode 0, as the GPU pass's final drain builds it. */
    public FrameCounterAction(Mp4Encoder encoder, Ref.IntRef counter) {
        this(encoder, counter, 0);
    }

    @Override
    public final Object invoke() {
        // Every mode value takes the same path, and because drainOrFail runs first, a throw from
        // it leaves the counter unchanged.
        switch (this.mode) {
            case 0:
                this.encoder.drainOrFail();
                this.counter.element++;
                return Unit.INSTANCE;
            default:
                this.encoder.drainOrFail();
                this.counter.element++;
                return Unit.INSTANCE;
        }
    }
}
