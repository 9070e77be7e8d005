// Stand-in for Fragmentation's per-fragment helper (me.yokeyword.fragmentation.SupportFragmentDelegate; obfuscated member names as the callers use them), on AndroidX.
package me.yokeyword.fragmentation;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class SupportFragmentDelegate {
    /** Fallback delay (ms) for the next fragment transaction when no animation time is known. */
    private static final long DEFAULT_ANIM_DURATION = 300L;

    /** The request code this fragment was started with (0 = none). */
    public int m = 0;

    private final ISupportFragment supportFragment;
    private final Fragment fragment;

    public SupportFragmentDelegate(ISupportFragment supportFragment) {
        if (!(supportFragment instanceof Fragment)) {
            throw new RuntimeException("Must extends Fragment");
        }
        this.supportFragment = supportFragment;
        this.fragment = (Fragment) supportFragment;
    }

    /** Pops the back stack of this fragment's manager down to the entry with the given name (kept). */
    public void n(String name) {
        FragmentManager fm = fragment.getParentFragmentManager();
        fm.popBackStack(name, 0);
    }

    /** Pops every back-stack entry of this fragment's manager. */
    public void C() {
        FragmentManager fm = fragment.getParentFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack(fm.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    /** How long (ms) this fragment's transition takes, so queued transactions wait for it. */
    public long r() {
        if (fragment.getContext() != null) {
            return fragment.getResources().getInteger(android.R.integer.config_shortAnimTime);
        }
        return DEFAULT_ANIM_DURATION;
    }
}
