// Stand-in for androidx.compose.ui.unit.Dp (Compose UI for Android is not served here).
// Dp is a plain class here, not a value class, so Java code can box it (`new Dp(f)`, `.value`), as
// the app does for LocalAbsoluteTonalElevation; Java members taking a Dp take a raw float.
package androidx.compose.ui.unit

class Dp(@JvmField val value: Float) {
    override fun equals(other: Any?): Boolean = other is Dp && other.value == value
    override fun hashCode(): Int = value.hashCode()
}

val Int.dp: Dp get() = Dp(toFloat())
