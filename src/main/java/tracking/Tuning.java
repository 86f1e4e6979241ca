/*
 * Holds one fixed set of float, double, int, boolean and string settings as an immutable value.
 * The only constructor takes a studentModel string and sets every other field to a constant;
 * studentAccelerator is always "auto". Two instances are therefore equal exactly when their
 * studentModel strings are equal. A final group of fields copies earlier ones under other names.
 * equals, hashCode and toString skip those copies and cover every other field.
 */
package tracking;

import hashing.HashCombiner;
import kotlin.jvm.internal.Intrinsics;

public final class Tuning {
    /**
     * The four confidence floats default to 0.3, 0.3, 0.1 and 1.0 in declaration order. The
     * constructor does not check them against each other.
     */
    public final float sweepConfidence;
    public final float cropConfidence;
    public final float floorConfidence;
    public final float followConfidence;
    /**
     * weakMatchIou defaults to 0.35 and weakMatchSizeRatio to 0.5. weakMatchSizeRatio is also
     * exposed as weakAreaRatio, which always holds the same value.
     */
    public final double weakMatchIou;
    public final double weakMatchSizeRatio;
    /**
     * strongConfidence defaults to 0.4 and minStrongAnchors to 1.
     */
    public final float strongConfidence;
    public final int minStrongAnchors;
    /**
     * maxWeakFraction defaults to 1.0, expansionFactor to 0.1, faceMaskPadding and
     * videoFaceMaskFrom to 0.2, interpolateMaxScaleRate to 0.0 and backfillInflate to 1.3.
     */
    public final double maxWeakFraction;
    public final double expansionFactor;
    public final double faceMaskPadding;
    public final double videoFaceMaskFrom;
    public final double interpolateMaxScaleRate;
    public final double backfillInflate;
    /**
     * The three anchor counts default to 2, 2 and 1 in declaration order.
     */
    public final int minAnchors;
    public final int minSweepAnchors;
    public final int minCropAnchors;
    /**
     * cameraCompensation defaults to true and sweepConfirmTtl to 12.
     */
    public final boolean cameraCompensation;
    public final int sweepConfirmTtl;
    /**
     * minPeakConfidence defaults to 0.0. mergeCropRois defaults to true and is copied into
     * mergeTrackerCrops. dropGroupBoxes defaults to false.
     */
    public final float minPeakConfidence;
    public final boolean mergeCropRois;
    public final boolean dropGroupBoxes;
    /**
     * sceneAnchoredMaxResidual defaults to 0.0 and sceneAnchoredMinCameraMotion to 0.05.
     */
    public final double sceneAnchoredMaxResidual;
    public final double sceneAnchoredMinCameraMotion;
    /**
     * sweepInterval defaults to 4 and cropInterval to 3.
     */
    public final int sweepInterval;
    public final int cropInterval;
    /**
     * trackMaxGap defaults to 15 and trackGlobalMatch to true.
     */
    public final int trackMaxGap;
    public final boolean trackGlobalMatch;
    /**
     * trackMinLookSimilarity defaults to 0.0 and trackMaxJumpBoxes to 0.25. trackMaxJumpBoxesTotal
     * is set to Double.MAX_VALUE, the largest finite double, not to positive infinity.
     */
    public final double trackMinLookSimilarity;
    public final double trackMaxJumpBoxes;
    public final double trackMaxJumpBoxesTotal;
    /**
     * interpolateMinConfidence and interpolateMinStraightness both default to zero, and
     * straightnessMinAnchors defaults to 5.
     */
    public final float interpolateMinConfidence;
    public final double interpolateMinStraightness;
    public final int straightnessMinAnchors;
    /**
     * holdFollowsCamera defaults to true, holdVelocityDrift to false and holdMaxDriftBoxes to 1.0.
     */
    public final boolean holdFollowsCamera;
    public final boolean holdVelocityDrift;
    public final double holdMaxDriftBoxes;
    /**
     * preRoll and postRoll both default to 6.
     */
    public final int preRoll;
    public final int postRoll;
    /**
     * gpuDecode defaults to false and motionCoarseToFine to true. pass1MaxSide defaults to 0, and
     * maxDecodeSize copies that 0.
     */
    public final boolean gpuDecode;
    public final int pass1MaxSide;
    public final boolean motionCoarseToFine;
    /**
     * timelineFps defaults to 30.0.
     */
    public final double timelineFps;
    /**
     * studentModel is stored exactly as passed and is not checked for null. hashCode calls its
     * hashCode() directly, so hashing needs a non-null model, while equals compares it through
     * Intrinsics.areEqual, which accepts null.
     */
    public final String studentModel;
    /**
     * studentAccelerator is always the literal "auto", and studentBackendPref copies it.
     */
    public final String studentAccelerator;
    /** BlazeFace score gates: full range, short range, and the one both take at low sensitivity. */
    public final float fullRangeThreshold;
    public final float shortRangeThreshold;
    public final float sensitivity;
    public final float sensitiveThreshold;
    /*
     * Fields above under the names their readers use: the student model and its accelerator, the
     * pass-1 decode cap, the tracker's crop-window merging and its weak-box area ratio.
     */
    public final String studentModelPath;
    public final String studentBackendPref;
    public final int maxDecodeSize;
    public final boolean mergeTrackerCrops;
    public final double weakAreaRatio;

