/*
 * Runs the full-screen acceleration screen for one game: it reads the game's details from the
 * launching intent, makes sure the user is logged in and allowed to accelerate, then drives a page
 * state machine held in AccelerateViewModel that swaps LOADING, READY and RETRY fragments or
 * closes the activity on FINISH. Entering LOADING starts the game boost and a 100 ms timer that
 * posts progress events and a timeout after 20 seconds. EventBus callbacks from the boost service
 * and the loading fragment move the page state forward, start the VPN permission flow, or end the
 * screen. Login results and VPN consent both return through onActivityResult.
 */
package com.tencent.xriver.ui.tabacclerate.accelerating

import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.net.Uri
import android.net.VpnService
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.tencent.bugly.crashreport.BuglyLog
import com.tencent.xriver.R
import com.tencent.xriver.databinding.AccelerateActivityBinding
import com.tencent.xriver.analytics.report.AnalyticsReporter
import com.tencent.xriver.core.AccErrorCode
import com.tencent.xriver.core.role.UserRole
import com.tencent.xriver.core.role.UserRoleChecker
import com.tencent.xriver.core.boost.AccelerateService
import com.tencent.xriver.core.login.AccessTokenManager
import com.tencent.xriver.core.login.AccessTokenRefreshListener
import com.tencent.xriver.data.acc.AccActionRepository
import com.tencent.xriver.data.user.LoginType
import com.tencent.xriver.data.user.UserRepository
import com.tencent.xriver.events.AccCoreInitEvent
import com.tencent.xriver.events.AccProgressEvent
import com.tencent.xriver.events.AccServiceEvent
import com.tencent.xriver.events.AccTimerExceedEvent
import com.tencent.xriver.events.CommonSwitchUpdateEvent
import com.tencent.xriver.events.LoadingFinishEvent
import com.tencent.xriver.ui.BaseActivity
import com.tencent.xriver.ui.common.CustomAlertDialog
import com.tencent.xriver.ui.common.MessageDialog
import com.tencent.xriver.ui.tabacclerate.accelerating.AccelerateViewModel.PageState
import com.tencent.xriver.ui.tabpersonal.login.LoginActivity
import com.tencent.xriver.utils.log.AppLogger
import com.tencent.xriver.utils.ResourceHelper
import java.util.Timer
import java.util.TimerTask
import kotlin.math.atan
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivityForResult
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel

class AccelerateActivity : BaseActivity() {

    /***************************** private var define area *******************************/
    private var uiCreated = false
    /**
     * Written on the main thread by onLoadingFinish but read on the Timer thread, hence volatile.
     */
    @Volatile
    private var loadingFinished = false
    /**
     * Loading time in seconds, advanced by 0.1 on each timer tick and cleared by resetTimer.
     */
    private var elapsedSeconds = 0f
    /**
     * Filled by initFragmentPage from the intent and passed to startGameBoost when the page
     * becomes LOADING.
     */
    private var gameId = ""
    private var gameName = ""
    private var gameType = 0
    /**
     * True when the activity was re-created while the service was still running; it stops a later
     * login switch event from restarting acceleration.
     */
    private var rebindingService = false
	/**
	 * Single timer shared by every LOADING entry; resetTimer cancels it on timeout, on finished
	 * loading and on destroy.
	 */
	private val accTimer = Timer()
    private val viewModel by viewModel<AccelerateViewModel>()
    private lateinit var binding: AccelerateActivityBinding
    /**
     * Last page the observer acted on, so a repeated value of the same state is ignored instead of
     * re-creating fragments or rescheduling the timer.
     */
    private var currentPage: PageState? = null
    private val userRepository: UserRepository = get()
    private val accStatusRepository: AccActionRepository = get()

