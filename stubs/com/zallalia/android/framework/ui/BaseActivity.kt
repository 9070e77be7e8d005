// Stands in for the renamed private framework's activity base (com.zallalia.android.framework.ui.BaseActivity), on AppCompatActivity.
package com.zallalia.android.framework.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.zallalia.android.common.compose.state.MultiLanguageState
import com.zallalia.android.lib.router.annotation.APPMain
import java.util.Locale

/**
 * A page activity: bar colours, the app language, a page stack of fragments (loadRootFragment /
 * findFragment / start) and back handling: the top page first, then the fragment back stack, then
 * mainBackAction(isFirst) where isFirst is true on the app's first page.
 */
open class BaseActivity : AppCompatActivity() {

    private var createdLocale: Locale? = null

    open fun getStatusBarColor(): Int = 0

    open fun getNavigationBarColor(): Int = 0

    /** Whether the page follows the language chosen in the app. */
    open fun supportMultiLanguage(): Boolean = false

    /** The app language changed; the fragments hear it too. */
    open fun onLocaleChanged(lastLocale: Locale, newLocale: Locale) {
        for (f in supportFragmentManager.fragments) {
            if (f is BaseFragment) {
                f.onLocaleChanged(lastLocale, newLocale)
            }
        }
    }

    /** Back reached the page itself; isFirst is true when this is the app's first page. */
    open fun mainBackAction(isFirst: Boolean) {
        onBack()
    }

    /** Leaves the page. */
    open fun onBack() {
        finish()
    }

    override fun attachBaseContext(newBase: Context) {
        if (supportMultiLanguage()) {
            super.attachBaseContext(MultiLanguageState.wrapContext(newBase))
        } else {
            super.attachBaseContext(newBase)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyBarColors()
        if (supportMultiLanguage()) {
            createdLocale = MultiLanguageState.getCurrentLanguageState()
        }
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                onBackPressedSupport()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        if (supportMultiLanguage()) {
            val now = MultiLanguageState.getCurrentLanguageState()
            val before = createdLocale
            if (before != null && before != now) {
                createdLocale = now
                onLocaleChanged(before, now)
            }
        }
    }

    private fun applyBarColors() {
        val status = getStatusBarColor()
        if (status != 0) {
            window.statusBarColor = status
        }
        val navigation = getNavigationBarColor()
        if (navigation != 0) {
            window.navigationBarColor = navigation
        }
    }

    /**
     * Back: the top page fragment first, then the fragment back stack, then
     * mainBackAction(isFirst).
     */
    open fun onBackPressedSupport() {
        val top = supportFragmentManager.fragments.lastOrNull { it is BaseFragment && it.isVisible } as? BaseFragment
        if (top != null && top.onBackPressedSupport()) {
            return
        }
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
            return
        }
        mainBackAction(isFirstPage())
    }

    /** The app's first page: the @APPMain page, or the root of the task. */
    protected open fun isFirstPage(): Boolean =
        javaClass.isAnnotationPresent(APPMain::class.java) || isTaskRoot

    /** Hands a result the activity received to every fragment of its page stack. */
    fun dispatchOnActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        dispatchTo(supportFragmentManager.fragments, requestCode, resultCode, data)
    }

    private fun dispatchTo(fragments: List<Fragment>, requestCode: Int, resultCode: Int, data: Intent?) {
        for (f in fragments) {
            if (!f.isAdded) {
                continue
            }
            @Suppress("DEPRECATION")
            f.onActivityResult(requestCode, resultCode, data)
            dispatchTo(f.childFragmentManager.fragments, requestCode, resultCode, data)
        }
    }

    // ---- page stack ----

    fun <T : Fragment> findFragment(clazz: Class<T>): T? = BaseFragment.findIn(supportFragmentManager, clazz)

    fun loadRootFragment(containerId: Int, fragment: Fragment) {
        FragmentStack.loadRoot(supportFragmentManager, containerId, fragment)
    }

    fun loadMultipleRootFragment(containerId: Int, showPosition: Int, vararg fragments: Fragment) {
        FragmentStack.loadMultiple(supportFragmentManager, containerId, showPosition, *fragments)
    }

    fun showHideFragment(showFragment: Fragment, hideFragment: Fragment?) {
        FragmentStack.showHide(supportFragmentManager, showFragment, hideFragment)
    }

    /** Opens [fragment] as a new page over the current top page of [containerId]. */
    fun start(containerId: Int, fragment: Fragment) {
        val top = supportFragmentManager.fragments.lastOrNull { it.id == containerId && it.isVisible }
        FragmentStack.push(supportFragmentManager, containerId, top, fragment)
    }

    fun pop() {
        FragmentStack.pop(supportFragmentManager)
    }
}
