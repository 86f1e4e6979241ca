// Stand-in for androidx.compose.ui.unit.IntSize (Compose UI for Android is not served here).
// A value class packing width (high 32 bits) and height (low 32 bits) as in Compose; Java sees a
// long, and a boxed IntSize (onSizeChanged) gives it back with getPackedValue().
package androidx.compose.ui.unit

@JvmInline
value class IntSize(val packedValue: Long) {
    val width: Int get() = (packedValue shr 32).toInt()
    val height: Int get() = packedValue.toInt()
}

fun IntSize(width: Int, height: Int): IntSize =
    IntSize((width.toLong() shl 32) or (height.toLong() and 0xFFFFFFFFL))
