// Stand-in (Compose UI for Android is not served here) under the minified name the decompiled
// call sites use: the MeasurePolicy ColumnKt.columnMeasurePolicy returns.
package q;

public interface s_2 {
}
