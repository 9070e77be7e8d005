package unnamed

import android.view.View

/**
 * Applies pixel padding to a view: the same on every side, or each side on its own.
 */
class PaddingHelper(private val view: View) {
    fun setPadding(view: View, px: Int) = view.setPadding(px, px, px, px)

    fun setPadding4(view: View, left: Int, top: Int, right: Int, bottom: Int) = view.setPadding(left, top, right, bottom)
}
