/*
 * The tracker's worker pool for parallel crop searches, kept across frames: TrackBuilder replaces
 * executor when it is missing or smaller than a frame needs, and shuts it down after the last
 * frame.
 */
package pools;

public final class ExecutorHolder {
    /** The ExecutorService, or null while there is none. */
    public Object executor;
    /** Thread count of executor. */
    public int size;

    /** The tracker passes false for the flag; nothing reads it. */
    public ExecutorHolder(int size, boolean flag) {
        this.size = size;
    }
}
