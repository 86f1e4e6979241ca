// Stand-in (Compose UI for Android is not served here) under the minified name the decompiled
// call sites use: a default constant of the vector package read at class init (the default fill type, 0).
package b0;

public final class F_2 {
    public static final int a = 0;

    private F_2() {
    }
}
