/*
 * Pairs a Drawable with a flag saying whether it was sampled, with copy, equals and hashCode
 * written by hand. Two wrappers are equal only when both the drawable and the flag are equal.
 */
package unnamed

import android.graphics.drawable.Drawable

/**
 * 包装了 Drawable 的结构整合 isSampled 参数，标记 drawable 是否经过采样
 */
class SampledDrawable(val drawable: Drawable, val isSampled: Boolean) {

    fun copy(drawable: Drawable = this.drawable, isSampled: Boolean = this.isSampled): SampledDrawable {
        return SampledDrawable(drawable, isSampled)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is SampledDrawable && drawable == other.drawable && isSampled == other.isSampled
    }

    override fun hashCode(): Int {
        var result = drawable.hashCode()
        // For a drawable hash h, the result is 31*h plus 1231 if the flag is true or 1237 if it is
        // false.
        result = 31 * result + isSampled.hashCode()
        return result
    }
}
