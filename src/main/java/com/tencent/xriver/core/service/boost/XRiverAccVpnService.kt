/*
 * Runs a VPN service that captures device traffic in a tunnel interface and hands it to a native
 * tun2socks process and a core component that relays it through a local SOCKS address. Clients
 * start and bind it with a game id and type, then call openVpn, stopVpn and register callbacks
 * through the AIDL binder. doOpenVpn builds the tunnel, launches tun2socks and retries passing the
 * tunnel descriptor to the core, while doStopVpn tears these down in the reverse order. State
 * changes, accelerator data, timer ticks and selection results all reach clients through one
 * RemoteCallbackList. Each broadcast is posted to the main handler, so broadcasts never overlap.
 */
package com.tencent.xriver.core.service.boost

import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.net.VpnService
import android.os.IBinder
import android.os.ParcelFileDescriptor
import android.os.RemoteCallbackList
import com.tencent.bugly.crashreport.BuglyLog
import com.tencent.xriver.AccCallback
import com.tencent.xriver.AccData
import com.tencent.xriver.AccServiceAidl
import com.tencent.xriver.R
import com.tencent.xriver.report.AccErrorType
import com.tencent.xriver.report.Analytics
import com.tencent.xriver.report.ReportTracker
import com.tencent.xriver.core.ThreadHelper
import com.tencent.xriver.core.notification.AccNotification
import com.tencent.xriver.core.validator.PhoneNumberValidator
import com.tencent.xriver.events.AccCoreInitEvent
import com.tencent.xriver.events.AccStartedEvent
import com.tencent.xriver.events.AccStoppedEvent
import com.tencent.xriver.events.SendFdFailEvent
import com.tencent.xriver.events.StopServiceEvent
import com.tencent.xriver.utils.AccLogger.AppLogger
import com.tencent.xriver.utils.CommandBuilder
import com.tencent.xriver.utils.GlobalProxyConfig
import com.tencent.xriver.utils.NativeLibLoader
import org.greenrobot.eventbus.EventBus
import org.koin.android.ext.android.inject
import java.util.Calendar
import java.util.Timer
import java.util.TimerTask

@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST", "unused")
class XRiverAccVpnService : VpnService() {

    // STATIC FIELDS, METHODS
    companion object {
        /**
         * Starts the service and then binds to it with the same intent, so onStartCommand reads
         * the game id and type from the extras and the caller gets the binder from onBind. The
         * action must match the one onBind checks, or no binder is returned.
         */
        fun startService(context: Context, connection: ServiceConnection, gameId: String, gameType: Int) {
            BuglyLog.i(TAG, "startXRiverAccVpnService")
            val accVpnSvdIntent = Intent(context, XRiverAccVpnService::class.java).putExtra("INGAMEID", gameId).putExtra("INGAMETYPE", gameType).setAction("com.tencent.xriver.SERVICE")
            context.startService(accVpnSvdIntent)
            context.bindService(accVpnSvdIntent, connection, Context.BIND_AUTO_CREATE)
            AppLogger.d("startXRiverAccVpnService")
        }

        /**
         * Unbinds before stopping. Unbinding with this action makes onUnbind call stopSelf.
         * StopServiceEvent is posted whether or not the service was running.
         */
        fun stopService(context: Context, connection: ServiceConnection) {
            context.unbindService(connection)
            context.stopService(Intent(context, XRiverAccVpnService::class.java).setAction("com.tencent.xriver.SERVICE"))
            EventBus.getDefault().post(StopServiceEvent(StopServiceEvent.EventType.STOP))
            AppLogger.i(TAG, "stopXRiverAccVpnService")
        }

        /**
         * Binds without starting the service and without extras, so onStartCommand does not run
         * and gameId keeps its current value.
         */
        fun rebindService(context: Context, connection: ServiceConnection) {
            val accVpnSvdIntent = Intent(context, XRiverAccVpnService::class.java).setAction("com.tencent.xriver.SERVICE")
            context.bindService(accVpnSvdIntent, connection, Context.BIND_AUTO_CREATE)
            AppLogger.d("rebindXRiverAccVpnService")
        }

        private const val TAG = "XRiverAccVpnService"
        private const val TUN2SOCKS = "tun2socks"
        /**
         * SOCKS address that tun2socks forwards to; it is passed as --socks-server-addr in
         * doOpenVpn.
         */
        private const val LISTEN_ADDR = "127.0.0.1:1080"
    }
    // #START Services
    private var accCoreInitialized = false
    /**
     * Resolved through Koin on first access, which is the init call in onCreate.
     */
    private val _accCore: AccServiceCore by inject()

