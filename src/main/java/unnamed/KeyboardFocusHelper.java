/*
 * Ties a group of EditText fields to one shared focus listener, which hides the soft keyboard
 * through Material's ViewUtils once no field in the group holds focus. It then focuses the first
 * field after a short delay.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.google.android.material.internal.ViewUtils;

public final class KeyboardFocusHelper {

    /**
     * 为一组 EditText 绑定焦点监听器，当所有绑定的 EditText 都失去焦点时，自动隐藏软键盘
     * 只要有任意一个输入框获得焦点，键盘保持显示
     * 首个输入框自动获取焦点并弹出键盘
     *
     * @param editTexts 要监听的 EditText 组件
     */
    public static void bindAutoHideKeyboard(@NonNull EditText... editTexts) {
        // Returning early also keeps editTexts[0] below from being read on an empty array.
        if (editTexts.length == 0) return;

        // Each call scans the whole group rather than trusting hasFocus, so a change of focus
        // inside the group never hides the keyboard.
        View.OnFocusChangeListener listener = (v, hasFocus) -> {
            for (EditText editText : editTexts) {
                if (editText.hasFocus()) {
                    return;
                }
            }
            ViewUtils.hideKeyboard(v, false);
        };

        for (EditText editText : editTexts) {
            // This replaces any focus listener each field already had.
            editText.setOnFocusChangeListener(listener);
        }

        EditText first = editTexts[0];
        // Posted to the first field's queue with a 100 ms delay instead of running during this
        // call.
        first.postDelayed(() -> ViewUtils.requestFocusAndShowKeyboard(first, false), 100);
    }
}
