// Stands in for the renamed private framework's fragment stack helper used by BaseActivity/BaseFragment (com.zallalia.android.framework.ui).
package com.zallalia.android.framework.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/** Fragment transactions shared by BaseActivity and BaseFragment. */
internal object FragmentStack {

    private fun tagOf(fragment: Fragment): String = fragment.javaClass.name

    fun loadRoot(manager: FragmentManager, containerId: Int, fragment: Fragment) {
        if (fragment.isAdded || manager.isDestroyed) {
            return
        }
        manager.beginTransaction()
            .add(containerId, fragment, tagOf(fragment))
            .commitNowAllowingStateLoss()
    }

    fun loadMultiple(manager: FragmentManager, containerId: Int, showPosition: Int, vararg fragments: Fragment) {
        if (manager.isDestroyed) {
            return
        }
        val transaction = manager.beginTransaction()
        fragments.forEachIndexed { index, fragment ->
            if (!fragment.isAdded) {
                transaction.add(containerId, fragment, tagOf(fragment) + "#" + index)
            }
            if (index == showPosition) {
                transaction.show(fragment)
                @Suppress("DEPRECATION")
                fragment.userVisibleHint = true
            } else {
                transaction.hide(fragment)
                @Suppress("DEPRECATION")
                fragment.userVisibleHint = false
            }
        }
        transaction.commitNowAllowingStateLoss()
    }

    fun showHide(manager: FragmentManager, show: Fragment, hide: Fragment?) {
        if (show === hide || manager.isDestroyed) {
            return
        }
        val transaction = manager.beginTransaction().show(show)
        @Suppress("DEPRECATION")
        show.userVisibleHint = true
        val toHide = if (hide != null) listOf(hide) else manager.fragments.filter { it !== show && it.id == show.id }
        for (f in toHide) {
            if (f.isAdded) {
                transaction.hide(f)
                @Suppress("DEPRECATION")
                f.userVisibleHint = false
            }
        }
        transaction.commitAllowingStateLoss()
    }

    fun push(manager: FragmentManager, containerId: Int, from: Fragment?, fragment: Fragment) {
        if (manager.isDestroyed) {
            return
        }
        val transaction = manager.beginTransaction()
        if (from != null && from.isAdded) {
            transaction.hide(from)
        }
        transaction.add(containerId, fragment, tagOf(fragment))
            .addToBackStack(tagOf(fragment))
            .commitAllowingStateLoss()
    }

    fun pop(manager: FragmentManager) {
        if (manager.backStackEntryCount > 0 && !manager.isStateSaved) {
            manager.popBackStack()
        }
    }
}
