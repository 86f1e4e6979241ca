/*
 * Holds the settings for a processing pass, built from a blur style and a flag word. Apart from
 * the style, every field is fixed by the constructor: FAST precision, OVAL shape, MEDIUM mosaic
 * level and bitrate, sigma 20, overlap 0.2 and maxFaceBlocks 6. maskStyle and style repeat
 * blurStyle, and quality repeats bitrate. equals and hashCode cover the eight primary fields and
 * skip these three aliases.
 */
package tracking;

import hashing.HashCombiner;
import kotlin.jvm.internal.Intrinsics;

public final class ProcessingSettings {
    public final PixelBudget bitrate;
    public final MaskStyle blurStyle;
    public final float gaussianSigma;
    public final RegionShape maskShape;
    public final ScaleLevel mosaicLevel;
    public final int maxFaceBlocks;
    public final Precision precision;
    public final double tileOverlap;
    /** The style and bitrate budget under the names pass 2 reads. */
    public final MaskStyle maskStyle;
    public final MaskStyle style;
    public final PixelBudget quality;

    /**
     * Because the PIXELATE swap runs before the null check, a null blurStyle is accepted only when
     * bit 2 of defaults is set.
     */
    public ProcessingSettings(MaskStyle blurStyle, int defaults) {
        Precision precision = Precision.FAST;
        // When defaults has the 2 bit set, the passed blurStyle is discarded and PIXELATE is used
        // instead.
        if ((defaults & 2) != 0) {
            blurStyle = MaskStyle.PIXELATE;
        }
        RegionShape maskShape = RegionShape.OVAL;
        ScaleLevel mosaicLevel = ScaleLevel.MEDIUM;
        PixelBudget bitrate = PixelBudget.MEDIUM;
        Intrinsics.checkNotNullParameter(blurStyle, "blurStyle");
        this.precision = precision;
        this.blurStyle = blurStyle;
        this.maskShape = maskShape;
        this.mosaicLevel = mosaicLevel;
        this.gaussianSigma = 20.0f;
        this.bitrate = bitrate;
        this.tileOverlap = 0.2d;
        this.maxFaceBlocks = 6;
        this.maskStyle = blurStyle;
        this.style = blurStyle;
        this.quality = bitrate;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ProcessingSettings)) {
            return false;
        }
        ProcessingSettings processingSettings = (ProcessingSettings) other;
        if (this.precision != processingSettings.precision) {
            return false;
        }
        if (this.blurStyle != processingSettings.blurStyle) {
            return false;
        }
        if (this.maskShape != processingSettings.maskShape) {
            return false;
        }
        if (this.mosaicLevel != processingSettings.mosaicLevel) {
            return false;
        }
        // Float.compare and Double.compare treat NaN as equal to itself and tell 0.0 apart from
        // -0.0.
        if (Float.compare(this.gaussianSigma, processingSettings.gaussianSigma) != 0) {
            return false;
        }
        if (this.bitrate != processingSettings.bitrate) {
            return false;
        }
        if (Double.compare(this.tileOverlap, processingSettings.tileOverlap) != 0) {
            return false;
        }
        return this.maxFaceBlocks == processingSettings.maxFaceBlocks;
    }

    @Override
    public final int hashCode() {
        // Each step adds the next field and multiplies by 31, in the same order that equals checks
        // them. HashCombiner folds in sigma and tileOverlap.
        int afterPrecision = this.precision.hashCode() * 31;
        int afterStyle = (this.blurStyle.hashCode() + afterPrecision) * 31;
        int afterShape = (this.maskShape.hashCode() + afterStyle) * 31;
        int afterSigma = HashCombiner.combineFloat(this.gaussianSigma, (this.mosaicLevel.hashCode() + afterShape) * 31, 31);
        return Integer.hashCode(this.maxFaceBlocks) + HashCombiner.combineDouble(this.tileOverlap, (this.bitrate.hashCode() + afterSigma) * 31, 31);
    }

    @Override
    public final String toString() {
        return "ProcessingSettings(precision=" + this.precision + ", blurStyle=" + this.blurStyle + ", maskShape=" + this.maskShape + ", mosaicLevel=" + this.mosaicLevel + ", gaussianSigma=" + this.gaussianSigma + ", bitrate=" + this.bitrate + ", tileOverlap=" + this.tileOverlap + ", maxFaceBlocks=" + this.maxFaceBlocks + ")";
    }
}
