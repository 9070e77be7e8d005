package unnamed

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import com.mitator.xspeed.core.MnaContext
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The vice channel: a mobile-data network asked for next to the default (Wi-Fi) one, so that
 * sockets can be bound to it. One request at a time; a new request releases the previous one,
 * whose caller is told onFailed if it had no answer yet.
 */
object ViceNetworkManager {
    private const val TAG = "ViceNetworkManager:::"

    /** How long the system may take to bring up mobile data before onFailed. */
    private const val REQUEST_TIMEOUT_MS = 5000

    /**
     * Exactly one of onAvailable/onNetworkReady (the same event) or onFailed is called per
     * request.
     */
    interface Callback {
        fun onAvailable(network: Network?) {
            onNetworkReady(network)
        }

        fun onNetworkReady(network: Network?) {
        }

        fun onFailed()
    }

    @Volatile
    private var networkCallback: ConnectivityManager.NetworkCallback? = null

    /** Fails the pending request's caller, unless it was already answered. */
    @Volatile
    private var failPending: (() -> Unit)? = null

    /** The vice network while a request holds it, else null. */
    @Volatile
    var network: Network? = null
        private set

    @JvmStatic
    fun request(callback: Callback) {
        release()
        val delivered = AtomicBoolean(false)
        failPending = { if (delivered.compareAndSet(false, true)) callback.onFailed() }
        val cm = MnaContext.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        if (cm == null) {
            LogHelper.logWarning(TAG + "request: no ConnectivityManager")
            callback.onFailed()
            return
        }
        val request = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            .build()
        val nc = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(available: Network) {
                network = available
                LogHelper.logWarning(TAG + "onAvailable:" + available)
                if (delivered.compareAndSet(false, true)) {
                    callback.onAvailable(available)
                }
            }

            override fun onUnavailable() {
                LogHelper.logWarning(TAG + "onUnavailable")
                if (delivered.compareAndSet(false, true)) {
                    callback.onFailed()
                }
            }

            override fun onLost(lost: Network) {
                LogHelper.logWarning(TAG + "onLost:" + lost)
                if (lost == network) {
                    network = null
                }
            }
        }
        networkCallback = nc
        try {
            cm.requestNetwork(request, nc, REQUEST_TIMEOUT_MS)
        } catch (e: Exception) {
            LogHelper.logWarning(TAG + "requestNetwork exception:" + e.message)
            networkCallback = null
            if (delivered.compareAndSet(false, true)) {
                callback.onFailed()
            }
        }
    }

    @JvmStatic
    fun register(callback: Callback) {
        request(callback)
    }

    @JvmStatic
    fun release() {
        failPending?.invoke()
        failPending = null
        val nc = networkCallback ?: return
        networkCallback = null
        network = null
        try {
            val cm = MnaContext.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            cm?.unregisterNetworkCallback(nc)
        } catch (e: Exception) {
            LogHelper.logWarning(TAG + "release exception:" + e.message)
        }
    }

    @JvmStatic
    fun unregister() {
        release()
    }
}
