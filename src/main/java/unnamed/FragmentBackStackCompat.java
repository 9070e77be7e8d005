/*
 * Main-thread entry points for adding and removing a FragmentManager back-stack listener for a
 * fragment. Both method bodies are empty, so calls change no state.
 */
package unnamed;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public final class FragmentBackStackCompat {
    @MainThread
    public static void addBackStackListener(FragmentManager.OnBackStackChangedListener listener, @NonNull Fragment fragment, boolean flag) {
    }

    @MainThread
    public static void removeBackStackListener(FragmentManager.OnBackStackChangedListener listener, @NonNull Fragment fragment, boolean flag) {
    }
}
