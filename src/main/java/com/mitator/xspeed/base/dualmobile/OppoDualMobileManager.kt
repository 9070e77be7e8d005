/*
 * Wraps a system network-management service, reached only through reflection on the OlkManager
 * class, to query and control a second cellular data path and to obtain a set ID for it. Most
 * public checks go through getDualPsEnable, which caches the service's dual-state value for 3
 * seconds in lastDualPsReady and lastEnableQueryTime and compares it with the STATE_ constants.
 * getViceMobileSetID ties the pieces together: it reads that state, requests the dual network when
 * it is not yet active, registers a cellular network callback, and once a network is reported as
 * primary it binds a TCP fd to it and reads mutiSetId from the config lookup. Every reflective
 * call catches its exceptions, logs them and falls back to -1, false or a default instead of
 * throwing. The two cache fields are shared by all callers of the object.
 */
package com.mitator.xspeed.base.dualmobile

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Bundle
import com.mitator.xspeed.core.MnaContext
import com.talrolor.mnanetcomm.wrapper.NetComm
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import unnamed.AccConfigManager
import unnamed.LogHelper
import unnamed.NetworkBinder

object OppoDualMobileManager {
    private const val LOG_PREFIX = "oppoDualMobile:::"
    /**
     * Milliseconds handed to NetComm.getTcpFd in getSetIdOnNetwork as the wait limit for a fd.
     */
    private const val TCP_FD_TIMEOUT_MS = 3000

    private const val STATE_DISABLED = 0   // Platform 不支持双信道
    private const val STATE_PRIMARY = 1   // 用户仅使用主信道
    private const val STATE_DUAL_READY = 2   // 应用已请求双卡，网络未建立
    private const val STATE_DUAL_ACTIVE = 3   // 应用已请求双卡，网络已建立

    /**
     * Last dualPsReady value from a getDualPsEnable reply that parsed; -1 until one does. It is
     * returned unchanged while the 3-second window is open.
     */
    private var lastDualPsReady = -1
    /**
     * Wall-clock millis of the last getDualPsEnable attempt. It is set before the request is sent,
     * so the window opens even when that request throws.
     */
    private var lastEnableQueryTime = 0L


    /**
     * Cellular network callback that forwards only the first network the service classifies as
     * primary (isPrimaryCellularNetwork returns 1) and then unregisters itself. Networks answered
     * with any other value, including -1 on failure, are ignored and the registration stays
     * active.
     */
    class NetworkAvailabilityCallback(
        private val callback: (Network) -> Unit,
        private val manager: ConnectivityManager
    ) : ConnectivityManager.NetworkCallback() {

        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            // 过滤出 Main 卡的网络
            val mainState = isPrimaryCellularNetwork(MnaContext.getAppContext(), network)
            if (mainState == STATE_PRIMARY) {
                callback.invoke(network)
                // Main 卡已返回，注销监听，避免重复回调
                manager.unregisterNetworkCallback(this)
            }
        }

        /**
         * onLost and onUnavailable only defer to the base class, so losing the primary network
         * after it was delivered changes nothing here.
         */
        override fun onLost(network: Network) {
            super.onLost(network)
        }

