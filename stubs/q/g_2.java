// Stand-in (Compose UI for Android is not served here) under the minified name the decompiled
// call sites use: the alignment function that Arrangement.spacedBy hands to its SpacedAligned (none: spacing only).
package q;

public final class g_2 {
    public static final Object f = null;

    private g_2() {
    }
}
