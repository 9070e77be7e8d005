// Stand-in for Fragmentation's FragmentManager access helper (androidx.fragment.app.FragmentationMagician), on AndroidX's public API.
package androidx.fragment.app;

import java.util.List;

public class FragmentationMagician {
    /** The fragments the manager currently holds, in the order they were added. */
    public static List<Fragment> getActiveFragments(FragmentManager fragmentManager) {
        if (fragmentManager == null) {
            return null;
        }
        return fragmentManager.getFragments();
    }
}
