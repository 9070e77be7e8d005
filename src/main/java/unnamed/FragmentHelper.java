/*
 * Static helpers that find fragments in a FragmentManager, either through its back stack entries
 * or through the active-fragment list from FragmentationMagician. They also show and hide the soft
 * keyboard and forward stack pops to the support delegate. Back-stack lookups resolve each entry
 * by passing the entry name to findFragmentByTag, so they work only when entry names equal
 * fragment tags. Active-list lookups scan from the end of the list and treat the last
 * ISupportFragment as the top. getTopVisibleFragment also recurses into child managers to reach
 * the deepest visible fragment.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentationMagician;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.ISupportFragment;

/**
 * 递归查找子fragment的工具<br/>
 */

public class FragmentHelper {
    /**
     * Delay in milliseconds between requesting focus and asking the input method to show the
     * keyboard in showSoftInput.
     */
    private static final long SHOW_DELAY_MS = 200;

    /**
     * Not instantiable; every member is static.
     */
    private FragmentHelper() {

    }

    // 从回退栈中查找指定名称的Fragment
    static <T extends ISupportFragment> T findStackFragment(Class<T> toFragmentClass, String toFragmentTag, FragmentManager fm) {
        T fragment = null;
        int count = fm.getBackStackEntryCount();
        // With no tag, the class name becomes the lookup name, so an entry pushed under the
        // fragment's class name is found by class alone.
        String name = toFragmentTag == null ? toFragmentClass.getName() : toFragmentTag;
        // Walks from the newest back stack entry to the oldest, so the most recent match wins.
        for (int i = count - 1; i >= 0; i--) {
            FragmentManager.BackStackEntry entry = fm.getBackStackEntryAt(i);
            if (name.equals(entry.getName())) {
                Fragment f = fm.findFragmentByTag(entry.getName());
                // A name match whose fragment is not an ISupportFragment is passed over and the
                // search goes on.
                if (f instanceof ISupportFragment) {
                    fragment = (T) f;
                    break;
                }
            }
        }
        return fragment;
    }

    /**
     * 通过Fragment Class 获取已管理的实例
     * <p>
     * Find a fragment by Fragment Class from the FragmentManager.
     */
    public static <T extends ISupportFragment> T findFragment(FragmentManager fm, Class<T> fragmentClass) {
        // A null tag makes findActiveFragment search the active list by class.
        return findActiveFragment(fragmentClass, null, fm);
    }

    /**
     * 通过TAG从FragmentManager 查找Fragment
     * Find a fragment by Fragment Tag from the FragmentManager
     */
    public static <T extends ISupportFragment> T findFragmentByTag(FragmentManager fm, String toFragmentTag) {
        // With a tag, no class is needed; the lookup goes straight to findFragmentByTag.
        return findActiveFragment(null, toFragmentTag, fm);
    }

    /**
     * 从FragmentManager 查找已添加的fragment
     *
     * @param <T> T extends ISupportFragment
     */
    @SuppressWarnings("unchecked")
    static <T extends ISupportFragment> T findActiveFragment(Class<T> toFragmentClass, String toFragmentTag,
                                                             FragmentManager fm) {
        T fragment = null;
        if (toFragmentTag == null) {
            List<Fragment> fragmentList = FragmentationMagician.getActiveFragments(fm);
            // A missing active list gives null without searching.
            if (fragmentList == null) {
                return null;
            }
            for (int i = fragmentList.size() - 1; i >= 0; i--) {
                Fragment f = fragmentList.get(i);
                if (f instanceof ISupportFragment) {
                    // Class names are compared exactly, so an instance of a subclass of
                    // toFragmentClass does not match.
                    if (f.getClass().getName().equals(toFragmentClass.getName())) {
                        fragment = (T) f;
                        break;
                    }
                }
            }
        } else {
            // The tag branch does not consult the active list.
            Fragment f = fm.findFragmentByTag(toFragmentTag);
            if (f == null) {
                return null;
            }
            fragment = (T) f;
        }
        return fragment;
    }