	companion object {
        private const val TAG = "AccelerateActivity"
        // Seconds after which the timer gives up and posts AccTimerExceedEvent.
        private const val KEY_ACC_MAX_SECONDS = 20
        // Request code for the VPN consent screen, also reused when consent is already granted.
        private const val KEY_REQUEST_ALL_PERMISSIONS = 1
		// Minimum seconds the timer keeps running even after loading reports success.
		private const val KEY_MAX_LOADING_SECONDS = 5.0f
        // Request code for LoginActivity; its result is checked against the literal 2 in
        // onActivityResult.
        private const val KEY_REQUEST_WX_LOGIN = 2
    }

    /****************************** override function area *********************************/
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
		AppLogger.log(TAG, "onCreate:savedInstanceState:$savedInstanceState")

		// Window features have to be requested before setContentView, so this stays ahead of the
		// data binding call.
		requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        //显示activity
        binding = DataBindingUtil.setContentView<AccelerateActivityBinding>(this, R.layout.accelerate_activity)
        binding.lifecycleOwner = this
        binding.viewModel = viewModel
        //设置背景区域变灰
		val rootLayout = findViewById<View>(R.id.flRootAccActivity) as ConstraintLayout
        // MULTIPLY with gray darkens the existing background drawable rather than replacing it.
        rootLayout.background.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY)
        //初始化ACC标题
        initGameTitle()
        //注册EventBus
        EventBus.getDefault().register(this)
        //初始化界面控件行为
        setupViews()

        // A WeChat user whose token is no longer valid gets no UI until the refresh outcome is
        // known: success builds it, failure opens the login screen, whose result arrives in
        // onActivityResult under KEY_REQUEST_WX_LOGIN.
        if (userRepository.currentUser().loginType == LoginType.WECHAT &&
            !AccessTokenManager.instance.isTokenValid()) {
            AccessTokenManager.instance.setRefreshListener(object : AccessTokenRefreshListener {
                override fun onRefreshSuccess() {
                    // Refresh callbacks may come from another thread, so UI work is posted back to
                    // the main thread.
                    runOnUiThread {
                        BuglyLog.i(TAG, "on AccessTokenRefresh OK")
                        createUI(savedInstanceState)
                    }
                }

                override fun onRefreshFailed() {
                    runOnUiThread {
                        BuglyLog.i(TAG, "on AccessTokenRefresh Failed")
                        this@AccelerateActivity.startActivityForResult<LoginActivity>(
                            KEY_REQUEST_WX_LOGIN
                        )
                    }
                }
            })
        } else {
            createUI(savedInstanceState)
        }
    }

    /**
     * Chooses the first page. A non-null saved state together with a running service means the
     * activity was re-created while acceleration went on, so it rebinds and shows READY directly;
     * otherwise initFragmentPage decides from the intent and the current status.
     */
    private fun createUI(savedInstanceState: Bundle?) {
        BuglyLog.i(TAG, "createUI")
        //页面初始化
        if (savedInstanceState != null && AccelerateService.instance.isServiceRunning()) {
            AccelerateService.instance.rebindService()
            viewModel.setPage(PageState.READY)
            rebindingService = true
            AppLogger.log(TAG, "app killed by system, rebind service")
        } else {
            initFragmentPage()
        }

        uiCreated = true
    }

    override fun onDestroy() {
        BuglyLog.i(TAG, "onDestroy")
		// Cancelling the timer here keeps ticks from posting events after the activity is gone.
		resetTimer()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        BuglyLog.i(TAG, "keyCode: $keyCode, isLoadingFinish:$loadingFinished, page: ${viewModel.pageState.value}")
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppLogger.log(TAG, "Machine key back")
            // The on-screen back button is hidden during LOADING, so the hardware key is the only
            // way out there; the boost is stopped before the default handling closes the screen.
            if (viewModel.pageState.value == PageState.LOADING) {
                BuglyLog.i(TAG, "onKeyDown back, now stopGameBoost")
                AccelerateService.instance.stopGameBoost()
            }
        }

        return super.onKeyDown(keyCode, event)
    }

    /**************************** function define area ************************************/
    private fun showFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
                .replace(R.id.flAccFragmentHolder, fragment)
                .commit()
    }

    /**
     * VpnService.prepare returns null when consent is already granted; in that case the granted
     * branch of onActivityResult is called directly so both paths end in startAcc.
     */
    private fun startAccService() {
        GlobalScope.launch {
            val vpnPrepareIntent = VpnService.prepare(this@AccelerateActivity)
            AppLogger.log(TAG, "startAccService: intent:$vpnPrepareIntent")
            if (vpnPrepareIntent != null) {
                startActivityForResult(vpnPrepareIntent, KEY_REQUEST_ALL_PERMISSIONS)
            } else {
                onActivityResult(KEY_REQUEST_ALL_PERMISSIONS, RESULT_OK, null)
            }
        }
    }

    /**
     * Reports the start and opens the game through its launcher intent; nothing happens when the
     * package extra is missing or empty or the package has no launch intent.
     */
    private fun launchGame() {
        val packageName = intent.getStringExtra("GAME_PACK_NAME")
        if (!packageName.isNullOrEmpty()) {
            //统计启动游戏
            AnalyticsReporter
                    .report("EVENT_CLICKED_START_GAME", hashMapOf(
                    "ACC_GAME_ID" to intent.getStringExtra("GAME_ID"),
                    "KEY_PKG_NAME" to packageName
            ))

            val launchIntent = packageManager?.getLaunchIntentForPackage(packageName!!)
            if (launchIntent != null) {
                startActivity(launchIntent)
            }
        }
    }

    /**
     * Returns true only for a logged-in, white-listed user. Not logged in opens LoginActivity; a
     * white-list result of 0 shows a dialog whose buttons both set FINISH, the confirm button
     * first opening the group link. Callers rely on short-circuit order, since a false result has
     * already started one of these flows.
     */
    private fun checkUserPermission(): Boolean {
        if (!userRepository.currentUser().bIsLogin) {
            BuglyLog.i(TAG, "checkUserPermission: is not login")

            this@AccelerateActivity
                .startActivityForResult<LoginActivity>(
                    KEY_REQUEST_WX_LOGIN
                )
            return false
        }
        //是否白名单
        val isWhiteList = UserRoleChecker.check(UserRole.WhiteUser, 0)
        BuglyLog.i(TAG, "checkUserPermission: isWhiteList: $isWhiteList, openid:${userRepository.currentUser().strToken}")
        if (isWhiteList == 0) {
            CustomAlertDialog.Builder(this)
                    .setMessage(ResourceHelper.getText(R.string.boost_user_not_whitelist_msg))
                    .setPositiveButton(R.string.confirm) { _, _ ->
                        BuglyLog.i(TAG, "checkUserPermission, CustomAlertDialog ok")
                        joinQQGroup("YOUR_QQ_GROUP_KEY")
                        viewModel.setPage(PageState.FINISH)
                    }
                    .setNegativeButton(R.string.cancel) { _, _ ->
                        BuglyLog.i(TAG, "checkUserPermission, CustomAlertDialog ok")
                        viewModel.setPage(PageState.FINISH)
                    }
                    .create()
                    .show()

            return false
        }

        return true
    }

    /**
     * The local gameName hides the field of the same name, so this does not fill the field;
     * initFragmentPage does.
     */
    private fun initGameTitle() {
        //获取游戏名称，并初始化到标题显示
        val gameName = intent.getStringExtra("GAME_NAME_KEY")
        val gameArea = intent.getStringExtra("GAME_AREA")
        // For name "A" and area "B" the title is "A(B)"; a null or empty area leaves only the
        // name.
        var title = "$gameName($gameArea)"
        if (gameArea.isNullOrEmpty()) {
            title = gameName
        }
        findViewById<TextView>(R.id.tvAccGameTitle).text = title
        //加速游戏的iconUrl
        viewModel.iconUrl = intent.getStringExtra("GAME_ICON_URL")
    }

    private fun setupViews() {
        observeUiPage()

        //设置加载结束观察者
        viewModel.loadingFinished.observe(this, Observer<Boolean> { ready ->
            if (ready) {
                val launchedHint = ResourceHelper.getText(R.string.acc_start_game)
                val strMessage = launchedHint + intent.getStringExtra("GAME_NAME_KEY")
                MessageDialog(this@AccelerateActivity, strMessage).show()
                launchGame()
            }
        })

        findViewById<Button>(R.id.btnBack).setOnClickListener {
            AppLogger.log(TAG, "activity button key back")
            AnalyticsReporter.reportEvent("EVENT_ACCELERATE_BACK")
            finish()
        }
    }

    /**
     * A game not being accelerated goes to LOADING after the permission check. A game already
     * being accelerated goes to RETRY if the last recorded action is anything but RENORMAL, and to
     * READY if that action is RENORMAL or no status exists.
     */
    private fun initFragmentPage() {
        gameId = intent.getStringExtra("GAME_ID")
        gameType = intent.getIntExtra("GAME_TYPE", 0)
        gameName = intent.getStringExtra("GAME_NAME_KEY")

        BuglyLog.i(TAG, "initFragmentPage: _gameId:${gameId} _gameName:${gameName}")
        if (!viewModel.isAccelerating(gameId)) {
            if (checkUserPermission()) {
                viewModel.setPage(PageState.LOADING)
                BuglyLog.i(TAG, "initFragmentPage: set loading")
            }
        } else {
            //判断ACC是否异常
            val accStatus = accStatusRepository.status.value
            AppLogger.log(TAG, "initFragmentPage: accStatus:$accStatus")
            // A null status counts as normal and falls through to READY.
            if (accStatus != null && accStatus.action != "com.tencent.xriver.acc.RENORMAL") {
                enterRetryPage(accStatus.action, accStatus.errorCode)
            } else {
                viewModel.setPage(PageState.READY)
            }
        }
    }

    private fun observeUiPage() {
        viewModel.pageState.observe(this, Observer {newPage ->
            if (newPage != currentPage) {
                when(newPage) {
                    PageState.READY -> {
                        AppLogger.log(TAG, "observeUiPage: READY")
                        binding.root.findViewById<Button>(R.id.btnBack).visibility = View.VISIBLE
                        showFragment(AcceleratingFragment())
                    }
                    PageState.LOADING -> {
                        AppLogger.log(TAG, "observeUiPage: LOADING")
                        binding.root.findViewById<Button>(R.id.btnBack).visibility = View.GONE
                        //开启加速流程
						accTimer.schedule(AccelerateTimerTask(), 100, 100)
                        AccelerateService.instance.startGameBoost(gameId, gameType)
                        showFragment(LoadingFragment())
                    }
                    PageState.FINISH -> {
                        AppLogger.log(TAG, "observeUiPage: FINISH")
                        finish()
                    }
                    PageState.RETRY -> {
                        AppLogger.log(TAG, "observeUiPage: RETRY")
                        binding.root.findViewById<Button>(R.id.btnBack).visibility = View.VISIBLE
                        showFragment(RetryFragment())
                    }
                    else -> {
                        AppLogger.log(TAG, "observeUiPage: FINISH")
                        finish()
                    }
                }
                currentPage = newPage
            } else {
                BuglyLog.w(TAG, "reset same page, ignored!!!")
            }
        })
    }

    private fun enterRetryPage(action: String, errorCode: Int?) {
        // A null error code becomes 0, and a code that fromCode does not map also becomes 0.
        var errCode = AccErrorCode.fromCode(errorCode ?: 0)?.code ?: 0
        // The code and action are stored on the activity's own intent before the page switches to
        // RETRY.
        intent.putExtra("ACC_SERVICE_ERROR_CODE", errCode)
        intent.putExtra("ACC_SERVICE_ERROR_ACTION", action)
        AppLogger.log(TAG, "enterRetryPage: errorCode:${errCode}, action:${action}")
        viewModel.setPage(PageState.RETRY)
    }

    /****************************** event bus callbacks area ***************************************/
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoadingFinish(loadingFinish: LoadingFinishEvent) {
        AppLogger.log(TAG, "onAccSelectEvent: $loadingFinish")
        // Success asks for VPN consent and sets the flag that lets the timer stop once 5 seconds
        // have passed; failure stops the boost and closes the screen.
        if (loadingFinish.isSuccess) {
            //开启VPN服务
            startAccService()
			loadingFinished = true
            BuglyLog.i(TAG, "finish AccSelect start VPNSrvice")
        } else {
			loadingFinished = false
			AccelerateService.instance.stopGameBoost()
            MessageDialog(this, ResourceHelper.getText(R.string.acc_proc_failed), R.drawable.ic_info_prompt).show()
            finish()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAccSelectEvent(accSelectEvent: AccCoreInitEvent) {
        AppLogger.log(TAG, "state:${accSelectEvent.state}, result:${accSelectEvent.result}")
        // Only a FAIL result ends the page; other states are logged and ignored.
        if (accSelectEvent.result == AccCoreInitEvent.Status.Result.FAIL) {
            MessageDialog(this, ResourceHelper.getText(R.string.acc_proc_failed), R.drawable.ic_info_prompt).show()
            viewModel.setPage(PageState.FINISH)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAccTimerExceedEvent(accTimerExceedEvent: AccTimerExceedEvent) {
        AppLogger.log(TAG, "accTimerExceedEvent: time out")
        MessageDialog(this, ResourceHelper.getText(R.string.acc_proc_failed), R.drawable.ic_info_prompt).show()
        // Posted by the timer task after 20 seconds; the boost is stopped before FINISH closes the
        // screen.
        AccelerateService.instance.stopGameBoost()
        viewModel.setPage(PageState.FINISH)
    }

    /************************************* AccRepresent class area *************************************/
	private var accType = 0
    inner class AccelerateTimerTask : TimerTask() {
        override fun run() {
            // Runs on the Timer thread, so EventBus.post here reaches MAIN-mode subscribers
            // through EventBus's main thread delivery.
            elapsedSeconds += 0.1f
            accType = toProgressPercent(elapsedSeconds)
            EventBus.getDefault().post(AccProgressEvent(accType))
			// Both conditions are needed: a finished load stops the timer only after at least 5
			// seconds, and an unfinished load keeps it going toward the 20 second limit.
			if (loadingFinished && elapsedSeconds >= KEY_MAX_LOADING_SECONDS) {
                BuglyLog.i(TAG, "timer is finish")
				resetTimer()
			}

			// Reached only while loading has not finished, since the 5 second stop comes first
			// otherwise.
			if (elapsedSeconds >= KEY_ACC_MAX_SECONDS) {
				BuglyLog.i(TAG, "max timer")
                EventBus.getDefault().post(AccTimerExceedEvent(""))
				resetTimer()
			}
		}

        /**
         * Rises quickly then flattens: 0.1 s gives atan(0.1) ≈ 0.0997 × 72.065 ≈ 7.18, so 7; 1 s
         * gives ≈ 56; 5 s gives atan(5) ≈ 1.3734 × 72.065 ≈ 98.97, so 98.
         */
        private fun toProgressPercent(elapsedSeconds: Float): Int {
            return (atan(elapsedSeconds) * 72.06535823201021).toInt()
        }
    }

	private fun resetTimer() {
		// cancel stops further runs of every task on the shared timer; purge drops the cancelled
		// tasks from its queue.
		accTimer.cancel()
		accTimer.purge()
		elapsedSeconds = 0f
	}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        BuglyLog.i(TAG, "onActivityResult: requestCode:$requestCode, resultCode:$resultCode")

        when (requestCode) {
            // A refusal offers to ask again or to give up, which stops the boost and closes;
            // consent, or consent that was already granted, starts acceleration through the
            // service.
            KEY_REQUEST_ALL_PERMISSIONS -> {
                if (resultCode != RESULT_OK) {
                    CustomAlertDialog.Builder(this)
                            .setMessage(ResourceHelper.getText(R.string.acc_already_stop_acc_msg))
                            .setPositiveButton(R.string.retry) { _, _ ->
                                BuglyLog.i(TAG, "onActivityResult, CustomAlertDialog retry")
                                startAccService()
                            }
                            .setNegativeButton(R.string.known) { _, _ ->
                                BuglyLog.i(TAG, "onActivityResult, CustomAlertDialog i known")
                                AccelerateService.instance.stopGameBoost()
                                finish()
                            }
                            .create()
                            .show()
                } else {
                    BuglyLog.i(TAG, "onActivityResult openAccVPNService")
                    AccelerateService.instance.startAcc()
                }
            }
            KEY_REQUEST_WX_LOGIN -> {
                // Only a result code of 2 is taken as a completed login; any other code closes the
                // screen. When the login was needed before any UI existed, this builds it with no
                // saved state.
                if (resultCode != 2) {
                    viewModel.setPage(PageState.FINISH)
                } else if (!uiCreated) {
                    createUI(null)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommonSwitchUpdateEvent(commonSwitchesUpdateEvent: CommonSwitchUpdateEvent) {
        BuglyLog.i(TAG, "onCommonSwitchUpdateEvent: ${commonSwitchesUpdateEvent.type}")
        // Type 1 is a login-related update and type 2 reports a poor network; other types are
        // ignored.
        when (commonSwitchesUpdateEvent.type) {
            1 -> {
                // checkUserPermission runs only when the first two conditions hold, and it can
                // itself open the login screen or a dialog; rebindingService keeps a re-created
                // activity from starting a second acceleration.
                if (uiCreated && userRepository.currentUser().bIsLogin && checkUserPermission() && !rebindingService) {
                    //只用于用户登录后触发加速初始化，被系统杀掉后不再进行加速初始化动作
                    viewModel.setPage(PageState.LOADING)
                }
            }
            2 -> {
                MessageDialog(this, ResourceHelper.getText(R.string.acc_proc_net_poor), R.drawable.ic_info_prompt).show()
                viewModel.setPage(PageState.FINISH)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onServiceActionEvent(serviceActionEvent: AccServiceEvent) {
        AppLogger.log(TAG, "serviceActionEvent: $serviceActionEvent")
        // RENORMAL returns to READY; disconnection, poor network and general node errors go to
        // RETRY with the event's error code; a serious node error closes the screen; any other
        // action is ignored.
        when(serviceActionEvent.action) {
            "com.tencent.xriver.acc.RENORMAL" -> {
                viewModel.setPage(PageState.READY)
            }
            "com.tencent.xriver.acc.NETWORKDISCONNECTION",
            "com.tencent.xriver.acc.NETWORKPOOR",
            "com.tencent.xriver.acc.NODESGENERALEXCEPTION" -> {
                enterRetryPage(serviceActionEvent.action, serviceActionEvent.errorCode)
            }
            "com.tencent.xriver.acc.NODESSERIOUSEXCEPTION" -> {
                MessageDialog(this, ResourceHelper.getText(R.string.acc_proc_failed), R.drawable.ic_info_prompt).show()
                viewModel.setPage(PageState.FINISH)
            }
        }
    }

    /**
     * Opens the group-join link with the key embedded in the URI; returns false instead of
     * crashing when starting the intent throws, for example when no installed app handles the
     * scheme.
     */
    private fun joinQQGroup(key: String?): Boolean {
        val intent = Intent()
        intent.data = Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D$key")
        try {
            startActivity(intent)
            return true
        } catch (t: Throwable) {
           BuglyLog.e(TAG, "joinQQGroup exception: $t", t)
            return false
        }
    }
}
