/*
 * Stores the given list reference directly in the hintLocales field, replacing any earlier value.
 */
package unnamed;

import android.os.LocaleList;
import android.view.inputmethod.EditorInfo;

/**
 * 为 EditorInfo 设置输入法提示语言。
 */
public final class EditorHintLocales {
    public static void setHintLocales(EditorInfo editorInfo, LocaleList localeList) {
        editorInfo.hintLocales = localeList;
    }
}
