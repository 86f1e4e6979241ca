/* Stand-in for com.google.mediapipe.tasks.components.containers.Category (MediaPipe is not served here). */
package com.google.mediapipe.tasks.components.containers;

public final class Category {
    private final float score;

    private Category(float score) {
        this.score = score;
    }

    public static Category create(float score, int index, String categoryName, String displayName) {
        // Index and names dropped; MediaPipe keeps them.
        return new Category(score);
    }

    public float score() {
        return score;
    }
}
