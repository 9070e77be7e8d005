package unnamed;

import android.view.ViewGroup;

/**
 * A component whose children are laid out in a FrameLayout it hosts.
 */
public interface FrameLayoutHost {
    ViewGroup getView();
}