    // #BIND SERVICE
    @Volatile var state = AccState.IDLE
    /**
     * These fields are volatile because binder threads, the timer thread and the main handler all
     * read them.
     */
    @Volatile private var gameType = 0
    @Volatile var gameId = ""
        private set
    @Volatile var accGame = ""
        private set
    @Volatile var iconUrl = ""
        private set
    // #START SERVICES
    private var accData = AccData(0, 0, 0)
    /**
     * Set only by startServiceTimer after the descriptor is passed, and never reset. onDestroy
     * therefore reports time since the most recent successful connect, or skips the report if
     * there was none.
     */
    private var serviceStartTime: Long = 0
    /**
     * Non-null from a successful establish until doStopVpn or the doOpenVpn failure path closes
     * it. The sendFd retry loop also polls it to see whether a stop happened.
     */
    private var tunInterface: ParcelFileDescriptor? = null
    private var serviceTimer: Timer? = null
    private var notification: AccNotification? = null
    // #binder
    private val _callbacks = RemoteCallbackList<AccCallback>()
    /**
     * AIDL calls arrive on binder threads. openVpn runs doOpenVpn synchronously, so the caller
     * blocks through establish and up to 9 s of sendFd retries, and the Boolean result is dropped.
     */
    inner class AccServiceBinder : AccServiceAidl.Stub() {
        override fun getState(): Int = state.toInt()
        override fun openVpn(
                accGameId: String,
                gameType: Int,
                accGame: String,
                iconUrl: String,
                supportGames: MutableList<String>
        ) {
            this@XRiverAccVpnService.doOpenVpn(accGameId, gameType, accGame, iconUrl, supportGames)
        }
        override fun stopVpn() { this@XRiverAccVpnService.doStopVpn() }
        // Null callbacks are ignored. RemoteCallbackList also drops a callback on its own once its
        // process dies.
        override fun registerCallback(cb: AccCallback?) { cb?.let { _callbacks.register(it) } }
        override fun unregisterCallback(cb: AccCallback?) { cb?.let { _callbacks.unregister(it) } }
    }
    /**
     * Single binder instance, returned from onBind for every matching bind.
     */
    val binder = AccServiceBinder()

    // Service Lifecycle
    override fun onCreate() {
        super.onCreate()
        BuglyLog.i(TAG, "onCreate")
        AppLogger.d("XRiverAccVpnService::onCreate")
        PhoneNumberValidator.instance().startValidator()
        Analytics.analytics().init()

        // The validator and analytics start before the core, and onDestroy cleans up analytics
        // after clearing the core.
        accCoreInitialized = _accCore.init(this)
    }

