package app.trim;

import java.util.Iterator;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Saved state for a suspended loadFrames: the loader, its iterator and the isPortrait flag are
 * kept across suspension.
 */
public final class ThumbnailBatchContinuation extends ContinuationImpl {
    public FrameThumbnailLoader savedLoader;
    public Iterator iterator;
    public boolean isPortrait;
    public Object result;
    public int label;
    public final FrameThumbnailLoader owner;

    public ThumbnailBatchContinuation(FrameThumbnailLoader owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the top bit of label, then re-enters loadFrames with this object as its
        // continuation.
        label |= Integer.MIN_VALUE;
        // Resumes the suspended loadFrames call.
        return owner.loadFrames(null, false, this);
    }
}
