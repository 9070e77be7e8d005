/*
 * Hosts the main screen, which shows three tab fragments one at a time in flFragmentHolder. The
 * fragments are kept in fragmentMap, keyed by bottom-navigation item id, and displayFragment
 * switches between them while currentFragment tracks the visible one. onCreate must fill
 * fragmentMap, either fresh or from the saved bundle, before initBottomNavView picks the starting
 * tab. onSaveInstanceState writes the added fragments, the selected tab and the user info as JSON,
 * and restoreUserInfo reads them back on the next creation. The activity also requests runtime and
 * notification permissions, passes the user id to QAPM and analytics on start and on login or
 * logout, follows EventBus tab events, and needs two back presses within two seconds to leave.
 */
package com.tencent.xriver.ui

import android.Manifest
import android.annotation.TargetApi
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.Gravity
import android.view.KeyEvent
import android.view.MenuItem
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.Fragment
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.tencent.bugly.crashreport.BuglyLog
import com.tencent.qapmsdk.QAPM
import com.tencent.xriver.R
import com.tencent.xriver.XRiverApplication
import com.tencent.xriver.core.receiver.AccServiceActionReceiver
import com.tencent.xriver.core.receiver.PackageReceiver
import com.tencent.xriver.data.user.UserInfo
import com.tencent.xriver.data.user.UserRepository
import com.tencent.xriver.events.AccServiceEvent
import com.tencent.xriver.events.AccountEvent
import com.tencent.xriver.events.TabChangeEvent
import com.tencent.xriver.report.AnalyticsReporter
import com.tencent.xriver.ui.common.MessageDialog
import com.tencent.xriver.ui.tabacclerate.BoostFragment
import com.tencent.xriver.ui.taballgame.GameFragment
import com.tencent.xriver.ui.tabpersonal.PersonalFragment
import com.tencent.xriver.utils.ActivityUtils
import com.tencent.xriver.utils.AppInfoUtils
import com.tencent.xriver.utils.ResourceHelper
import kotlinx.android.synthetic.main.main_activity.bottomNavView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.alert
import org.jetbrains.anko.doAsync
import org.koin.android.ext.android.get

class MainActivity : BaseActivity() {

    companion object {
        private const val TAG = "MainActivity"
        /**
         * Log tag used only for Jackson serialization and parsing failures, so those errors are
         * kept apart from the activity's own logs.
         */
        private const val JSON_UTILITY_TAG = "JsonUtils"
        /**
         * Bundle keys written in onSaveInstanceState and read back in onCreate, restoreFragments
         * and restoreUserInfo; changing one breaks restoring state saved under the old key.
         */
        private const val SAVE_BUNDLE_CUR_TAB = "SAVE_BUNDLE_CUR_TAB"
        private const val SAVE_BUNDLE_USER_INFO = "SAVE_BUNDLE_USER_INFO"
        private const val GAME_FRAGMENT_TAG = "GAME_FRAGMENT"
        private const val BOOST_FRAGMENT_TAG = "BOOST_FRAGMENT"
        private const val PERSONAL_CENTER_FRAGMENT_TAG = "PERSONAL_CENTER_FRAGMENT"
        /**
         * Request codes that tell apart the results arriving in onActivityResult and
         * onRequestPermissionsResult.
         */
        private const val REQUEST_CODE_SYS_VPN_AUTH = 1
        private const val REQUEST_CODE_PERMISSION = 2
        private const val REQUEST_CODE_SYS_DOWNLOAD = 3
    }


    private lateinit var packageReceiver: PackageReceiver

    private lateinit var accServiceReceiver: AccServiceActionReceiver

    /**
     * Time in milliseconds of the last back press that showed the exit tip; starting at 0 makes
     * the first press always show it.
     */
    private var lastBackPressTime = 0L

    private val userRepository: UserRepository = get()

    /**
     * Maps a bottom-navigation menu item id to its tab fragment; it is filled only by
     * createFragments or restoreFragments.
     */
    private val fragmentMap = HashMap<Int, Fragment>()
    private var currentFragment: Fragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BuglyLog.i(TAG, "onCreate savedInstanceState:$savedInstanceState")
        setContentView(R.layout.main_activity)
        if (savedInstanceState != null) {
            // The fragments must be in fragmentMap before initBottomNavView, because it looks up
            // the starting tab there and shows nothing if the entry is missing.
            restoreFragments(savedInstanceState)
        } else {
            createFragments()
        }
        // Reopens the tab saved in onSaveInstanceState, or the boost tab on a fresh start or when
        // the key is absent.
        initBottomNavView(savedInstanceState?.getInt(SAVE_BUNDLE_CUR_TAB, R.id.nav_id_boost) ?: R.id.nav_id_boost)
        ActivityUtils.setup(this)
        EventBus.O000000o().O000000o(this)
        checkPermissions()
        initQapm()