        override fun onUnavailable() {
            super.onUnavailable()
        }
    }
    /**
     * Obtains a TCP fd from NetComm, binds it to the given network and asks AccConfigManager for
     * the config of that fd on that network. The result is the config's mutiSetId, or -1 when no
     * fd was obtained or the bind failed. The fd is closed before returning in both branches, so
     * the caller never holds it.
     */
    private fun getSetIdOnNetwork(network: Network): Int {
        val setID: Int
        val tcpFd = NetComm.getTcpFd(TCP_FD_TIMEOUT_MS)
        // Returns -1 when no TCP fd arrives within TCP_FD_TIMEOUT_MS or when binding the fd to the
        // network returns non-zero. A valid fd is closed on both paths.
        if (tcpFd <= 0 || NetworkBinder.bindSocketAndProtect(tcpFd, network) != 0) {
            if (tcpFd > 0) {
                NetComm.closeFd(tcpFd)
            }
            setID = -1
        } else {
            val config = AccConfigManager.getConfigForAppAndFdOnNetwork(
                        1104466820,
                        tcpFd,
                        network
                    )
            val resSetId = config.mutiSetId
            LogHelper.logDebug("$LOG_PREFIX tcpFd:$tcpFd,network:$network,mutisetID:$resSetId")
            // Any exception from bindSocket is printed and ignored, so closing the fd and
            // returning the set ID still happen.
            try {
                NetworkBinder.bindSocket(tcpFd)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            NetComm.closeFd(tcpFd)
            setID = config.mutiSetId
        }
        return setID
    }

    /**
     * Returns the service's version string, an empty string when the reflective call throws, or
     * null when getVersion returns something that is not a String.
     */
    fun getOlkVersion(context: Context): String? {
        var version: String? = ""
        @Suppress("LocalVariableName") val OlkManagerInstance: Any
        try {
            // Class.forName throws ClassNotFoundException when this class is not present, which
            // lands in the catch; every other reflective method here fails the same way.
            val olkManagerClass = Class.forName("com.oplus.network.OlkManager")
            val getInstanceMethod = olkManagerClass.getMethod("getInstance", Context::class.java)
            getInstanceMethod.isAccessible = true
            OlkManagerInstance = getInstanceMethod.invoke(null, context)
            val getVersion = olkManagerClass.getMethod("getVersion")
            getVersion.isAccessible = true
            version = getVersion.invoke(OlkManagerInstance) as? String
            LogHelper.logDebug("$LOG_PREFIX getVersion result:$version")
        } catch (exception: Exception) {
            LogHelper.logDebug("$LOG_PREFIX getVersion exception:${exception.message}")
            exception.printStackTrace()
        }
        return version
    }

    /**
     * Sends the getSysCapabilities request and returns the result and capabilities ints from the
     * reply Bundle; a missing result key gives -1 and a missing capabilities key gives 0. On any
     * exception the pair stays (-1, 0); the method itself never returns null.
     */
    fun getSysCapabilities(context: Context): Pair<Int, Int>? {
        var retURC = -1
        var retCaps = 0
        @Suppress("LocalVariableName") val OlkManagerInstance: Any
        try {
            val olkManagerClass = Class.forName("com.oplus.network.OlkManager")
            val getInstance = olkManagerClass.getMethod("getInstance", Context::class.java)
            getInstance.isAccessible = true
            OlkManagerInstance = getInstance.invoke(null, context)
            val request = olkManagerClass.getMethod("request", Bundle::class.java)
            request.isAccessible = true
            val bundle = Bundle()
            bundle.putString("function", "getSysCapabilities")
            // A null or non-Bundle reply makes this cast throw, which the catch handles, leaving
            // the defaults.
            val result = request.invoke(OlkManagerInstance, bundle) as Bundle
            retURC = result.getInt("result", -1)
            retCaps = result.getInt("capabilities")
        } catch (exception: Exception) {
            LogHelper.logDebug("$LOG_PREFIX getSysCapabilities exception:${exception.message}")
            exception.printStackTrace()
        }
        return Pair(retURC, retCaps)
    }

    /**
     * Returns null when the system has no default network; queryPrimaryWifi puts that value
     * straight into its request Bundle.
     */
    fun getActiveNetwork(context: Context): Network? {
        val connectivityMgr = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return connectivityMgr.activeNetwork
    }

    /**
     * Asks whether the current default network is the primary Wi-Fi and only logs the boolean
     * answer, false when the key is absent; nothing is returned or stored.
     */
    fun queryPrimaryWifi(context: Context) {
        @Suppress("LocalVariableName") val OlkManagerInstance: Any
        try {
            val olkManagerClass = Class.forName("com.oplus.network.OlkManager")
            val getInstance = olkManagerClass.getMethod("getInstance", Context::class.java)
            getInstance.isAccessible = true
            OlkManagerInstance = getInstance.invoke(null, context)
            val request = olkManagerClass.getMethod("request", Bundle::class.java)
            request.isAccessible = true
            val bundle = Bundle()
            bundle.putString("function", "isPrimaryWifi")
            bundle.putParcelable(
                "network",
                getActiveNetwork(context)
            )
            val result = request.invoke(OlkManagerInstance, bundle) as Bundle
            LogHelper.logDebug(
                "$LOG_PREFIX isPrimaryWifi resultCode:${
                    result.getBoolean(
                        "result",
                        false
                    )
                }"
            )
        } catch (exception: Exception) {
            LogHelper.logDebug("$LOG_PREFIX isPrimaryWifi exception:${exception.message}")
            exception.printStackTrace()
        }
    }

    /**
     * Logs the result code and score from getNetworkQuality, each -1 when missing; neither value
     * is returned.
     */
    fun getNetworkQuality(context: Context) {
        @Suppress("LocalVariableName") val OlkManagerInstance: Any
        try {
            val olkManagerClass = Class.forName("com.oplus.network.OlkManager")
            val getInstance = olkManagerClass.getMethod("getInstance", Context::class.java)
            getInstance.isAccessible = true
            OlkManagerInstance = getInstance.invoke(null, context)
            val request = olkManagerClass.getMethod("request", Bundle::class.java)
            request.isAccessible = true
            val bundle = Bundle()
            bundle.putString("function", "getNetworkQuality")
            val result = request.invoke(OlkManagerInstance, bundle) as Bundle
            LogHelper.logDebug(
                "$LOG_PREFIX getNetworkQuality resultCode:${
                    result.getInt(
                        "result",
                        -1
                    )
                },score:${result.getInt("score", -1)}"
            )
        } catch (exception: Exception) {
            LogHelper.logDebug("$LOG_PREFIX getNetworkQuality exception:${exception.message}")
            exception.printStackTrace()
        }
    }

    /**
     * Logs result and isDualStaReady from getDualStaEnable for diagnostics only; the caller
     * receives nothing.
     */
    fun queryDualStaEnable(context: Context) {
        @Suppress("LocalVariableName") val OlkManagerInstance: Any
        try {
            val olkManagerClass = Class.forName("com.oplus.network.OlkManager")
            val getInstance = olkManagerClass.getMethod("getInstance", Context::class.java)
            getInstance.isAccessible = true
            OlkManagerInstance = getInstance.invoke(null, context)
            val request = olkManagerClass.getMethod("request", Bundle::class.java)
            request.isAccessible = true
            val bundle = Bundle()
            bundle.putString("function", "getDualStaEnable")
            val result = request.invoke(OlkManagerInstance, bundle) as Bundle
            LogHelper.logDebug(
                "$LOG_PREFIX getDualStaEnable resultCode:${
                    result.getInt(
                        "result",
                        -1
                    )
                },isDualStaReady:${result.getBoolean("isDualStaReady", false)}"
            )
        } catch (exception: Exception) {
            LogHelper.logDebug("$LOG_PREFIX getDualStaEnable exception:${exception.message}")
            exception.printStackTrace()
        }
    }

    /**
     * Logs only the result code of getDualStaActiveStatus.
     */
    fun queryDualStaActiveStatus(context: Context) {
        @Suppress("LocalVariableName") val OlkManagerInstance: Any
        try {
            val olkManagerClass = Class.forName("com.oplus.network.OlkManager")
            val getInstance = olkManagerClass.getMethod("getInstance", Context::class.java)
            getInstance.isAccessible = true
            OlkManagerInstance = getInstance.invoke(null, context)
            val request = olkManagerClass.getMethod("request", Bundle::class.java)
            request.isAccessible = true
            val bundle = Bundle()
            bundle.putString("function", "getDualStaActiveStatus")
            val result = request.invoke(OlkManagerInstance, bundle) as Bundle
            LogHelper.logDebug(
                "$LOG_PREFIX getDualStaActiveStatus resultCode:${
                    result.getInt(
                        "result",
                        -1
                    )
                }"
            )
        } catch (exception: Exception) {
            LogHelper.logDebug("$LOG_PREFIX getDualStaActiveStatus exception:${exception.message}")
            exception.printStackTrace()
        }
    }

    /**
     * Asks the service to tear down the second data path; it is reached only through
     * releaseDualPsIfDual, which first checks for state 3.
     */
    private fun releaseDualPsNetwork(context: Context) {
        @Suppress("LocalVariableName") val OlkManagerInstance: Any
        try {
            val olkManagerClass = Class.forName("com.oplus.network.OlkManager")
            val getInstance = olkManagerClass.getMethod("getInstance", Context::class.java)
            getInstance.isAccessible = true
            OlkManagerInstance = getInstance.invoke(null, context)
            val request = olkManagerClass.getMethod("request", Bundle::class.java)
            request.isAccessible = true
            val bundle = Bundle()
            bundle.putString("function", "releaseDualPsNetwork")
            val result = request.invoke(OlkManagerInstance, bundle) as Bundle
            LogHelper.logDebug(
                "$LOG_PREFIX releaseDualPsNetwork resultCode:${
                    result.getInt(
                        "result",
                        -1
                    )
                }"
            )
        } catch (exception: Exception) {
            LogHelper.logDebug("$LOG_PREFIX releaseDualPsNetwork exception:${exception.message}")
            exception.printStackTrace()
        }
    }

    /**
     * Asks the service to bring up the dual data path; only requestDualPsIfNeeded calls it. The
     * result code is logged but not checked, so callers see the outcome only through later
     * getDualPsEnable reads.
     */
    private fun requestDualPsNetwork(context: Context) {
        @Suppress("LocalVariableName") val OlkManagerInstance: Any
        try {
            val olkManagerClass = Class.forName("com.oplus.network.OlkManager")
            val getInstance = olkManagerClass.getMethod("getInstance", Context::class.java)
            getInstance.isAccessible = true
            OlkManagerInstance = getInstance.invoke(null, context)
            val request = olkManagerClass.getMethod("request", Bundle::class.java)
            request.isAccessible = true
            val bundle = Bundle()
            bundle.putString("function", "requestDualPsNetwork")
            val result = request.invoke(OlkManagerInstance, bundle) as Bundle
            LogHelper.logDebug(
                "$LOG_PREFIX requestDualPsNetwork resultCode:${
                    result.getInt(
                        "result",
                        -1
                    )
                }"
            )
        } catch (exception: Exception) {
            LogHelper.logDebug("$LOG_PREFIX requestDualPsNetwork exception:${exception.message}")
            exception.printStackTrace()
        }
    }

    /**
     * Registers a NetworkAvailabilityCallback for cellular networks with internet capability.
     * registerNetworkCallback reports matching networks that are already up as well as later ones,
     * so onAvailable may fire soon after registration. Each call adds a separate registration.
     */
    private fun requestNetworkCallback(context: Context, callback: (Network) -> Unit) {
        val networkRequest = NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()
        val connectivityMgr = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        connectivityMgr.registerNetworkCallback(
            networkRequest,
            NetworkAvailabilityCallback(callback, connectivityMgr)
        )
    }

    /**
     * Always sends enable=true; no path in this object asks to turn cellular off.
     */
    fun updateCellularEnable(context: Context) {
        @Suppress("LocalVariableName") val OlkManagerInstance: Any
        try {
            val olkManagerClass = Class.forName("com.oplus.network.OlkManager")
            val getInstance = olkManagerClass.getMethod("getInstance", Context::class.java)
            getInstance.isAccessible = true
            OlkManagerInstance = getInstance.invoke(null, context)
            val request = olkManagerClass.getMethod("request", Bundle::class.java)
            request.isAccessible = true
            val bundle = Bundle()
            bundle.putString("function", "updateCellularEnable")
            bundle.putBoolean("enable", true)
            val result = request.invoke(OlkManagerInstance, bundle) as Bundle
            LogHelper.logDebug(
                "$LOG_PREFIX updateCellularEnable resultCode:${
                    result.getInt(
                        "result",
                        -1
                    )
                }"
            )
        } catch (exception: Exception) {
            LogHelper.logDebug("$LOG_PREFIX updateCellularEnable exception:${exception.message}")
            exception.printStackTrace()
        }
    }

    /**
     * Returns the service's isPrimaryCellular value for the network, or -1 when the key is missing
     * or the call fails; callers treat 1 as primary.
     */
    fun isPrimaryCellularNetwork(context: Context, network: Network): Int {
        var primaryState = -1
        @Suppress("LocalVariableName") val OlkManagerInstance: Any
        try {
            val olkManagerClass = Class.forName("com.oplus.network.OlkManager")
            val getInstance = olkManagerClass.getMethod("getInstance", Context::class.java)
            getInstance.isAccessible = true
            OlkManagerInstance = getInstance.invoke(null, context)
            val request = olkManagerClass.getMethod("request", Bundle::class.java)
            request.isAccessible = true
            val bundle = Bundle()
            bundle.putString("function", "isPrimaryCellularNetwork")
            bundle.putParcelable("network", network)
            val result = request.invoke(OlkManagerInstance, bundle) as Bundle
            // The answer comes from the isPrimaryCellular key, not from the result key the other
            // requests read.
            primaryState = result.getInt("isPrimaryCellular", -1)
            LogHelper.logDebug("$LOG_PREFIX isPrimaryCellularNetwork resultCode:$primaryState")
        } catch (exception: Exception) {
            LogHelper.logDebug("$LOG_PREFIX isPrimaryCellularNetwork exception:${exception.message}")
            exception.printStackTrace()
        }
        return primaryState
    }

    /**
     * InvocationHandler body for the IOlkCallback proxy: for onChanged it reads the function
     * string from the first argument when that is a Bundle and logs it. Every call, onChanged or
     * not, returns null.
     */
    private fun onOlkCallbackInvoke(proxy: Any, method: Method, args: Array<Any>): Any? {
        if ("onChanged" == method.name) {
            val bundleObject = args[0]
            var functionName: String? = null
            if (bundleObject is Bundle) {
                // as? String yields null for a missing key or a non-String value, which is then
                // logged as null.
                functionName = bundleObject.get("function") as? String
            }
            LogHelper.logDebug("$LOG_PREFIX registerOlkCallback functionName:$functionName")
        }
        return null
    }

    /**
     * Creates a dynamic proxy implementing OlkManager$IOlkCallback and registers it for the given
     * event code. The proxy is not kept in any field, and each call registers another one.
     */
    fun registerOlkCallback(context: Context, event: Int) {
        @Suppress("LocalVariableName") val OlkManagerInstance: Any
        try {
            val olkManagerClass = Class.forName("com.oplus.network.OlkManager")
            val olkCallbackClass = Class.forName("com.oplus.network.OlkManager\$IOlkCallback")
            val getInstance = olkManagerClass.getMethod("getInstance", Context::class.java)
            getInstance.isAccessible = true
            OlkManagerInstance = getInstance.invoke(null, context)
            // The lookup uses Integer.TYPE, the primitive int class, because a method declared
            // with an int parameter does not match a boxed Integer lookup.
            val registerCallback = olkManagerClass.getMethod(
                "registerCallback",
                Integer.TYPE,
                olkCallbackClass
            )
            registerCallback.isAccessible = true
            // The proxy is defined in the interface's own class loader so the interface type it
            // implements is the one the service class resolves.
            val callback = Proxy.newProxyInstance(
                olkCallbackClass.classLoader,
                arrayOf<Class<*>>(olkCallbackClass)
            ) { obj, method, args -> onOlkCallbackInvoke(obj, method, args) }
            registerCallback.invoke(OlkManagerInstance, event, callback)
            LogHelper.logDebug("$LOG_PREFIX registerOlkCallback succ event:$event")
        } catch (exception: Exception) {
            exception.printStackTrace()
            LogHelper.logDebug("$LOG_PREFIX registerOlkCallback exception:${exception.message}")
        }
    }

    // Step 1: 查询 getDualPsEnable 获取当前双卡状态，结果缓存 3 秒内不重复请求
    fun getDualPsEnable(context: Context): Int {
        // Stays -1 when this call's request throws or the reply lacks dualPsReady.
        var dualPsReady = -1
        @Suppress("LocalVariableName") val OlkManagerInstance: Any
        try {
            // Example: a query at t=10000 stamps the time; calls at t=12000 and t=13000 return the
            // cached value, and a call at t=13001 queries again, since the boundary is inclusive.
            if (System.currentTimeMillis() - lastEnableQueryTime <= 3000L) {
                LogHelper.logDebug("$LOG_PREFIX getDualPsEnable lastDualPsReady:$lastDualPsReady")
                return lastDualPsReady
            }
            // During a window opened by a request that throws, later callers get lastDualPsReady
            // from the previous successful reply, while this call itself returns -1.
            lastEnableQueryTime = System.currentTimeMillis()
            val olkManagerClass = Class.forName("com.oplus.network.OlkManager")
            val getInstance = olkManagerClass.getMethod("getInstance", Context::class.java)
            getInstance.isAccessible = true
            OlkManagerInstance = getInstance.invoke(null, context)
            val request = olkManagerClass.getMethod("request", Bundle::class.java)
            request.isAccessible = true
            val bundle = Bundle()
            bundle.putString("function", "getDualPsEnable")
            val result = request.invoke(OlkManagerInstance, bundle) as Bundle
            val resultCode = result.getInt("result", -1)
            dualPsReady = result.getInt("dualPsReady", -1)
            // Only a reply that parses updates the cache; a reply without the dualPsReady key
            // caches -1.
            lastDualPsReady = dualPsReady
            LogHelper.logDebug("$LOG_PREFIX getDualPsEnable resultCode:$resultCode,dualPsReady:$dualPsReady")
        } catch (exception: Exception) {
            LogHelper.logDebug("$LOG_PREFIX getDualPsEnable exception:${exception.message}")
            exception.printStackTrace()
        }
        return dualPsReady
    }

    /**
     * Delivers a set ID through callback: at once with -1 unless the state is 2 or 3, otherwise
     * later from onAvailable once a primary cellular network appears. If no network is ever
     * reported as primary, the callback is never invoked.
     */
    fun getViceMobileSetID(context: Context, callback: (Int) -> Unit) {
        // Step 1: 判断当前双卡状态，决定是否需要申请双卡网络
        val dualPsEnable = getDualPsEnable(context)
        // States 0 and 1, -1 from a failed query and any unknown value all fall into the else
        // branch.
        when (dualPsEnable) {
            STATE_DUAL_ACTIVE -> {
                // 3: 双卡网络已建立，直接获取 setId
                requestNetworkCallback(context) { network -> callback(getSetIdOnNetwork(network)) }
            }
            // Example: with 2 cached, requestDualPsIfNeeded reads the same cached 2 inside the
            // 3-second window, sees it is not 3, and sends requestDualPsNetwork before the network
            // callback is registered.
            STATE_DUAL_READY -> {
                // 2: 确保双卡已申请后获取 setId
                requestDualPsIfNeeded(context)
                requestNetworkCallback(context) { network -> callback(getSetIdOnNetwork(network)) }
            }
            else -> {
                // 其他状态直接返回无效 setId
                callback(-1)
            }
        }
    }

    /**
     * True for states 2 and 3, that is once the dual network has been requested, whether or not it
     * is up yet.
     */
    fun isDualPsReady(context: Context): Boolean {
        val dualPsEnable = getDualPsEnable(context)
        return dualPsEnable == STATE_DUAL_READY || dualPsEnable == STATE_DUAL_ACTIVE
    }

    /**
     * True for 1, 2 or 3; false for 0 and for -1 from a failed or missing query.
     */
    fun isDualPsAvailable(context: Context): Boolean {
        val dualPsEnable = getDualPsEnable(context)
        return dualPsEnable == STATE_PRIMARY || dualPsEnable == STATE_DUAL_READY || dualPsEnable == STATE_DUAL_ACTIVE
    }

    /**
     * True only for state 1; the value may be up to 3 seconds old because of the cache.
     */
    fun isPrimaryCellularOnly(context: Context): Boolean {
        return getDualPsEnable(context) == STATE_PRIMARY
    }

    /**
     * Compares with the literal 1, the same value NetworkAvailabilityCallback accepts as primary;
     * -1 on failure gives false.
     */
    fun isPrimaryCellular(context: Context, network: Network): Boolean {
        return isPrimaryCellularNetwork(context, network) == 1
    }

    /**
     * Releases only from state 3; in state 2 nothing is sent.
     */
    fun releaseDualPsIfDual(context: Context) {
        val dualPsEnable = getDualPsEnable(context)
        if (dualPsEnable == STATE_DUAL_ACTIVE) {
            releaseDualPsNetwork(context)
        }
    }

    /**
     * Any state other than 3 triggers a request, including 0, 1 and -1 from a failed query, and
     * the state read may be up to 3 seconds old.
     */
    fun requestDualPsIfNeeded(context: Context) {
        val dualPsEnable = getDualPsEnable(context)
        if (dualPsEnable != STATE_DUAL_ACTIVE) {
            requestDualPsNetwork(context)
        }
    }
}
