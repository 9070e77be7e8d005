/*
 * Detaches a view from its parent only when that parent is a ViewGroup; a null view, a view with
 * no parent, or any other kind of parent is left alone.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * Detaching a view from whatever parent holds it.
 */
public final class ViewHelper {
    private ViewHelper() {
    }

    public static void removeFromParent(View view) {
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }
}
