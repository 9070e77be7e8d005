package unnamed;

import android.view.View;

/**
 * Interface definition for a callback to be invoked when the
 * scroll status of the view changed.
 */
public interface ViewScrollListener {
    /**
     * Receives the new scroll position together with the previous one.
     */
    void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY);

    void onAttached(View view);
}
