/*
 * Holds four fixed fusion constants and exposes them again as headWeight, headBias, bodyWeight and
 * bodyBias. equals, hashCode and toString use only the first four.
 */
package tracking;

public final class Fusion {

    public final double bias;
    public final double head;
    public final double body;
    public final double hasBody;

    /**
     * The same weights as buildStrips reads them: the head logit times headWeight plus headBias,
     * and, when a body score is present, the body logit times bodyWeight plus bodyBias.
     */
    public final double headWeight;
    public final double headBias;
    public final double bodyWeight;
    public final double bodyBias;

    /**
     * Takes no input, so every instance carries identical values and all instances are equal.
     */
    public Fusion() {
        bias = -0.562;
        head = 0.606;
        body = 0.466;
        hasBody = 0.764;
        // Each alias copies a primitive that is already set above, so these assignments must come
        // after those.
        headWeight = head;
        headBias = bias;
        bodyWeight = body;
        bodyBias = hasBody;
    }

    /**
     * Double.compare treats NaN as equal to itself and 0.0 as different from -0.0, which matches
     * Double.hashCode.
     */
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Fusion)) return false;
        Fusion that = (Fusion) other;
        if (Double.compare(this.bias, that.bias) != 0) return false;
        if (Double.compare(this.head, that.head) != 0) return false;
        if (Double.compare(this.body, that.body) != 0) return false;
        return Double.compare(this.hasBody, that.hasBody) == 0;
    }

    public int hashCode() {
        int result = Double.hashCode(this.bias);
        result = result * 31 + Double.hashCode(this.head);
        result = result * 31 + Double.hashCode(this.body);
        result = result * 31 + Double.hashCode(this.hasBody);
        return result;
    }

    public String toString() {
        return "Fusion(bias=" + this.bias + ", head=" + this.head + ", body=" + this.body + ", hasBody=" + this.hasBody + ")";
    }
}
