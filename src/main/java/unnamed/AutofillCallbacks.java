/*
 * Casts an untyped object to an autofill callback; any other type throws ClassCastException.
 */
package unnamed;

import android.view.autofill.AutofillManager;

public final class AutofillCallbacks {
    public static AutofillManager.AutofillCallback toAutofillCallback(Object o) {
        return (AutofillManager.AutofillCallback) o;
    }
}
