package tracking;

import java.util.ArrayList;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/** True when the entry at the given index was last seen more than [maxAge] frames before [currentFrame]. */
public final class FrameAgePredicate implements Function1 {

    /** Last frame of each entry. */
    public final ArrayList frames;

    /** Current frame. */
    public final int currentFrame;

    /** Age threshold, in frames. */
    public final int maxAge;

    public FrameAgePredicate(int currentFrame, int maxAge, ArrayList frames) {
        this.currentFrame = currentFrame;
        this.frames = frames;
        this.maxAge = maxAge;
    }

    /**
     * [obj] is an index into [frames], so an index out of range makes get throw.
     */
    @Override
    public final Object invoke(Object obj) {
        int index = (Integer) obj;
        Object lastFrame = frames.get(index);
        Intrinsics.checkNotNullExpressionValue(lastFrame, "get(...)");
        // Strictly greater: an entry exactly [maxAge] frames old yields false.
        return (currentFrame - ((Number) lastFrame).intValue()) > maxAge;
    }
}