    /**
     * 递归查找正在显示的顶层的fragment
     */
    public static ISupportFragment getTopVisibleFragment(FragmentManager fm) {
        // Starts from null, so a manager with no visible support fragment yields null.
        return findTopVisibleChild(fm, null);
    }


    /**
     * 获取顶部可见Fragment，也就是在fm中走在最末尾的可视的Fragment<br>
     * 递归查找,<br>先查找最后一位，如果最后一位的Hidden或者不可见，递归查到结束，没有找到则返回传值的fragment
     */
    private static ISupportFragment findTopVisibleChild(FragmentManager fm, ISupportFragment fragment) {
        List<Fragment> fragmentList = FragmentationMagician.getActiveFragments(fm);
        // When there is no list, the fragment passed in is returned, ending the recursion at the
        // last visible parent.
        if (fragmentList == null)
            return fragment;
        for (int i = fragmentList.size() - 1; i >= 0; i--) {
            Fragment f = fragmentList.get(i);
            // A fragment counts only if it is resumed, not hidden and has a true user-visible
            // hint. The first such fragment from the end is descended into, and its child manager
            // is searched the same way. Example: active [A, B] with B hidden and A visible holding
            // a visible child C gives C.
            if (f instanceof ISupportFragment && f.isResumed() && !f.isHidden() && f.getUserVisibleHint()) {
                return findTopVisibleChild(f.getChildFragmentManager(), (ISupportFragment) f);
            }
        }
        return fragment;
    }

    /**
     * 得到fragment管理者中逻辑上返回栈顶的Fragment<br>
     * Get the top fragment of the given FragmentManager
     * 通过本库加入进FragmentManager中堆栈的Fragment才能被找到
     * Only fragments which were added in the back stack can be found
     */
    public static ISupportFragment getTopStackFragment(FragmentManager fm) {
        // requestCode 0 accepts any support fragment, so this returns the one on the newest back
        // stack entry.
        return findStackFragmentByRequestCode(fm, 0);
    }

    /**
     * 从后栈堆栈查找指定requestCode 的SupportFragment<br> requestCode==0 的获取最上层的，也就是放入堆栈最末尾的fragment
     *
     * @param requestCode 只需要指定requestCode的拿出来，不指定则拿最上方的
     */
    public static ISupportFragment findStackFragmentByRequestCode(FragmentManager fm, int requestCode) {
        int count = fm.getBackStackEntryCount();
        for (int i = count - 1; i >= 0; i--) {
            FragmentManager.BackStackEntry entry = fm.getBackStackEntryAt(i);
            // The entry name is used as a tag, so an entry whose name differs from its fragment's
            // tag is not found.
            Fragment f = fm.findFragmentByTag(entry.getName());
            if (f instanceof ISupportFragment) {
                ISupportFragment iF = (ISupportFragment) f;
                // Zero returns the first support fragment found from the newest entry.
                if (requestCode == 0) {
                    return iF;
                } else if (requestCode == iF.getSupportDelegate().m) {
                    return iF;
                }
            }
        }
        return null;
    }

    /**
     * 获取这组栈管理者中，逻辑意义上的前一个Fragment
     * Get the previous fragment in the FragmentManager of the fragment
     */
    public static ISupportFragment getPreFragment(Fragment fragment) {
        FragmentManager fm = fragment.getFragmentManager();
        // A fragment with no manager has no predecessor.
        if (fm == null) {
            return null;
        }
        List<Fragment> fragmentList = FragmentationMagician.getActiveFragments(fm);
        if (fragmentList == null) {
            return null;
        }
        // A fragment absent from the active list gets index -1, so the loop below never runs and
        // null is returned.
        int index = fragmentList.indexOf(fragment);

        // Scans downward from just below the fragment and skips non-support fragments; in [X,
        // plain, Y] the predecessor of Y is X.
        for (int i = index - 1; i >= 0; i--) {
            Fragment f = fragmentList.get(i);
            if (f instanceof ISupportFragment) {
                return (ISupportFragment) f;
            }
        }
        return null;
    }

    /**
     * Get the top active fragment of the given FragmentManager
     */
    public static ISupportFragment getTopActiveFragment(FragmentManager fm) {
        // Same zero-code rule as getTopStackFragment, but applied to the active list instead of
        // the back stack.
        return findActiveFragmentByRequestCode(fm, 0);
    }