    override fun onDestroy() {
        BuglyLog.i(TAG, "onDestory")
        AppLogger.d("XRiverAccVpnService::onDestory")

        // Example: a connect at 10 000 ms and a destroy at 70 000 ms give a reported duration of
        // 60000.
        if (serviceStartTime != 0L) {
            val calendar = Calendar.getInstance()
            var duration = calendar.timeInMillis - serviceStartTime
            ReportTracker.AnalyticsReporter.report("EVENT_ACC_SERVER_TIME", "KEY_ACC_DURATION", duration.toString())
            BuglyLog.i(TAG, "DataReport Acc server time:$duration")
            AppLogger.d("Acc running time:$duration")
        }

        // Stops the tunnel first, and only then clears core variables and analytics. Calling
        // doStopVpn when nothing is open only destroys the notification and returns false.
        doStopVpn()
        _accCore.clearVariable()
        Analytics.analytics().cleanup()

        changeState(AccState.VPN_DISCONNECTED)
        // kill is posted after the state broadcast that changeState queued, so that broadcast
        // still reaches clients before they are dropped.
        ThreadHelper.mainHandler.post {run { _callbacks.kill() }}
        BuglyLog.i(TAG, "onDestory _callbacks kill")
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        BuglyLog.i(TAG, "onStartCommand $gameId")
        AppLogger.d("XRiverAccVpnService::onStartCommand")
        // Only reported; the method goes on to call into the core regardless.
        if (!accCoreInitialized) {
            BuglyLog.e(TAG, "onStartCommand, _accCoreInit fail")
            EventBus.getDefault().post(AccCoreInitEvent(AccCoreInitEvent.EventType.ACCCOREINIT, AccCoreInitEvent.EventResult.FAIL))
        }

        runCatching {
            if (intent != null) {
                // If the extra is missing, the !! throws before either field is assigned. gameId
                // and gameType then keep their earlier values, and no AccStartedEvent is posted.
                gameId = intent.getStringExtra("INGAMEID")!!
                gameType = intent.getIntExtra("INGAMETYPE", 0)
                EventBus.getDefault().post(AccStartedEvent(gameId, gameType))
            }
        }.onFailure {
            BuglyLog.e(TAG,"onStartCommand error ${it?.message}", it)
        }

        // With auto-close enabled, any running local connector is stopped before monitoring
        // restarts, and this happens on every start command.
        if (_accCore.isAutoCloseGame()) { _accCore.stopLocalConnector() }
        _accCore.startMonitor()
        return Service.START_NOT_STICKY
    }

    override fun onBind(intent: Intent): IBinder? {
        // Only the action used by startService and rebindService gets the binder. Any other action
        // is passed to the base class.
        return when (intent.action) {
            "com.tencent.xriver.SERVICE" -> binder
            else -> super.onBind(intent)
        }
    }

    /**
     * Only the matching action stops the service; any other bind action just moves the state to
     * SYS_STOP. Returning the base result means onRebind is not used for later binds.
     */
    override fun onUnbind(intent: Intent?): Boolean {
        BuglyLog.i(TAG,"onUnBind intent:$intent")
        AppLogger.d("onUnBind intent:$intent")
        PhoneNumberValidator.instance().stopValidator()
        when (intent?.action) {
            "com.tencent.xriver.SERVICE" -> {
                BuglyLog.i(TAG, "unbind from com.tencent.xriver.SERVICE")
                stopSelf()
            }
            else -> {
                BuglyLog.i(TAG, "unbind from ${intent?.action}")
                changeState(AccState.SYS_STOP)
            }
        }
        return super.onUnbind(intent)
    }

    // on Service revoke permission
    override fun onRevoke() {
        // Only the tunnel is torn down here. The base VpnService implementation, which calls
        // stopSelf, is not invoked, so the service stays alive.
        BuglyLog.i(TAG, "onRevoke")
        doStopVpn()
    }

    // ###### Updaters
    fun onLocalConnectorReady() {
        // The local connector must be up before node and config data are pulled for the current
        // gameId and gameType. The state broadcast goes out first.
        BuglyLog.i(TAG,"localconnector ready and start pull AccNode & AccConfig")
        // update to ui
        changeState(AccState.LCC_READY)
        _accCore.getNetConfig().pullAccNode(gameId, gameType, 1)
        _accCore.getNetConfig().pullAccConfig(gameId, gameType)
    }

