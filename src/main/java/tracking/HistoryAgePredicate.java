package tracking;

/** True when the matcher's entry at the given index was last seen more than its max age ago. */
public final class HistoryAgePredicate implements kotlin.jvm.functions.Function1 {

    /** Current frame. */
    public final int currentFrame;

    public final TrackMatcher matcher;

    public HistoryAgePredicate(int currentFrame, TrackMatcher matcher) {
        this.currentFrame = currentFrame;
        this.matcher = matcher;
    }

    /**
     * [obj] is an index into the matcher's frameIndices.
     */
    @Override
    public final Object invoke(Object obj) {
        int index = (Integer) obj;
        Object lastFrame = matcher.frameIndices.get(index);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(lastFrame, "get(...)");
        // Strictly greater: at the current frame 40, a last frame of 25 is 15 old and is kept with
        // maxAge 15.
        return (currentFrame - ((Number) lastFrame).intValue()) > matcher.maxAge;
    }
}
