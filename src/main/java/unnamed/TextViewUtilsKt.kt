/*
 * Extension helpers for TextView: clickable keyword text, temporary disabling, compound drawables
 * from resource ids, and formatted text. Drawables come from DrawableHelper by id. The
 * intrinsic-bounds variants size each drawable from itself, while the others give every drawable
 * explicit w×h bounds starting at the origin.
 */
package unnamed

import android.graphics.drawable.Drawable
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView

import com.zallalia.android.lib.text.TextFactoryUtils

import java.util.HashMap

fun TextView.setClickableKeywords(content: String, keyWordsActionMap: HashMap<String, View.OnClickListener>) {
    this.text = TextFactoryUtils.c(content, keyWordsActionMap)
    // LinkMovementMethod is what routes taps to the clickable spans; without it, the keywords
    // render but do not respond.
    this.movementMethod = LinkMovementMethod.getInstance()
}

// 禁用按钮（1秒后自动恢复可用）
fun TextView.disableForDelay() {
    disableTemporarily(1000L)
}

// 禁用按钮（指定毫秒数后自动恢复可用）
fun TextView.disableTemporarily(delayMillis: Long) {
    isEnabled = false
    // The re-enable runs on the view's own queue after delayMillis, for example 1000 ms from
    // disableForDelay.
    postDelayed({ isEnabled = true }, delayMillis)
}

fun TextView.setDrawablesWithIntrinsicBounds(left: Int, top: Int, right: Int, bottom: Int) {
    // Only ids above 0 are looked up, so passing 0 (or a negative value) leaves that side empty.
    val leftD = if (left > 0) DrawableHelper.getDrawable(left) else null
    val topD = if (top > 0) DrawableHelper.getDrawable(top) else null
    val rightD = if (right > 0) DrawableHelper.getDrawable(right) else null
    val bottomD = if (bottom > 0) DrawableHelper.getDrawable(bottom) else null
    setCompoundDrawablesWithIntrinsicBounds(
        leftD, topD, rightD, bottomD
    )
}

fun TextView.setDrawablesWithBounds(left: Int, top: Int, right: Int, bottom: Int, w: Int, h: Int) {
    // All four sides share the same w×h size, because setCompoundDrawables uses the bounds set
    // here rather than intrinsic sizes.
    val leftD = (if (left > 0) DrawableHelper.getDrawable(left) else null)?.also {
        it.setBounds(0, 0, w, h)
    }
    val topD = (if (top > 0) DrawableHelper.getDrawable(top) else null)?.also {
        it.setBounds(0, 0, w, h)
    }
    val rightD = (if (right > 0) DrawableHelper.getDrawable(right) else null)?.also {
        it.setBounds(0, 0, w, h)
    }
    val bottomD = (if (bottom > 0) DrawableHelper.getDrawable(bottom) else null)?.also {
        it.setBounds(0, 0, w, h)
    }
    setCompoundDrawables(
        leftD, topD, rightD, bottomD
    )
}

fun TextView.setLeftIntrinsicDrawable(left: Int) {
    // Unlike the four-sided helpers, there is no id > 0 guard, so the id goes straight to
    // DrawableHelper.
    setCompoundDrawablesWithIntrinsicBounds(DrawableHelper.getDrawable(left), null, null, null)
}

fun TextView.setLeftDrawableWithBounds(left: Int, w: Int, h: Int) {
    val leftD: Drawable? = DrawableHelper.getDrawable(left)?.also {
        it.setBounds(0, 0, w, h)
    }
    setCompoundDrawables(leftD, null, null, null)
}

fun TextView.setTopDrawableWithBounds(top: Int, w: Int, h: Int) {
    val topD: Drawable? = DrawableHelper.getDrawable(top)?.also {
        it.setBounds(0, 0, w, h)
    }
    setCompoundDrawables(null, topD, null, null)
}

fun TextView.setFormattedText(format: String, vararg args: Any) {
    // String.format uses the default locale, so number formatting follows the device locale.
    text = String.format(format, *args)
}
