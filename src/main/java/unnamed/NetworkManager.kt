package unnamed

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import com.mitator.xspeed.core.MnaContext

/**
 * Whether an acceleration is running (set when it starts and stops), whether its VPN is up, and
 * the networks requests can go out on.
 */
object NetworkManager {

    @Volatile
    private var isAcc = false

    @JvmStatic
    fun isAcc(): Boolean = isAcc

    @JvmStatic
    fun setIsAcc(acc: Boolean) {
        isAcc = acc
    }

    @JvmStatic
    fun isAccelerating(): Boolean = isAcc

    /**
     * An acceleration is running and its VPN network is up.
     */
    @JvmStatic
    fun isConnected(): Boolean {
        if (!isAcc) {
            return false
        }
        val cm = connectivityManager() ?: return false
        return try {
            cm.allNetworks.any { cm.getNetworkCapabilities(it)?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true }
        } catch (e: Exception) {
            false
        }
    }

    /** The system's default network, or null when there is none. */
    @JvmStatic
    fun getDefaultNetwork(): Network? {
        return try {
            connectivityManager()?.activeNetwork
        } catch (e: Exception) {
            null
        }
    }

    /**
     * The second channel's network: the one bound for the running acceleration, else the vice
     * network requested by a page; null when neither is held.
     */
    @JvmStatic
    fun getViceNetwork(): Network? {
        return NetworkBindingManager.getInstance().getBoundNetwork() ?: ViceNetworkManager.network
    }

    private fun connectivityManager(): ConnectivityManager? =
        MnaContext.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
}
