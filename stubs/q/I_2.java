// Stand-in (Compose UI for Android is not served here) under the minified name the decompiled
// call sites use: the MeasurePolicy RowKt.rowMeasurePolicy returns.
package q;

public interface I_2 {
}
