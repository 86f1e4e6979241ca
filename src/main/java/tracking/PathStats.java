/*
 * Summarises a tracked path: path length, net displacement, largest step, anchor count, largest
 * gap and reversal count. equals and hashCode cover all six fields. Doubles are compared with
 * Double.compare and folded through HashCombiner. toString adds two derived ratios.
 */
package tracking;

import hashing.HashCombiner;

public final class PathStats {
    public final int anchors;
    public final double maxStep;
    public final int maxGap;
    public final double netDisplacement;
    public final double pathLength;
    public final int reversals;

    public PathStats(double pathLength, double netDisplacement, double maxStep, int anchors, int maxGap, int reversals) {
        this.anchors = anchors;
        this.maxGap = maxGap;
        this.pathLength = pathLength;
        this.netDisplacement = netDisplacement;
        this.maxStep = maxStep;
        this.reversals = reversals;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PathStats)) {
            return false;
        }
        PathStats pathStats = (PathStats) other;
        if (this.anchors != pathStats.anchors) {
            return false;
        }
        if (this.maxGap != pathStats.maxGap) {
            return false;
        }
        if (Double.compare(this.pathLength, pathStats.pathLength) != 0) {
            return false;
        }
        if (Double.compare(this.netDisplacement, pathStats.netDisplacement) != 0) {
            return false;
        }
        if (Double.compare(this.maxStep, pathStats.maxStep) != 0) {
            return false;
        }
        return this.reversals == pathStats.reversals;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.reversals) + HashCombiner.combineDouble(this.maxStep, HashCombiner.combineDouble(this.netDisplacement, HashCombiner.combineDouble(this.pathLength, HashCombiner.combineInt(this.maxGap, Integer.hashCode(this.anchors) * 31, 31), 31), 31), 31);
    }

    @Override
    public final String toString() {
        double l = this.pathLength;
        double n = this.netDisplacement;
        double straight = 1.0d;
        // Straightness is net over path length, left at 1.0 when the path is at most 1e-9 long so
        // it never divides by near zero; path 10 and net 8 print straight=0.80.
        if (l > 1.0E-9d) {
            straight = n / l;
        }
        // The reversal rate divides by anchors minus 2, and fewer than 3 anchors print 0 so the
        // divisor stays positive; 5 anchors with 1 reversal give 1/3, printed as 0.33.
        double revRate = this.anchors < 3 ? 0.0d : (double) this.reversals / (this.anchors - 2);
        return String.format("anchors=" + this.anchors + " maxGap=" + this.maxGap + " path=%.2f net=%.2f straight=%.2f rev=%.2f maxStep=%.2f", Double.valueOf(l), Double.valueOf(n), Double.valueOf(straight), Double.valueOf(revRate), Double.valueOf(this.maxStep));
    }
}
