// Stands in for the renamed private framework's fragment base (com.zallalia.android.framework.ui.BaseFragment), on androidx Fragment.
package com.zallalia.android.framework.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import java.util.Locale

/**
 * A page fragment: inflates getLayoutID(), then initView/initData; reads its arguments in
 * parseBundle; keeps a stack of child pages (loadRootFragment / start / pop) and visible/hidden
 * switching of sibling pages (loadMultipleRootFragment / showHideFragment).
 */
open class BaseFragment : Fragment() {

    private var rootViewCreated = false
    private var supportVisible = false

    /** The layout to inflate; 0 means the fragment makes no view of its own. */
    protected open fun getLayoutID(): Int = 0

    /** Called with the inflated view. */
    protected open fun initView(view: View) {
    }

    /** Called after initView. */
    protected open fun initData() {
    }

    /**
     * Reads the fragment's arguments; isReopen is true when the fragment is being restored from
     * saved state.
     */
    protected open fun parseBundle(bundle: Bundle, isReopen: Boolean) {
    }

    /** Hands new arguments to the fragment (merged into its arguments and parsed again). */
    open fun onNewBundle(bundle: Bundle?) {
        if (bundle == null) {
            return
        }
        val args = arguments
        if (args == null) {
            if (!isStateSaved) {
                arguments = Bundle(bundle)
            }
        } else {
            args.putAll(bundle)
        }
        parseBundle(bundle, false)
    }

    /** The language of the app changed from [lastLocale] to [newLocale]. Passed on to the child pages. */
    open fun onLocaleChanged(lastLocale: Locale, newLocale: Locale) {
        if (!isAdded) {
            return
        }
        for (child in childFragmentManager.fragments) {
            if (child is BaseFragment) {
                child.onLocaleChanged(lastLocale, newLocale)
            }
        }
    }

    /** Back was pressed while this page is on top; true when the page handled it. */
    open fun onBackPressedSupport(): Boolean {
        if (!isAdded) {
            return false
        }
        val top = topChild()
        if (top != null && top.onBackPressedSupport()) {
            return true
        }
        if (childFragmentManager.backStackEntryCount > 0) {
            childFragmentManager.popBackStack()
            return true
        }
        return false
    }

    /** The page became visible to the user. */
    open fun onSupportVisible() {
    }

    /** The page stopped being visible to the user. */
    open fun onSupportInvisible() {
    }

    fun isSupportVisible(): Boolean = supportVisible

    fun isRootViewCreated(): Boolean = rootViewCreated

    /**
     * Visibility hint with whether the view exists yet; the one-argument form comes here.
     */
    open fun setUserVisibleHint(isVisibleToUser: Boolean, hasCreateView: Boolean) {
        if (hasCreateView) {
            dispatchVisible(isVisibleToUser)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        @Suppress("DEPRECATION")
        super.setUserVisibleHint(isVisibleToUser)
        setUserVisibleHint(isVisibleToUser, rootViewCreated)
    }

    private fun dispatchVisible(visible: Boolean) {
        if (supportVisible == visible) {
            return
        }
        supportVisible = visible
        if (visible) {
            onSupportVisible()
        } else {
            onSupportInvisible()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { parseBundle(it, savedInstanceState != null) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layout = getLayoutID()
        if (layout == 0) {
            return super.onCreateView(inflater, container, savedInstanceState)
        }
        return inflater.inflate(layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rootViewCreated = true
        initView(view)
        initData()
    }

    override fun onResume() {
        super.onResume()
        if (!isHidden) {
            @Suppress("DEPRECATION")
            if (userVisibleHint) {
                dispatchVisible(true)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        dispatchVisible(false)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (isResumed) {
            dispatchVisible(!hidden)
        }
    }

    override fun onDestroyView() {
        rootViewCreated = false
        super.onDestroyView()
    }

    // ---- child page stack ----

    /** The child page of type [clazz], if one is added. */
    fun <T : Fragment> findFragment(clazz: Class<T>): T? = findIn(childFragmentManager, clazz)

    /** Puts [fragment] into [containerId] as the first child page (nothing happens if it is there). */
    fun loadRootFragment(containerId: Int, fragment: Fragment) {
        FragmentStack.loadRoot(childFragmentManager, containerId, fragment)
    }

    /** Adds all [fragments] to [containerId] and shows only the one at [showPosition]. */
    fun loadMultipleRootFragment(containerId: Int, showPosition: Int, vararg fragments: Fragment) {
        FragmentStack.loadMultiple(childFragmentManager, containerId, showPosition, *fragments)
    }

    /** Shows [showFragment] and hides every other sibling page. */
    fun showHideFragment(showFragment: Fragment) {
        FragmentStack.showHide(fragmentManagerOf(showFragment), showFragment, null)
    }

    /** Shows [showFragment] and hides [hideFragment]. */
    fun showHideFragment(showFragment: Fragment, hideFragment: Fragment?) {
        FragmentStack.showHide(fragmentManagerOf(showFragment), showFragment, hideFragment)
    }

    /** Opens [fragment] as a new page on top of this one, in this page's container. */
    fun start(fragment: Fragment) {
        FragmentStack.push(parentFragmentManager, id, this, fragment)
    }

    /** Closes this page (goes back to the page under it). */
    fun pop() {
        if (isAdded) {
            FragmentStack.pop(parentFragmentManager)
        }
    }

    private fun fragmentManagerOf(fragment: Fragment): FragmentManager =
        if (fragment.isAdded) fragment.parentFragmentManager else childFragmentManager

    private fun topChild(): BaseFragment? =
        childFragmentManager.fragments.lastOrNull { it is BaseFragment && it.isVisible } as? BaseFragment

    companion object {
        @JvmStatic
        internal fun <T : Fragment> findIn(manager: FragmentManager, clazz: Class<T>): T? {
            for (f in manager.fragments) {
                if (clazz.isInstance(f)) {
                    return clazz.cast(f)
                }
            }
            return null
        }
    }
}
