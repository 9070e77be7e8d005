/*
 * Returns a new, empty EditorBoundsInfo.Builder from the Android input method framework.
 */
package unnamed;

import android.view.inputmethod.EditorBoundsInfo;

public final class EditorBoundsBuilders {
    public static EditorBoundsInfo.Builder createBuilder() {
        return new EditorBoundsInfo.Builder();
    }
}
