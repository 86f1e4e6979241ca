/*
 * The student model's output activations as CrowdDetector names them: scores are logits
 * (sigmoid), box edges are softplus inputs in stride units. Same functions as BoxUtils.
 */
package tracking;

public final class Activations {
    private Activations() {}

    public static float toProbability(float logit) {
        return BoxUtils.sigmoid(logit);
    }

    public static float toDistance(float raw) {
        return BoxUtils.softplus(raw);
    }
}
