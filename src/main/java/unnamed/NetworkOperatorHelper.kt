package unnamed

import android.content.Context
import android.telephony.TelephonyManager
import com.mitator.xspeed.core.MnaContext

/**
 * The operator set ids (NetworkInfoProvider.OPERATOR_*) the acc page shows for its Wi-Fi and
 * mobile channels, and the report of a network change during acceleration.
 */
object NetworkOperatorHelper {

    /** The Wi-Fi channel's operator: the cloud's carrier of the client IP while on Wi-Fi, else 0. */
    @JvmStatic
    fun getOperatorName(networkType: Int): Int =
        if (NetworkFlags.isWifi(networkType)) KeyValueStore.getInt("mnacarrierid", 0).coerceAtLeast(0) else 0

    /** The mobile channel's operator, from the SIM's MCC+MNC; 0 without a SIM. */
    @JvmStatic
    fun getOperatorType(networkType: Int): Int {
        val tm = MnaContext.getAppContext().getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        return CellInfoHelper.getOperatorIdByCode(tm?.simOperator)
    }

    /** Reports the change (ino_change_net_p) with the channels before and after it. */
    @JvmStatic
    fun onAccNetworkChanged(preNetType: Int, curNetType: Int, preNetInfo: NetworkChannelInfo?, curNetInfo: NetworkChannelInfo?) {
        val netInfo = AccReporter.getWifiAndDataNetInfo()
        val accMode = AccReporter.getAccMode()
        GameReporter.reportChangeNet(
            AccReporter.getCurrentAccAppId(), AccReporter.getAccStartTime(), AccGlobalState.currentPvpId,
            (System.currentTimeMillis() / 1000).toString(),
            AccReporter.getNetworkTypeName(preNetType), AccReporter.getNetworkTypeName(curNetType),
            AccGlobalState.wifiMutisetId, getOperatorName(curNetType).toString(),
            (preNetInfo?.flags ?: 0).toString(), (curNetInfo?.flags ?: 0).toString(),
            getOperatorType(curNetType).toString(), netInfo.getOrElse(0) { "" }, netInfo.getOrElse(1) { "" },
            accMode, accMode
        )
    }
}
