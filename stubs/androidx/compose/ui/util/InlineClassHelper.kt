// Stand-in for androidx.compose.ui.util's packFloats (Compose UI for Android is not served here): two
// floats in one long, the first in the high 32 bits, as Offset, Size and CornerRadius hold them.
package androidx.compose.ui.util

fun packFloats(val1: Float, val2: Float): Long =
    (val1.toRawBits().toLong() shl 32) or (val2.toRawBits().toLong() and 0xFFFFFFFFL)
