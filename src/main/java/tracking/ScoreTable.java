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

    public ScoreTable(float[] fArr, byte[] qAttr, float f, int i) {
        this.values = fArr;
        this.quantized = qAttr;
        this.scale = f;
        this.zeroPoint = i;
    }

    /** Returns the float value, dequantizing the byte form when no float values are present. */
    public final float get(int i) {
        float[] fArr = this.values;
        if (fArr != null) {
            return fArr[i];
        }
        byte[] bArr = this.quantized;
        // Java bytes are signed. Example: byte 10, zeroPoint 4 and scale 0.5 give 3.0.
        return (bArr[i] - this.zeroPoint) * this.scale;
    }

    /** get, under the name CrowdDetector reads. */
    public final float valueAt(int i) {
        return get(i);
    }
}