        initEmptyHook()
        // Runs after initQapm, so the QAPM user id is taken from the repository before any saved
        // user info is put back; login and logout events refresh it later.
        restoreUserInfo(savedInstanceState)
        showNotificationPermissionDialog()
        packageReceiver = PackageReceiver()
        packageReceiver.register(this)
        accServiceReceiver = AccServiceActionReceiver()
        accServiceReceiver.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        packageReceiver.unregister(this)
        accServiceReceiver.unregister(this)
        EventBus.O000000o().O00000o0(this)
        BuglyLog.i(TAG, "MainActivity::onDestory")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        BuglyLog.i(
            TAG, "onActivityResult requestCode:$requestCode," +
                    " resultCode:$resultCode, intent:$data"
        )
        // After the VPN authorization screen returns, both tabs are refreshed whatever the result
        // code was. Each call has its own runCatching, so a null entry or a failed cast on one tab
        // still lets the other refresh.
        if (requestCode == REQUEST_CODE_SYS_VPN_AUTH) {
            kotlin.runCatching {
                (fragmentMap[R.id.nav_id_boost] as BoostFragment).reset()
            }.onFailure { e ->
                BuglyLog.e(TAG, "reset BoostFragment failed", e)
            }
            kotlin.runCatching {
                (fragmentMap[R.id.nav_id_games] as GameFragment).reload()
            }
                .onFailure { e ->
                    BuglyLog.e(TAG, "reset GameFragment failed", e)
                }


        }
        if (requestCode == REQUEST_CODE_SYS_DOWNLOAD) {
            BuglyLog.i(TAG, "REQUEST_CODE_SYS_DOWNLOAD")
        }
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        BuglyLog.i(TAG, "onSaveInstanceState")
        run {
            userRepository.getUserInfo().let { userInfo ->
                var userInfoJson: String? = null
                kotlin.runCatching {
                    // If serialization throws, userInfoJson stays null and a null string is stored
                    // under the key, which restoreUserInfo then skips.
                    userInfoJson = jacksonObjectMapper().writeValueAsString(userInfo)
                }.onFailure { e ->
                    BuglyLog.e(JSON_UTILITY_TAG, e.message, e)
                }
                outState?.putString(SAVE_BUNDLE_USER_INFO, userInfoJson)
                BuglyLog.i(TAG, "onSaveInstanceState userInfoJson:$userInfoJson")
            }
        }

