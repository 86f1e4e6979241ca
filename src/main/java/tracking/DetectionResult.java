/*
 * Value object for one detection pass, holding the found boxes, newly found faces, a sweep flag, a
 * crop count and a weak count, with equality and hashing over all five.
 */
package tracking;

import hashing.HashCombiner;
import java.util.ArrayList;

public final class DetectionResult {
    public final ArrayList boxes;

    public final ArrayList newFaces;

    public final boolean sweep;

    public final int cropCount;

    public final int weak;

    public DetectionResult(ArrayList boxes, ArrayList newFaces, boolean sweep, int cropCount, int weak) {
        this.boxes = boxes;
        this.newFaces = newFaces;
        this.sweep = sweep;
        this.cropCount = cropCount;
        this.weak = weak;
    }

    /**
     * Two results are equal only when all five fields match, and the lists are compared element by
     * element through their own equals.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DetectionResult)) {
            return false;
        }
        DetectionResult detectionResult = (DetectionResult) obj;
        if (!this.boxes.equals(detectionResult.boxes)) {
            return false;
        }
        if (!this.newFaces.equals(detectionResult.newFaces)) {
            return false;
        }
        if (this.sweep != detectionResult.sweep) {
            return false;
        }
        if (this.cropCount != detectionResult.cropCount) {
            return false;
        }
        return this.weak == detectionResult.weak;
    }

    @Override
    public final int hashCode() {
        // Mixes the same five fields that equals compares, using multiplier 31 between steps.
        return Integer.hashCode(this.weak) + HashCombiner.combineInt(this.cropCount, HashCombiner.combineBoolean((this.newFaces.hashCode() + (this.boxes.hashCode() * 31)) * 31, 31, this.sweep), 31);
    }

    @Override
    public final String toString() {
        return "Result(boxes=" + this.boxes + ", newFaces=" + this.newFaces + ", sweep=" + this.sweep + ", cropCount=" + this.cropCount + ", weak=" + this.weak + ")";
    }
}