    fun notifyAccData(data: AccData) {
        BuglyLog.i(TAG, "updateAndNotifyAccData ping:${data.ping} loss:${data.loss} improved:${data.improved}")
        // With no registered callbacks the cache is not updated either, so the next call compares
        // against the last values that were actually broadcast.
        if (_callbacks.registeredCallbackCount > 0) {
            // Example: cached ping 0 and incoming ping 30 give a broadcast and a cache of 30,
            // while a second call with ping 30 and unchanged loss and improved values is skipped.
            if (accData.ping != data.ping || accData.loss != data.loss || accData.improved != data.improved) {
                ThreadHelper.mainHandler.post {
                    val N = _callbacks.beginBroadcast()
                    for (index in 0 until N) {
                        runCatching {
                            _callbacks.getBroadcastItem(index).accDataChange(gameId, data)
                        }.onFailure {
                            BuglyLog.e(TAG, "updateAndNotifyAccData error", it)
                        }
                    }
                    _callbacks.finishBroadcast()
                }
                // The cache is updated on the calling thread right away, before the posted
                // broadcast runs.
                accData.ping = data.ping
                accData.loss = data.loss
                accData.improved = data.improved
            }
        }
    }

    fun notifyAccSelectResult(result: Boolean) {
        BuglyLog.i(TAG, "updateAccSelectResult $result")
        // The count is checked inside the post, so callbacks registered before the post runs are
        // included.
        ThreadHelper.mainHandler.post {
            if (_callbacks.registeredCallbackCount > 0) {
                val N = _callbacks.beginBroadcast()
                for (index in 0 until N) {
                    runCatching {
                        _callbacks.getBroadcastItem(index).accSelectResultUpdate(result)
                        BuglyLog.i(TAG, "_callbacks[$index] accSelectResultUpdate $result")
                    }.onFailure {
                        BuglyLog.e(TAG, "updateAndNotifyAccData error", it)
                    }
                }
                _callbacks.finishBroadcast()
            }
        }
    }

    fun notifyLastAccInfo(gameId: String, nodeIp: String, nodePort: String, nodeIpS5: String, nodePortS5: String) {
        BuglyLog.i(TAG, "updateLastAccInfo, gameId:$gameId, nodeIp:$nodeIp, nodePort:$nodePort, nodeIpS5:$nodeIpS5, nodePortS5:$nodePortS5")
        ThreadHelper.mainHandler.post {
            if (_callbacks.registeredCallbackCount > 0) {
                val N = _callbacks.beginBroadcast()
                for (index in 0 until N) {
                    runCatching {
                        _callbacks.getBroadcastItem(index).lastAccInfoUpdate(gameId, nodeIp, nodePort, nodeIpS5, nodePortS5)
                        BuglyLog.i(TAG, "_callbacks[$index] lastAccInfoUpdate $gameId $nodeIp $nodePort $nodeIpS5 $nodePortS5")
                    }.onFailure {
                        BuglyLog.e(TAG, "updateLastAccInfo error", it)
                    }
                }
                _callbacks.finishBroadcast()
            }
        }
    }

    // ####### INTERNAL METHODS #######
    private fun notifyFirstData() {
        BuglyLog.i(TAG, "connectedAndUpdateFirstData")
        ThreadHelper.mainHandler.post {
            // Config data is read when the post runs. If it is null, the broadcast still opens and
            // closes without delivering anything.
            val configData = _accCore.getConfigData()
            val N = _callbacks.beginBroadcast()
            for (index in 0 until N) {
                runCatching {
                    if (configData != null) {
                        _callbacks.getBroadcastItem(index).accDataChange(gameId, configData)
                        BuglyLog.i(TAG,"_callbacks[$index] accDataChange $configData")
                    }
                }.onFailure {
                    BuglyLog.e(TAG, "connectedAndUpdateFirstData error", it)
                }
            }
            _callbacks.finishBroadcast()
        }
    }

