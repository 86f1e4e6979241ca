package app.glframe;

import app.check.Counter;
import app.functions.BooleanSupplier;
import app.tuples.Unit;

public final class FrameCounterAction implements BooleanSupplier {
    public final int mode;
    public final Mp4Encoder recycler;
    public final Counter counter;

    public FrameCounterAction(Mp4Encoder mp4Encoder, Counter counter, int mode) {
        this.mode = mode;
        this.recycler = mp4Encoder;
        this.counter = counter;
    }

    /**
     * Both modes drain and then count. If drainOrFail throws, the count is not incremented.
     */
    @Override
    public final Object call() {
        switch (this.mode) {
            case 0:
                this.recycler.drainOrFail();
                this.counter.count++;
                return Unit.INSTANCE;
            default:
                this.recycler.drainOrFail();
                this.counter.count++;
                return Unit.INSTANCE;
        }
    }
}
