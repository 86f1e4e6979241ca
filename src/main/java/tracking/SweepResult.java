/*
 * What TrackBuilder.processFrame did with one analysed frame: how many crop windows it searched,
 * how many weak boxes it kept, and whether the frame was a full sweep.
 */
package tracking;

public final class SweepResult {
    public final int crops;
    public final int weak;
    public final boolean sweep;

    public SweepResult(int crops, int weak, boolean sweep) {
        this.crops = crops;
        this.weak = weak;
        this.sweep = sweep;
    }

    @Override
    public final String toString() {
        return "SweepResult(crops=" + this.crops + ", weak=" + this.weak + ", sweep=" + this.sweep + ")";
    }
}
