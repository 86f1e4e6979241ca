// Stand-in for androidx.compose.ui.unit.Density (Compose UI for Android is not served here).
// `toPx(Float)` is the Java name of the mangled `Density.toPx-0680j_4(float)`.
package androidx.compose.ui.unit

interface Density {
    val density: Float

    fun Dp.toPx(): Float = value * density

    /** Java form: dp given as a raw float. */
    fun toPx(dp: Float): Float = dp * density
}