    /**
     * 从fm中查找拥有指定requestCode的fragment，先按顺序获取逻辑意义上栈顶的Fragment，依次查找
     * Find active supporFragment with given requestCode from given FragmentManager
     */
    public static ISupportFragment findActiveFragmentByRequestCode(FragmentManager fm, int requestCode) {
        List<Fragment> fragmentList = FragmentationMagician.getActiveFragments(fm);
        if (fragmentList == null)
            return null;
        for (int i = fragmentList.size() - 1; i >= 0; i--) {
            Fragment f = fragmentList.get(i);
            if (f instanceof ISupportFragment) {
                ISupportFragment iF = (ISupportFragment) f;
                if (requestCode == 0) {
                    return iF;
                } else if (requestCode == iF.getSupportDelegate().m) {
                    return iF;
                }
            }
        }
        return null;
    }

    /**
     * 从FragmentManager中查找指定tag的Fragment，找不到返回空List。<br>
     * 否则逆序返回该Fragment之上的有View的Fragment，findAll==true时包含该Fragment本身
     *
     * @param fm
     * @param fromTag 指定查找的Tag
     * @param findAll 是否包含该Fragment本身
     */
    static List<Fragment> getFragmentsFromTag(FragmentManager fm, String fromTag, boolean findAll) {
        // When no fragment has this tag, startFragment is null and only a null slot in the active
        // list could match it.
        Fragment startFragment = fm.findFragmentByTag(fromTag);
        List<Fragment> resultList = new ArrayList<>();
        List<Fragment> fragmentList = FragmentationMagician.getActiveFragments(fm);
        if (fragmentList == null)
            return resultList;
        int count = fragmentList.size();
        int index = -1;
        for (int i = count - 1; i >= 0; i--) {
            Fragment f = fragmentList.get(i);
            if (startFragment == f) {
                index = i;
                // With findAll false, the start moves one slot up so the fragment itself is left
                // out. If it is already last, nothing is above it and index becomes -1. Example:
                // count 5 with the match at 2 gives index 2 when findAll is true and 3 when it is
                // false.
                if (!findAll) {
                    if (i + 1 < count) {
                        index = i + 1;
                    } else {
                        index = -1;
                    }
                }
                break;
            }
        }
        if (index == -1) {
            return resultList;
        }
        // Collects from the top down to index, so the result is in reverse list order. Example:
        // active [A, B, C, D], tag on B and findAll true give [D, C, B], provided all of them have
        // views.
        for (int i = count - 1; i >= index; i--) {
            Fragment f = fragmentList.get(i);
            // Null slots and fragments without a view are skipped.
            if (null != f && f.getView() != null) {
                resultList.add(f);
            }
        }

        return resultList;
    }

    public static void hideSoftInput(View focusedView) {
        // Nothing is done without a view or its context.
        if (focusedView == null || focusedView.getContext() == null) return;
        InputMethodManager im = (InputMethodManager) focusedView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard for the window that holds the view.
        im.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
    }

    public static void popFragmentByName(ISupportFragment fragment, String name) {
        // Forwards the name to the fragment's support delegate.
        fragment.getSupportDelegate().n(name);
    }

    public static void clearStack(ISupportFragment fragment) {
        // Forwards to the fragment's support delegate with no arguments.
        fragment.getSupportDelegate().C();
    }

    /**
     * 显示软键盘
     */
    public static void showSoftInput(final View focusedView) {
        if (focusedView == null || focusedView.getContext() == null) return;
        final InputMethodManager im = (InputMethodManager) focusedView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Focus is requested at once, while the show call runs SHOW_DELAY_MS later on the view's
        // queue. SHOW_FORCED keeps the keyboard up until it is hidden explicitly.
        focusedView.requestFocus();
        focusedView.postDelayed(new Runnable() {
            @Override
            public void run() {
                im.showSoftInput(focusedView, InputMethodManager.SHOW_FORCED);
            }
        }, SHOW_DELAY_MS);
    }
}
