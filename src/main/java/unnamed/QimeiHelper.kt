/*
 * Starts the Qimei SDK for an app key with its device-identifier collection switched off, and
 * passes the resulting Qimei to a listener. init sets the strategy, channel, logging and app
 * version, then calls the SDK's init. It hands over a Qimei that is already available at once, or
 * otherwise waits for the SDK's getQimei callback. Both paths go through dispatchQimei, which logs
 * and forwards.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import com.zallalia.android.lib.utils.os.ManufacturerUtil
import com.mitator.xspeed.core.MnaContext
import com.tencent.qimei.sdk.IAsyncQimeiListener
import com.tencent.qimei.sdk.IQimeiSDK
import com.tencent.qimei.sdk.Qimei
import com.tencent.qimei.sdk.QimeiSDK
import com.tencent.qimei.strategy.terminal.ITerminalStrategy

/**
 * QIMEI辅助类
 * 提供QIMEI的初始化功能
 */
object QimeiHelper {
    private const val TAG = "QIMEIHelper"

    /**
     * 初始化QIMEI
     * @param isDebug 是否开启debug模式
     * @param appkey 灯塔appKey
     * @param qimeiListener QIMEI观察者
     */
    fun init(
        context: Context, isDebug: Boolean, appkey: String, qimeiListener: IAsyncQimeiListener
    ) {
        LogHelper.logTaggedDebug(TAG, "QIMEIHelper init, isDebug: " + isDebug)
        try {

            val qimeiSDK: IQimeiSDK = QimeiSDK.getInstance(appkey)
            // All the listed collection switches are off, and the model comes from
            // ManufacturerUtil.MODEL instead.
            val strategy: ITerminalStrategy = qimeiSDK.getStrategy().enableOAID(false)
                .enableIMEI(false)
                .enableIMSI(false)
                .enableAndroidId(false)
                .enableMAC(false)
                .enableCid(false)
                .enableProcessInfo(false)
                .enableBuildModel(false)
                .setBuildModel(ManufacturerUtil.MODEL)
            strategy.setAndroidId(MnaContext.deviceIdHash.toString())
            qimeiSDK.setChannelID(MnaContext.channel)
            qimeiSDK.setLogAble(isDebug)
            qimeiSDK.setAppVersion(MnaContext.versionNameAndCode)
            qimeiSDK.init(context)
            LogHelper.logTaggedDebug(TAG, "QIMEI 初始化成功：" + qimeiSDK.sdkVersion)

            val qimei = qimeiSDK.qimei
            // Dispatch now only when a Qimei exists, is not empty and has a non-empty qimei36.
            if (qimei != null && !qimei.isEmpty && !TextUtils.isEmpty(qimei.qimei36)) {
                dispatchQimei(qimeiListener, qimei)
            } else {
                qimeiSDK.getQimei { qimei -> dispatchQimei(qimeiListener, qimei) }
            }
        } catch (e: java.lang.Exception) {
            // A setup exception is only logged; if it occurs before dispatch, the listener is not
            // called from here.
            LogHelper.logTaggedError(TAG, "初始化灯塔失败: " + e.message)
        }
    }

    private fun dispatchQimei(
        qimeiListener: IAsyncQimeiListener, qimei: Qimei
    ) {
        LogHelper.logTaggedDebug(TAG, "QIMEIHelper: " + qimei.qimei36)
        qimeiListener.onQimeiDispatch(qimei)
    }
}