    /**
     * Sends stateChange to every callback and then stores the new state, both inside a
     * main-handler post. A read of state on the calling thread right after this returns can still
     * see the old value, and the equality check above compares against that stored value.
     */
    private fun changeState(toState: AccState) {
        BuglyLog.i(TAG,"begin changeState $toState")
        if (toState == state) {
            BuglyLog.i(TAG,"state is the same break $toState")
            return
        }

        ThreadHelper.mainHandler.post {
            if (_callbacks.registeredCallbackCount > 0) {
                val N = _callbacks.beginBroadcast()
                for (index in 0 until N) {
                    runCatching {
                        _callbacks.getBroadcastItem(index).stateChange(gameId, toState.toInt())
                        BuglyLog.i(TAG, "_callbacks[$index] state change $toState")
                    }.onFailure {
                        BuglyLog.e(TAG,"changeState error ${it?.message}", it)
                    }
                }
                _callbacks.finishBroadcast()
            }
            state = toState
        }
        BuglyLog.i(TAG,"end changeState")
    }

    private fun doOpenVpn(gameId: String, gameType: Int, accGame: String, iconUrl: String, supportGames: List<String>): Boolean {
        // A second open is refused only while connected or connecting; any other state, including
        // DISCONNECTING, proceeds.
        when(state) {
            AccState.VPN_CONNECTED, AccState.VPN_CONNECTING -> {
                BuglyLog.w(TAG, "doOpenVpn is running return false")
                return false
            }
            else -> {
                BuglyLog.i(TAG, "doOpenVpn begin gameId:$gameId gameType:$gameType")
                this@XRiverAccVpnService.gameId = gameId
                this@XRiverAccVpnService.gameType = gameType
                this@XRiverAccVpnService.accGame = accGame
                this@XRiverAccVpnService.iconUrl = iconUrl
                // A notification left over from an earlier open is destroyed before a new one is
                // created, so only one exists at a time.
                notification?.let {
                    it.destroy()
                    notification = null
                    BuglyLog.w(TAG, "notification not destroy, and destroy first")
                }
                notification = createNotification()

                // create builder and add routes
                var success: Boolean = true
                val builder = Builder().apply {
                    setSession(getString(R.string.acc_name))
                    addDnsServer(_accCore.getNetConfig().dns)
                    // The tunnel MTU is fixed at 1500, while tun2socks gets the configured mtu
                    // value through --tunmtu.
                    setMtu(1500)
                    addAddress("172.19.0.1", 24)
                    // A /0 route sends all IPv4 traffic of the routed apps into the tunnel, and
                    // the /32 route below covers the configured DNS server.
                    addRoute("0.0.0.0", 0)
                    addRoute(_accCore.getNetConfig().dns, 32)
                    BuglyLog.i(TAG, "builder.addRoute addDnsServer ${_accCore.getNetConfig().dns} mtu ${_accCore.getNetConfig().mtu}")

                    // In global mode every app except this package is routed, and per-app mode
                    // lists only the games. The two modes use separate builder calls, because
                    // VpnService.Builder rejects a mix of allowed and disallowed apps.
                    if (GlobalProxyConfig.checkGlobalProxy()) {
                        addDisallowedApplication("com.tencent.xriver")
                        BuglyLog.i(TAG, "global proxy")
                    } else {
                        // Blank entries are skipped and the others are trimmed. If every entry is
                        // blank, no allowed app is added, and the builder then routes all apps.
                        supportGames.forEach {
                            if (it.isNotBlank()) {
                                addAllowedApplication(it.trim())
                                BuglyLog.i(TAG, "builder.addAllowedApplication ${it.trim()}")
                            }
                        }
                        BuglyLog.i(TAG, "not global proxy")
                    }
                }

                changeState(AccState.VPN_CONNECTING)
                BuglyLog.i(TAG, "establish begin")
                // Returns null when the app is not prepared for VPN use, for example when the user
                // has not granted or has revoked consent.
                tunInterface = builder.establish()
                if (tunInterface == null) {
                    BuglyLog.e(TAG, "_connInterface is null")
                    success = false
                } else {
                    val fd = tunInterface!!.fd
                    // Both the null-interface path and the fd <= 0 path return false without
                    // running the cleanup block below.
                    if (fd > 0) {
                        // Any tun2socks instance still running from an earlier open is stopped
                        // before a new one is launched on this descriptor.
                        NativeLibLoader.stopTun2SocksWithAutoRestart(TUN2SOCKS)
                        // The --sock-path value must equal the path later given to sendFd, so
                        // tun2socks and the core meet on the same socket.
                        val command = CommandBuilder.Builder()
                                .add("${applicationInfo.nativeLibraryDir}/lib${TUN2SOCKS}.so")
                                .add("--netif-ipaddr", "172.19.0.2")
                                .add("--netif-netmask", "255.255.255.0")
                                .add("--socks-server-addr", LISTEN_ADDR)
                                .add("--tunfd", fd)
                                .add("--tunmtu", _accCore.getNetConfig().mtu)
                                .add("--loglevel", 3)
                                .add("--pid", "/data/data/com.tencent.xriver/tun2socks.pid")
                                .add("--enable-udprelay")
                                .add("--sock-path", "/data/data/com.tencent.xriver/sock_path")
                                .build()
                        BuglyLog.i(TAG, command)
                        // The callback only logs when the process is killed; it does not change
                        // the service state.
                        NativeLibLoader.runTun2SocksWithAutoRestart(TUN2SOCKS, command, false) {
                            BuglyLog.e(TAG, "tun2socks is killed!")
                        }
                        // establish backend socket connection
                        var retryResult: Boolean = false
                        // Set on either failure path: an exception thrown while sending, or a loop
                        // that ends without success. A non-null value triggers the shared cleanup
                        // below.
                        var cause: Throwable? = null
                        runCatching {
                            BuglyLog.i(TAG,"sendFd begin")
                            var attempts: Long = 10L
                            // Runs at most 10 times. The post-decrement makes attempts 9..0 inside
                            // the body, so the sleeps after failures are 1800, 1600, ..., 200, 0
                            // ms, up to 9000 ms in total on the calling thread. The loop also
                            // stops early once a stop has closed the tunnel.
                            while (attempts-- > 0 && tunInterface != null) {
                                // A result of -1 means failure, and any other value counts as
                                // success. The success branch changes state and starts the timer
                                // before sending first data.
                                if (_accCore.getJava2CppHandler().sendFd(fd, "/data/data/com.tencent.xriver/sock_path") != -1) {
                                    changeState(AccState.VPN_CONNECTED)
                                    startServiceTimer()
                                    notifyFirstData()
                                    retryResult = true
                                    break
                                } else {
                                    // Example: a first failure has attempts = 9, so it sleeps 1800
                                    // ms.
                                    val sleepInterval: Long = 200 * attempts
                                    Thread.sleep(sleepInterval)
                                    BuglyLog.i(TAG, "sendFd fail and Sleep $sleepInterval, then send again")
                                }
                            }
                        }.onSuccess {
                            // A loop that ends without success, including one cut short by a stop
                            // that nulled the tunnel, still posts SendFdFailEvent. It then throws
                            // so that the failure lands in cause, just as an exception from the
                            // loop would.
                            runCatching {
                                if (retryResult) {
                                    BuglyLog.i(TAG, "sendFd success!!!")
                                    AppLogger.d("Vpn open success!!!")
                                } else {
                                    success = false
                                    EventBus.getDefault().post(SendFdFailEvent(AccErrorType.TYPE_SEND_FD_FAIL.ordinal))
                                    BuglyLog.e(TAG, "java2CppHandler sendFd faild!")
                                    throw IllegalArgumentException("Illegal result: sendFd faild!")
                                }
                            }.onFailure {
                                cause = it
                            }
                        }.onFailure {
                            success = false
                            cause = it
                        }
                        // Undoes every step of the open: state, selection result, core monitor and
                        // connector, tun2socks and the tunnel descriptor. Closing is wrapped, so
                        // an error on close does not stop the method from clearing the field.
                        cause?.let {
                            BuglyLog.e(TAG, "openVpn Failed and stopMonitor & stopLocalConnector", it)
                            changeState(AccState.VPN_DISCONNECTED)
                            notifyAccSelectResult(false)
                            _accCore.stopMonitor()
                            _accCore.stopLocalConnector()
                            NativeLibLoader.stopTun2SocksWithAutoRestart(TUN2SOCKS)
                            runCatching { tunInterface?.close() }
                            tunInterface = null
                        }
                    } else {
                        BuglyLog.e(TAG, "fd <= 0")
                        success = false
                    }
                }

                // success ends as true only when a descriptor was established and passed on to the
                // core.
                BuglyLog.i(TAG, "doOpenVpn end success?$success")
                return success
            }
        }
    }

