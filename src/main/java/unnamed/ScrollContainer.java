package unnamed;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Interface for view containers whose content view reports scroll changes.
 */
public interface ScrollContainer {
    /**
     * View that holds the content.
     *
     * @return View that scroll.
     */
    @NonNull
    ViewGroup getView();

    /**
     * Add scroll change listener to the content view of scroll container.
     *
     * @param listener listener to call when scroll change
     */
    void setOnScrollChangeListener(@Nullable ViewScrollListener listener);

    /**
     * Minimal scroll offset.
     */
    int MIN_SCROLL_OFFSET = 0;
    /**
     * Maximum scroll offset.
     */
    int MAX_SCROLL_OFFSET = 100;
}
