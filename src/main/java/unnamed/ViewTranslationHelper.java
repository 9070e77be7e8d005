/*
 * Casts an object to ViewTranslationCallback, throwing ClassCastException otherwise.
 */
package unnamed;

import android.view.translation.ViewTranslationCallback;

public final class ViewTranslationHelper {
    public static ViewTranslationCallback asTranslationCallback(Object view) {
        return (ViewTranslationCallback) view;
    }
}