    private fun doStopVpn(): Boolean {
        BuglyLog.i(TAG, "doStopVpn begin: state=$state")

        // The notification is destroyed even when the state check below returns early.
        notification?.let {
            it.destroy()
            notification = null
            BuglyLog.i(TAG, "destroyNotification")
        }

        // Uses the stored state, which lags behind changeState calls whose posts have not run yet.
        when(state) {
            AccState.VPN_DISCONNECTING,  AccState.VPN_DISCONNECTED -> return false
            else -> {
                // With no tunnel there is nothing to close, so the connector, monitor and timer
                // are left as they are.
                if (tunInterface == null) return false
                changeState(AccState.VPN_DISCONNECTING)

                // tun2socks is stopped before the descriptor is closed, so it is not left reading
                // a closed fd.
                NativeLibLoader.stopTun2SocksWithAutoRestart(TUN2SOCKS)
                runCatching {
                    tunInterface?.let {
                        // If jniClose or close throws, the tunnel field stays set and the state
                        // stays DISCONNECTING. The core, timer and event steps below run anyway,
                        // and the method still returns true.
                        _accCore.getJava2CppHandler().jniClose(it.fd)
                        it.close()
                        tunInterface = null
                        changeState(AccState.VPN_DISCONNECTED)
                        BuglyLog.i(TAG, "jniClose Success and change to Disconnected")
                        AppLogger.d("Vpn closed!!!")
                    }
                }.onFailure {
                    BuglyLog.e(TAG, "jniClose exception", it)
                }

                _accCore.stopLocalConnector()
                _accCore.stopMonitor()
                stopServiceTimer()
                EventBus.getDefault().post(AccStoppedEvent(0))
                BuglyLog.i(TAG, "doStopVpn end")
                return true
            }
        }
    }

