/*
 * Padding extensions on View that take one value or four per-side values, in dp or px. Each dp
 * variant converts its values with DensityUtils.dpToPx using the view's context. Every variant
 * builds a fresh PaddingHelper around the view and applies the padding through it.
 */
package unnamed

import android.view.View

fun View.setPaddingDp(dp: Float) {
    val helper = PaddingHelper(this)
    val px = DensityUtils.dpToPx(this.context, dp)
    helper.setPadding(this, px)
}


fun View.setPaddingDp4(left: Float, top: Float, right: Float, bottom: Float) {
    val helper = PaddingHelper(this)
    val left = DensityUtils.dpToPx(this.context, left)
    val top = DensityUtils.dpToPx(this.context, top)
    val right = DensityUtils.dpToPx(this.context, right)
    val bottom = DensityUtils.dpToPx(this.context, bottom)
    helper.setPadding4(this, left, top, right, bottom)
}

fun View.setPaddingPx(px: Int) {
    val helper = PaddingHelper(this)
    helper.setPadding(this, px)
}

fun View.setPaddingPx4(left: Int, top: Int, right: Int, bottom: Int) {
    val helper = PaddingHelper(this)
    helper.setPadding4(this, left, top, right, bottom)
}
