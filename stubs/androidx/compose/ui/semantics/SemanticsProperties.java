// Stand-in for androidx.compose.ui.semantics.SemanticsProperties (Compose UI for Android is not
// served here): the keys the app sets.
package androidx.compose.ui.semantics;

import java.util.List;

public final class SemanticsProperties {
    public static final SemanticsProperties INSTANCE = new SemanticsProperties();

    private static final SemanticsPropertyKey<List<String>> CONTENT_DESCRIPTION =
            new SemanticsPropertyKey<>("ContentDescription");
    private static final SemanticsPropertyKey<Integer> ROLE = new SemanticsPropertyKey<>("Role");

    private SemanticsProperties() {
    }

    public SemanticsPropertyKey<List<String>> getContentDescription() {
        return CONTENT_DESCRIPTION;
    }

    public SemanticsPropertyKey<Integer> getRole() {
        return ROLE;
    }
}