    private fun createNotification(): AccNotification = AccNotification(this@XRiverAccVpnService)

    private fun startServiceTimer() {
        BuglyLog.i(TAG,"startServiceTime")
        val calendar = Calendar.getInstance()
        serviceStartTime = calendar.timeInMillis
        serviceTimer = Timer()
        // The first tick runs immediately and then one runs every 1000 ms on the Timer's own
        // thread. Any earlier timer is not cancelled here, and this is only called after a
        // successful sendFd.
        serviceTimer?.schedule(ServiceTimerTask(), 0, 1000)
    }

    private fun stopServiceTimer() {
        BuglyLog.i(TAG,"stopServiceTime")
        // cancel stops future ticks. A tick already posted to the main handler can still be
        // delivered.
        serviceTimer?.cancel()
        serviceTimer = null
    }

    /**
     * Ticks are sent only while connected and while at least one callback is registered. Otherwise
     * the tick does nothing.
     */
    inner class ServiceTimerTask() : TimerTask() {
        override fun run() {
            if (state == AccState.VPN_CONNECTED && _callbacks.registeredCallbackCount != 0) {
                val calendar = Calendar.getInstance()
                // Measured on the timer thread and posted as a fixed value, so a tick taken 5 s
                // after connect reports about 5000 even if delivery is delayed.
                val duration = calendar.timeInMillis - serviceStartTime
                ThreadHelper.mainHandler.post {
                    val N = _callbacks.beginBroadcast()
                    for (index in 0 until N) {
                        runCatching {
                            _callbacks.getBroadcastItem(index).timerTick(gameId, duration)
                        }.onFailure {
                            BuglyLog.e(TAG,"ServiceTimerEventTask error ${it?.message}", it)
                        }
                    }
                    _callbacks.finishBroadcast()
                }
            }
        }
    }
}
