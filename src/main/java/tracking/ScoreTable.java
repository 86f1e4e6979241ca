/*
 * Holds a score array either as floats or as quantized bytes with a scale and zero point; get
 * reads the floats when present and otherwise dequantizes.
 */
package tracking;

public final class ScoreTable {
    public final float scale;
    public final byte[] quantized;
    public final float[] values;
    public final int zeroPoint;

    public ScoreTable(float[] values, byte[] quantized, float scale, int zeroPoint) {
        this.values = values;
        this.quantized = quantized;
        this.scale = scale;
        this.zeroPoint = zeroPoint;
    }

    /** Returns the float value, dequantizing the byte form when no float values are present. */
    public final float get(int index) {
        float[] values = this.values;
        if (values != null) {
            return values[index];
        }
        byte[] quantized = this.quantized;
        // Java bytes are signed. Example: byte 10, zeroPoint 4 and scale 0.5 give 3.0.
        return (quantized[index] - this.zeroPoint) * this.scale;
    }

    /** get, under the name CrowdDetector reads. */
    public final float valueAt(int index) {
        return get(index);
    }
}