    /**
     * Every value except studentModel is a literal, so the argument is the only input that can
     * differ between instances.
     */
    public Tuning(String studentModel) {
        this.sweepConfidence = 0.3f;
        this.cropConfidence = 0.3f;
        this.floorConfidence = 0.1f;
        this.followConfidence = 1.0f;
        this.weakMatchIou = 0.35d;
        this.weakMatchSizeRatio = 0.5d;
        this.strongConfidence = 0.4f;
        this.minStrongAnchors = 1;
        this.maxWeakFraction = 1.0d;
        this.expansionFactor = 0.1d;
        this.faceMaskPadding = 0.2d;
        this.videoFaceMaskFrom = 0.2d;
        this.interpolateMaxScaleRate = 0.0d;
        this.backfillInflate = 1.3d;
        this.minAnchors = 2;
        this.minSweepAnchors = 2;
        this.minCropAnchors = 1;
        this.cameraCompensation = true;
        this.sweepConfirmTtl = 12;
        this.minPeakConfidence = 0.0f;
        this.mergeCropRois = true;
        this.dropGroupBoxes = false;
        this.sceneAnchoredMaxResidual = 0.0d;
        this.sceneAnchoredMinCameraMotion = 0.05d;
        this.sweepInterval = 4;
        this.cropInterval = 3;
        this.trackMaxGap = 15;
        this.trackGlobalMatch = true;
        this.trackMinLookSimilarity = 0.0d;
        this.trackMaxJumpBoxes = 0.25d;
        this.trackMaxJumpBoxesTotal = Double.MAX_VALUE;
        this.interpolateMinConfidence = 0.0f;
        this.interpolateMinStraightness = 0.0d;
        this.straightnessMinAnchors = 5;
        this.holdFollowsCamera = true;
        this.holdVelocityDrift = false;
        this.holdMaxDriftBoxes = 1.0d;
        this.preRoll = 6;
        this.postRoll = 6;
        this.gpuDecode = false;
        this.pass1MaxSide = 0;
        this.motionCoarseToFine = true;
        this.timelineFps = 30.0d;
        this.studentModel = studentModel;
        this.studentAccelerator = "auto";
        // Sensitivity is not below the full-range gate, so each model keeps its own gate.
        this.fullRangeThreshold = 0.5f;
        this.shortRangeThreshold = 0.5f;
        this.sensitivity = 0.5f;
        this.sensitiveThreshold = 0.3f;
        // The alias fields are assigned last, after the fields they copy, so each alias always
        // holds its source field's value.
        this.studentModelPath = studentModel;
        this.studentBackendPref = this.studentAccelerator;
        this.maxDecodeSize = this.pass1MaxSide;
        this.mergeTrackerCrops = this.mergeCropRois;
        this.weakAreaRatio = this.weakMatchSizeRatio;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Tuning)) return false;
        Tuning tuning = (Tuning) other;
        if (Float.compare(this.sweepConfidence, tuning.sweepConfidence) != 0) return false;
        if (Float.compare(this.cropConfidence, tuning.cropConfidence) != 0) return false;
        if (Float.compare(this.floorConfidence, tuning.floorConfidence) != 0) return false;
        if (Float.compare(this.followConfidence, tuning.followConfidence) != 0) return false;
        if (Double.compare(this.weakMatchIou, tuning.weakMatchIou) != 0) return false;
        if (Double.compare(this.weakMatchSizeRatio, tuning.weakMatchSizeRatio) != 0) return false;
        if (Float.compare(this.strongConfidence, tuning.strongConfidence) != 0) return false;
        if (this.minStrongAnchors != tuning.minStrongAnchors) return false;
        if (Double.compare(this.maxWeakFraction, tuning.maxWeakFraction) != 0) return false;
        if (Double.compare(this.expansionFactor, tuning.expansionFactor) != 0) return false;
        if (Double.compare(this.faceMaskPadding, tuning.faceMaskPadding) != 0) return false;
        if (Double.compare(this.videoFaceMaskFrom, tuning.videoFaceMaskFrom) != 0) return false;
        if (Double.compare(this.interpolateMaxScaleRate, tuning.interpolateMaxScaleRate) != 0) return false;
        if (Double.compare(this.backfillInflate, tuning.backfillInflate) != 0) return false;
        if (this.minAnchors != tuning.minAnchors) return false;
        if (this.minSweepAnchors != tuning.minSweepAnchors) return false;
        if (this.minCropAnchors != tuning.minCropAnchors) return false;
        if (this.cameraCompensation != tuning.cameraCompensation) return false;
        if (this.sweepConfirmTtl != tuning.sweepConfirmTtl) return false;
        if (Float.compare(this.minPeakConfidence, tuning.minPeakConfidence) != 0) return false;
        if (this.mergeCropRois != tuning.mergeCropRois) return false;
        if (this.dropGroupBoxes != tuning.dropGroupBoxes) return false;
        if (Double.compare(this.sceneAnchoredMaxResidual, tuning.sceneAnchoredMaxResidual) != 0) return false;
        if (Double.compare(this.sceneAnchoredMinCameraMotion, tuning.sceneAnchoredMinCameraMotion) != 0) return false;
        if (this.sweepInterval != tuning.sweepInterval) return false;
        if (this.cropInterval != tuning.cropInterval) return false;
        if (this.trackMaxGap != tuning.trackMaxGap) return false;
        if (this.trackGlobalMatch != tuning.trackGlobalMatch) return false;
        if (Double.compare(this.trackMinLookSimilarity, tuning.trackMinLookSimilarity) != 0) return false;
        if (Double.compare(this.trackMaxJumpBoxes, tuning.trackMaxJumpBoxes) != 0) return false;
        if (Double.compare(this.trackMaxJumpBoxesTotal, tuning.trackMaxJumpBoxesTotal) != 0) return false;
        if (Float.compare(this.interpolateMinConfidence, tuning.interpolateMinConfidence) != 0) return false;
        if (Double.compare(this.interpolateMinStraightness, tuning.interpolateMinStraightness) != 0) return false;
        if (this.straightnessMinAnchors != tuning.straightnessMinAnchors) return false;
        if (this.holdFollowsCamera != tuning.holdFollowsCamera) return false;
        if (this.holdVelocityDrift != tuning.holdVelocityDrift) return false;
        if (Double.compare(this.holdMaxDriftBoxes, tuning.holdMaxDriftBoxes) != 0) return false;
        if (this.preRoll != tuning.preRoll) return false;
        if (this.postRoll != tuning.postRoll) return false;
        if (this.gpuDecode != tuning.gpuDecode) return false;
        if (this.pass1MaxSide != tuning.pass1MaxSide) return false;
        if (this.motionCoarseToFine != tuning.motionCoarseToFine) return false;
        if (Double.compare(this.timelineFps, tuning.timelineFps) != 0) return false;
        if (Float.compare(this.fullRangeThreshold, tuning.fullRangeThreshold) != 0) return false;
        if (Float.compare(this.shortRangeThreshold, tuning.shortRangeThreshold) != 0) return false;
        if (Float.compare(this.sensitivity, tuning.sensitivity) != 0) return false;
        if (Float.compare(this.sensitiveThreshold, tuning.sensitiveThreshold) != 0) return false;
        // The two strings are compared last, through Intrinsics.areEqual, which treats two nulls
        // as equal.
        if (Intrinsics.areEqual(this.studentModel, tuning.studentModel) && Intrinsics.areEqual(this.studentAccelerator, tuning.studentAccelerator)) return true;
        return false;
    }

    @Override
    public final int hashCode() {
        int result = Float.hashCode(this.sweepConfidence) * 31;
        result = HashCombiner.combineFloat(this.cropConfidence, result, 31);
        result = HashCombiner.combineFloat(this.floorConfidence, result, 31);
        result = HashCombiner.combineFloat(this.followConfidence, result, 31);
        result = HashCombiner.combineDouble(this.weakMatchIou, result, 31);
        result = HashCombiner.combineDouble(this.weakMatchSizeRatio, result, 31);
        result = HashCombiner.combineFloat(this.strongConfidence, result, 31);
        result = HashCombiner.combineInt(this.minStrongAnchors, result, 31);
        result = HashCombiner.combineDouble(this.maxWeakFraction, result, 31);
        result = HashCombiner.combineDouble(this.expansionFactor, result, 31);
        result = HashCombiner.combineDouble(this.faceMaskPadding, result, 31);
        result = HashCombiner.combineDouble(this.videoFaceMaskFrom, result, 31);
        result = HashCombiner.combineDouble(this.interpolateMaxScaleRate, result, 31);
        result = HashCombiner.combineDouble(this.backfillInflate, result, 31);
        result = HashCombiner.combineInt(this.minAnchors, result, 31);
        result = HashCombiner.combineInt(this.minSweepAnchors, result, 31);
        // Boolean fields are folded through HashCombiner.combineBoolean. The call is nested around the
        // preceding int step so that field order is kept.
        result = HashCombiner.combineBoolean(HashCombiner.combineInt(this.minCropAnchors, result, 31), 31, this.cameraCompensation);
        result = HashCombiner.combineInt(this.sweepConfirmTtl, result, 31);
        result = HashCombiner.combineBoolean(HashCombiner.combineBoolean(HashCombiner.combineFloat(this.minPeakConfidence, result, 31), 31, this.mergeCropRois), 31, this.dropGroupBoxes);
        result = HashCombiner.combineDouble(this.sceneAnchoredMaxResidual, result, 31);
        result = HashCombiner.combineDouble(this.sceneAnchoredMinCameraMotion, result, 31);
        result = HashCombiner.combineInt(this.sweepInterval, result, 31);
        result = HashCombiner.combineInt(this.cropInterval, result, 31);
        result = HashCombiner.combineBoolean(HashCombiner.combineInt(this.trackMaxGap, result, 31), 31, this.trackGlobalMatch);
        result = HashCombiner.combineDouble(this.trackMinLookSimilarity, result, 31);
        result = HashCombiner.combineDouble(this.trackMaxJumpBoxes, result, 31);
        result = HashCombiner.combineDouble(this.trackMaxJumpBoxesTotal, result, 31);
        result = HashCombiner.combineFloat(this.interpolateMinConfidence, result, 31);
        result = HashCombiner.combineDouble(this.interpolateMinStraightness, result, 31);
        result = HashCombiner.combineBoolean(HashCombiner.combineBoolean(HashCombiner.combineInt(this.straightnessMinAnchors, result, 31), 31, this.holdFollowsCamera), 31, this.holdVelocityDrift);
        result = HashCombiner.combineDouble(this.holdMaxDriftBoxes, result, 31);
        result = HashCombiner.combineInt(this.preRoll, result, 31);
        result = HashCombiner.combineBoolean(HashCombiner.combineInt(this.postRoll, result, 31), 31, this.gpuDecode);
        result = HashCombiner.combineBoolean(HashCombiner.combineInt(this.pass1MaxSide, result, 31), 31, this.motionCoarseToFine);
        result = HashCombiner.combineDouble(this.timelineFps, result, 31);
        result = HashCombiner.combineFloat(this.fullRangeThreshold, result, 31);
        result = HashCombiner.combineFloat(this.shortRangeThreshold, result, 31);
        result = HashCombiner.combineFloat(this.sensitivity, result, 31);
        result = HashCombiner.combineFloat(this.sensitiveThreshold, result, 31);
        // The two strings are folded in by hand as (studentModel hash + result) * 31 +
        // studentAccelerator hash. Neither alias string enters the hash.
        result = (this.studentModel.hashCode() + result) * 31;
        return this.studentAccelerator.hashCode() + result;
    }

    @Override
    public final String toString() {
        // Prints every field that equals compares, in declaration order, and leaves out the five
        // aliases, whose values already appear under their source names.
        return "Tuning(sweepConfidence=" + this.sweepConfidence + ", cropConfidence=" + this.cropConfidence + ", floorConfidence=" + this.floorConfidence + ", followConfidence=" + this.followConfidence + ", weakMatchIou=" + this.weakMatchIou + ", weakMatchSizeRatio=" + this.weakMatchSizeRatio + ", strongConfidence=" + this.strongConfidence + ", minStrongAnchors=" + this.minStrongAnchors + ", maxWeakFraction=" + this.maxWeakFraction + ", expansionFactor=" + this.expansionFactor + ", faceMaskPadding=" + this.faceMaskPadding + ", videoFaceMaskFrom=" + this.videoFaceMaskFrom + ", interpolateMaxScaleRate=" + this.interpolateMaxScaleRate + ", backfillInflate=" + this.backfillInflate + ", minAnchors=" + this.minAnchors + ", minSweepAnchors=" + this.minSweepAnchors + ", minCropAnchors=" + this.minCropAnchors + ", cameraCompensation=" + this.cameraCompensation + ", sweepConfirmTtl=" + this.sweepConfirmTtl + ", minPeakConfidence=" + this.minPeakConfidence + ", mergeCropRois=" + this.mergeCropRois + ", dropGroupBoxes=" + this.dropGroupBoxes + ", sceneAnchoredMaxResidual=" + this.sceneAnchoredMaxResidual + ", sceneAnchoredMinCameraMotion=" + this.sceneAnchoredMinCameraMotion + ", sweepInterval=" + this.sweepInterval + ", cropInterval=" + this.cropInterval + ", trackMaxGap=" + this.trackMaxGap + ", trackGlobalMatch=" + this.trackGlobalMatch + ", trackMinLookSimilarity=" + this.trackMinLookSimilarity + ", trackMaxJumpBoxes=" + this.trackMaxJumpBoxes + ", trackMaxJumpBoxesTotal=" + this.trackMaxJumpBoxesTotal + ", interpolateMinConfidence=" + this.interpolateMinConfidence + ", interpolateMinStraightness=" + this.interpolateMinStraightness + ", straightnessMinAnchors=" + this.straightnessMinAnchors + ", holdFollowsCamera=" + this.holdFollowsCamera + ", holdVelocityDrift=" + this.holdVelocityDrift + ", holdMaxDriftBoxes=" + this.holdMaxDriftBoxes + ", preRoll=" + this.preRoll + ", postRoll=" + this.postRoll + ", gpuDecode=" + this.gpuDecode + ", pass1MaxSide=" + this.pass1MaxSide + ", motionCoarseToFine=" + this.motionCoarseToFine + ", timelineFps=" + this.timelineFps + ", fullRangeThreshold=" + this.fullRangeThreshold + ", shortRangeThreshold=" + this.shortRangeThreshold + ", sensitivity=" + this.sensitivity + ", sensitiveThreshold=" + this.sensitiveThreshold + ", studentModel=" + this.studentModel + ", studentAccelerator=" + this.studentAccelerator + ")";
    }
}
