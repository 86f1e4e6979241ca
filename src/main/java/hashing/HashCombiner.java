package hashing;

/**
 * The hash step that data classes' hashCode() methods share: the value's hash is added to the
 * running hash, and the sum is multiplied by the factor (31 in every caller).
 */
public final class HashCombiner {
    private HashCombiner() {
    }

    public static int combineInt(int v, int acc, int m) {
        return (Integer.hashCode(v) + acc) * m;
    }

    public static int combineDouble(double v, int acc, int m) {
        return (Double.hashCode(v) + acc) * m;
    }

    public static int combineFloat(float v, int acc, int m) {
        return (Float.hashCode(v) + acc) * m;
    }

    public static int combineBoolean(int acc, int m, boolean v) {
        return (acc + Boolean.hashCode(v)) * m;
    }

    public static int combineLong(long v, int acc, int m) {
        return (Long.hashCode(v) + acc) * m;
    }
}
