// Stand-in (Compose UI for Android is not served here) under the minified name the decompiled
// call sites use: the DrawTransform of DrawContext.getTransform (e = its DrawContext).
package B0;

public final class i_2 {
    public final A0.a_2 e;

    public i_2(A0.a_2 e) {
        this.e = e;
    }
}
