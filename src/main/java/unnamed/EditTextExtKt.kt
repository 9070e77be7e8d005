package unnamed

import android.text.InputType
import android.widget.EditText

/**
 * Sets whether the EditText can be focused on.
 *
 * @param focusable true to make the EditText focusable, false to make it not focusable
 */
fun EditText.setEditTextFocusable(focusable: Boolean) {
    this.isFocusable = focusable
    this.isFocusableInTouchMode = focusable
    this.isLongClickable = focusable
    // TYPE_NULL blocks keyboard text entry. Turning focus back on sets plain TYPE_CLASS_TEXT, so
    // earlier input type flags are lost.
    this.inputType =
        if (focusable) InputType.TYPE_CLASS_TEXT else InputType.TYPE_NULL
}