        outState?.let { bundle ->
            kotlin.runCatching {
                fragmentMap[R.id.nav_id_games].let {
                    // Only fragments already attached are saved, since the fragment manager can
                    // save a reference only to a fragment it holds; a tab never opened is
                    // recreated in restoreFragments.
                    if (it?.isAdded == true) {
                        supportFragmentManager.putFragment(bundle, GAME_FRAGMENT_TAG, it)
                    }
                }

                fragmentMap[R.id.nav_id_boost].let {
                    if (it?.isAdded == true) {
                        supportFragmentManager.putFragment(bundle, BOOST_FRAGMENT_TAG, it)
                    }
                }

                fragmentMap[R.id.nav_id_personal_center].let {
                    if (it?.isAdded == true) {
                        supportFragmentManager.putFragment(bundle, PERSONAL_CENTER_FRAGMENT_TAG, it)
                    }
                }

                // Stores the selected menu item id, not its position, because onCreate passes it
                // straight to initBottomNavView as a fragmentMap key.
                bundle.putInt(SAVE_BUNDLE_CUR_TAB, bottomNavView.selectedItemId)
            }.onFailure {
                BuglyLog.i(TAG, "save fragment failed: $it")
            }
        }
        // super runs last so the fragment references and extra keys are in the bundle before the
        // framework saves its own state into it.
        super.onSaveInstanceState(outState)
    }


    private fun restoreUserInfo(savedInstanceState: Bundle?) {
        BuglyLog.i(TAG, "restoreUserInfo: $savedInstanceState")
        kotlin.runCatching {
            // apply on a nullable string: this is null on a fresh start or when nothing was saved,
            // and then nothing is restored.
            savedInstanceState?.getString(SAVE_BUNDLE_USER_INFO).apply {
                BuglyLog.i(TAG, "saved user info: $this")
                if (null != this) {
                    // A parsing failure is logged and getOrNull turns it into null, so the
                    // repository keeps its current user info.
                    kotlin.runCatching {
                        jacksonObjectMapper().readValue(this, UserInfoTypeReference()) as UserInfo
                    }.onFailure { e ->
                        BuglyLog.e(JSON_UTILITY_TAG, e.message, e)
                    }.getOrNull()?.let { userInfo ->
                        userRepository.setUserInfo(userInfo)
                        BuglyLog.i(TAG, "NickName: ${userInfo.strNickName}, UserId:${userRepository.getUserId()}")
                        AnalyticsReporter.setUserId(userRepository.getUserId())
                    }
                }
            }
        }.onFailure { e ->
            BuglyLog.w(TAG, "restore nickname failed: $e")
        }
        // Runs in every case, even on a fresh start or after a failed restore, reporting whatever
        // user info the repository holds at this point.
        reportStartupUserInfo()
    }

    private fun reportStartupUserInfo() {
        BuglyLog.i(TAG, "reportStartupUserInfo")
        HashMap<String, String>().let { reportInfoMap ->
            userRepository.getUserInfo().let {
                reportInfoMap["KEY_LOGIN_TYPE"] = it.loginType.toString()
                // A null open id is reported as an empty string, so the map holds only non-null
                // values.
                reportInfoMap["KEY_LOGIN_OPENID"] = it.strOpenId ?: ""
                AnalyticsReporter.reportEvent("EVENT_START_APP_USER_INFO", reportInfoMap)
                BuglyLog.i(TAG, "reportStartupUserInfo: reportInfoMap:$reportInfoMap")
            }
        }
    }

    private fun initBottomNavView(selectTabPos: Int) {
        BuglyLog.i(TAG, "initBottomNavView: selectTabPos:$selectTabPos")
        bottomNavView.setOnNavigationItemSelectedListener(NavItemSelectedListener())
        bottomNavView.setOnNavigationItemReselectedListener(TabReselectListener())
        // The reselect listener is set before the tab is shown; if the saved id has no fragment,
        // currentFragment becomes null and nothing is displayed.
        currentFragment = fragmentMap[selectTabPos]
        currentFragment?.also { fragment ->
            bottomNavView.menu.findItem(selectTabPos)?.isChecked = true
            // Here currentFragment is the same object as fragment, so displayFragment takes its
            // same-fragment branch and attaches the tab on a fresh start.
            displayFragment(fragment)
        }
    }


    private fun createFragments() {
        fragmentMap[R.id.nav_id_games] = GameFragment()
        fragmentMap[R.id.nav_id_boost] = BoostFragment()
        fragmentMap[R.id.nav_id_personal_center] = PersonalFragment()
    }

    private fun restoreFragments(savedInstanceState: Bundle) {
        kotlin.runCatching {
            // Each saved fragment is taken back by its tag, and a new instance is made when the
            // tag is missing. All three lookups share one runCatching, so a failed cast stops the
            // rest and leaves the later tabs out of fragmentMap.
            supportFragmentManager.getFragment(savedInstanceState, GAME_FRAGMENT_TAG)?.let {
                fragmentMap[R.id.nav_id_games] = it as GameFragment
            } ?: kotlin.run {
                fragmentMap[R.id.nav_id_games] = GameFragment()
            }

            supportFragmentManager.getFragment(savedInstanceState, BOOST_FRAGMENT_TAG)?.let {
                fragmentMap[R.id.nav_id_boost] = it as BoostFragment
            } ?: kotlin.run {
                fragmentMap[R.id.nav_id_boost] = BoostFragment()
            }

            supportFragmentManager.getFragment(savedInstanceState, PERSONAL_CENTER_FRAGMENT_TAG)?.let {
                fragmentMap[R.id.nav_id_personal_center] = it as PersonalFragment
            } ?: kotlin.run {
                fragmentMap[R.id.nav_id_personal_center] = PersonalFragment()
            }
        }.onFailure { e ->
            BuglyLog.e(TAG, "restoreFragmentMap", e)
        }
    }

    /**
     * Returns true below API 23, where permissions are granted at install time. Otherwise it
     * returns true only when every listed permission is held; if any is missing, the whole list is
     * requested at once under REQUEST_CODE_PERMISSION.
     */
    private fun checkPermissions(): Boolean {
        return if (Build.VERSION.SDK_INT >= 23) {
            val permissions = arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.INTERNET,
                Manifest.permission.READ_PHONE_STATE
            )
            permissions.none { permission ->
                checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED
            }.also { granted ->
                if (!granted) {
                    ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE_PERMISSION)
                }
            }
        } else true
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            REQUEST_CODE_PERMISSION -> {
                // all on an empty grantResults array is true, so a cancelled request with no
                // results shows no dialog; a single denial is enough to show the tip.
                if (!grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                    val permissionTip = this.resources.getString(R.string.toast_permission_not_granted)

                    MessageDialog(this, permissionTip).show()
                }
            }
        }
    }

    private fun initQapm() {
        QAPM.setProperty(201, XRiverApplication.emptyContext)
        QAPM.setProperty(101, "YOUR_QAPM_APP_KEY")
        QAPM.setProperty(103, AppInfoUtils.getAppId())
        QAPM.setProperty(104, "YOUR_QAPM_UUID")
        QAPM.setProperty(102, userRepository.getUserId())
        QAPM.setProperty(105, 3)
        // The user id set here is set again in onUserOperationEvent when the user logs in or out.
        QAPM.beginScene("SCENE_ALL", 200)
    }

    private fun displayFragment(fragment: Fragment) {
        BuglyLog.i(
            TAG,
            "displayFragment: curFragment:$currentFragment, fragment:$fragment, added:${fragment.isAdded}"
        )
        BuglyLog.i(TAG, "displayFragment: fragment equal: ${currentFragment != fragment}")
        // Does nothing while currentFragment is null, so initBottomNavView must set it before the
        // first call.
        currentFragment?.let {
            supportFragmentManager.beginTransaction().run {
                // For a different tab, the visible fragment is passed into the transaction first,
                // and then the target is either attached to flFragmentHolder (first visit) or
                // acted on as already added, before currentFragment moves to it. For the same
                // fragment, the isAdded check chooses between attaching it and acting on it as
                // already added.
                if (it != fragment) {
                    if (!fragment.isAdded) {
                        O00000Oo(it).O000000o(R.id.flFragmentHolder, fragment).O00000Oo()
                    } else {
                        O00000Oo(it).O00000o0(fragment).O00000Oo()
                    }
                    currentFragment = fragment
                } else if (!fragment.isAdded) {
                    O000000o(R.id.flFragmentHolder, fragment).O00000Oo()
                } else {
                    O00000o0(fragment).O00000Oo()
                }
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private fun showNotificationPermissionDialog() {
        // The dialog appears only when the NotificationManagerCompat check returns false.
        if (!NotificationManagerCompat.from(this).O000000o()) {
            val content = ResourceHelper.getString(R.string.main_notify_msg_context)
            val title = ResourceHelper.getString(R.string.main_notify_msg_title)
            alert(content, title) {
                O000000o(android.R.string.yes) {
                    Intent().apply {
                        val action = "android.settings.APP_NOTIFICATION_SETTINGS"
                        kotlin.runCatching {
                            setAction(action)
                            // From API 26 the standard settings extras are used, and API 21 to 25
                            // use the app_package and app_uid extras. Below 21 the intent carries
                            // only the action.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
                                putExtra(Settings.EXTRA_CHANNEL_ID, applicationInfo.uid)

                            } else if (Build.VERSION.SDK_INT in 21..25) {
                                putExtra("app_package", packageName)
                                putExtra("app_uid", applicationInfo.uid)
                            }
                            startActivity(this)
                        }.onFailure { e ->
                            setAction("android.settings.APPLICATION_DETAILS_SETTINGS")
                            putExtra("package", packageName)
                            startActivity(this)
                            BuglyLog.w(TAG, "open notification permission error: ${e.message}")
                        }
                    }
                }

                // The block given with the no string only shows a tip and changes no setting.
                O00000Oo(android.R.string.no) {
                    val cancelNotify = resources.getString(R.string.main_notify_msg_cancel)
                    MessageDialog(this@MainActivity, cancelNotify).show()
                }
            }.O000000o()
        }

    }

    inner class NavItemSelectedListener : BottomNavigationView.OnNavigationItemSelectedListener {
        override fun onNavigationItemSelected(item: MenuItem): Boolean {
            // A selected id with no fragment still reports its click and is still accepted as the
            // selection.
            val fragment = fragmentMap[item.itemId]
            BuglyLog.i(TAG, "position:${item.itemId}, fragment:$fragment, fragmentsMap:$fragmentMap")
            fragment?.let { displayFragment(it) }

            when (item.itemId) {
                R.id.nav_id_boost -> {
                    AnalyticsReporter.reportEvent("EVENT_CLICKED_BOOST")
                }
                R.id.nav_id_games -> {
                    AnalyticsReporter.reportEvent("EVENT_CLICKED_ALL_GAMES")
                }
                R.id.nav_id_personal_center -> {
                    AnalyticsReporter.reportEvent("EVENT_CLICKED_PERSONAL")
                }
            }
            // Returning true lets the bottom bar mark the tapped item as selected.
            return true
        }

    }

    inner class TabReselectListener : BottomNavigationView.OnNavigationItemReselectedListener {
        override fun onNavigationItemReselected(item: MenuItem) {
            BuglyLog.i(TAG, "OnTabReSelectedListener: ${item.itemId}")
            // A second tap on the tab already selected refreshes it rather than switching: the
            // boost tab clears its list and resets, the games tab reloads with true, and the
            // personal tab only reports a click.
            fragmentMap[item.itemId]?.let { fragment ->
                when (item.itemId) {
                    R.id.nav_id_boost -> {
                        kotlin.runCatching {
                            (fragment as BoostFragment).run {
                                resetList()
                                reset()
                            }
                        }.onFailure {
                            BuglyLog.e(TAG, "reset boost list error", it)
                        }
                    }
                    R.id.nav_id_games -> {
                        kotlin.runCatching {
                            (fragment as GameFragment).reload(true)
                        }
                            .onFailure { e ->
                                BuglyLog.e(TAG, "reload game list error", e)
                            }
                    }
                    R.id.nav_id_personal_center -> {
                        AnalyticsReporter.reportEvent("EVENT_CLICKED_PERSONAL")
                    }
                }
            }
        }

    }

    /**
     * Delivered on a background thread, so this handler touches only the repository, QAPM and
     * analytics, not views.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun onUserOperationEvent(userOprEvent: AccountEvent) {
        when (userOprEvent.type) {
            AccountEvent.OperationType.LOGIN,
            AccountEvent.OperationType.LOGOUT -> {
                // Login and logout both re-read the user id from the repository; after logout this
                // is whatever id the repository then holds.
                with(userRepository.getUserId()) {
                    QAPM.setProperty(102, this)
                    AnalyticsReporter.setUserId(this)
                }
            }
            else -> {
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTabChanged(tabChangeEvent: TabChangeEvent) {
        BuglyLog.i(TAG, "onTabChanged: $tabChangeEvent")
        // position is a menu index passed to getItem, not an item id, so it must lie within the
        // number of bottom-bar items.
        bottomNavView.menu.getItem(tabChangeEvent.position)?.isChecked = true

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onServiceActionEvent(serviceActionEvent: AccServiceEvent) {
        // Logs under the AccelerateViewModel tag rather than this activity's TAG.
        BuglyLog.i("AccelerateViewModel", "serviceActionEvent: $serviceActionEvent")
        // Both actions are currently ignored here.
        when (serviceActionEvent.action) {
            "com.tencent.xriver.acc.NODESSERIOUSEXCEPTION" -> {
            }
            "com.tencent.xriver.acc.NETWORKDISCONNECTION" -> {
            }
            else -> {
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        BuglyLog.i(TAG, "keyCode: $keyCode")
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                val currentBackClickTime = System.currentTimeMillis()
                // Double-press rule: a press more than 2000 ms after the last tip shows the tip
                // and is consumed. With the tip shown at 10000 ms, a press at 11500 ms has a gap
                // of 1500, goes to super and closes the activity, while a press at 12500 ms shows
                // the tip again.
                if (currentBackClickTime - lastBackPressTime > 2000) {
                    MessageDialog(
                        this,
                        ResourceHelper.getString(R.string.main_click_back_msg),
                        0,
                        Gravity.BOTTOM,
                        0,
                        ResourceHelper.getDimension(R.dimen.bottom_bar_content_height).toInt() + 50
                    ).show()
                    lastBackPressTime = currentBackClickTime
                    return true
                } else {
                    return super.onKeyDown(keyCode, event)
                }
            }
            else -> return super.onKeyDown(keyCode, event)
        }
    }


    // Intentionally empty.
    private fun initEmptyHook() {
    }
}
