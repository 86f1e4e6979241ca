// Stand-in for androidx.compose.ui.geometry.Offset (Compose UI for Android is not served here).
// A value class packing x (high 32 bits) and y (low 32 bits) float bits as in Compose; Java code
// sees a long and builds one with OffsetKt.Offset(x, y).
package androidx.compose.ui.geometry

import androidx.compose.ui.util.packFloats
import kotlin.math.sqrt

@JvmInline
value class Offset(val packedValue: Long) {
    val x: Float get() = Float.fromBits((packedValue shr 32).toInt())
    val y: Float get() = Float.fromBits(packedValue.toInt())

    fun getDistance(): Float = sqrt(x * x + y * y)

    operator fun minus(other: Offset): Offset = Offset(x - other.x, y - other.y)

    companion object {
        val Zero: Offset = Offset(0f, 0f)
        val Unspecified: Offset = Offset(Float.NaN, Float.NaN)
    }
}

fun Offset(x: Float, y: Float): Offset = Offset(packFloats(x, y))
