package unnamed

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import com.mitator.xspeed.core.MnaContext

/**
 * Whether acceleration is running, as NetworkManager records it when the VPN starts and stops,
 * and the network requests go out on.
 */
object AccState {

    @JvmStatic
    val instance: AccState
        get() = this

    /** The system's active network, or null when there is none. */
    @JvmStatic
    val network: Network?
        get() = getActiveNetwork()

    @JvmStatic
    fun isAccelerating(): Boolean = NetworkManager.isAcc()

    @JvmStatic
    fun isAcc(): Boolean = isAccelerating()

    @JvmStatic
    fun isAccOn(): Boolean = isAccelerating()

    @JvmStatic
    fun isAccStateOn(): Boolean = isAccelerating()

    @JvmStatic
    fun getCurrentState(): Boolean = isAccelerating()

    @JvmStatic
    fun getActiveNetwork(): Network? {
        val cm = MnaContext.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        return cm?.activeNetwork
    }
}
