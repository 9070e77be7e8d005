/*
 * Forwards analytics events to the Tencent Beacon SDK through the ReportClient interface.
 * initReporter configures the shared BeaconReport singleton and then starts it with the app key.
 * Any exception during setup is logged and not rethrown. doReport queues each event on
 * BackgroundExecutor, where doEventReport builds a BeaconEvent, reports it and logs the result.
 */
package unnamed

import android.content.Context
import com.zallalia.android.lib.utils.os.ManufacturerUtil
import com.mitator.xspeed.core.MnaContext
import com.tencent.beacon.event.open.BeaconConfig
import com.tencent.beacon.event.open.BeaconEvent
import com.tencent.beacon.event.open.BeaconReport
import com.tencent.beacon.event.open.EventType

object BeaconReporter: ReportClient {

    private const val TAG = "MnaBeaconReport"

    override fun initReporter(context: Context, isDebug: Boolean, appkey: String) {
        LogHelper.logTaggedDebug(TAG, "BeaconReport init, isDebug: $isDebug")
        try {
            val config = BeaconConfig.Builder()
                .build()
            val instance = BeaconReport.getInstance()
            // Strict mode is switched off, and SDK logging follows isDebug, so release setups pass
            // false to keep the SDK quiet.
            instance.setStrictMode(false)
            instance.setLogAble(isDebug)
            BeaconReport.getInstance().setModel(ManufacturerUtil.MODEL)
            // The device id hash is turned into a string with toString, so whatever type it has
            // becomes the Beacon user ID text.
            BeaconReport.getInstance().setUserID(MnaContext.getDeviceIdHash().toString())
            BeaconReport.getInstance().setChannelID(MnaContext.getChannel())

            // start is called only after the model, user ID and channel have been set on the
            // instance, so it starts with those values in place.
            instance.start(context, appkey, config)
            LogHelper.logTaggedDebug(TAG, "初始化灯塔成功")
        } catch (e: Exception) {
            LogHelper.logTaggedError(TAG, "初始化灯塔失败: ${e.message}")
        }

    }

    override fun doReport(
        eventName: String,
        reportMap: Map<String, String>,
        inRealTime: Boolean,
        multi: Boolean
    ) {
        LogHelper.logTaggedDebug(TAG, "BeaconReport report event: $eventName")
        // Returns at once and the report runs later on the executor, so callers never see the
        // report result or any failure from it.
        BackgroundExecutor.getInstance().execute { doEventReport(eventName, reportMap, inRealTime) }
    }

    private fun doEventReport(eventName: String, reportMap: Map<String, String>, inRealTime: Boolean) {

        val builder: BeaconEvent.Builder = BeaconEvent.builder()
            .withCode(eventName)
            .withParams(reportMap)
        // Only real-time events get DT_REALTIME; all others keep the builder's default event type.
        if (inRealTime) {
            builder.withType(EventType.DT_REALTIME)
        }
        val result = BeaconReport.getInstance().report(builder.build())
        // Release builds log only the result. Other builds append each parameter as " key=value",
        // so {a=1, b=2} logs " a=1 b=2".
        if(MnaContext.isRelease()){
            LogHelper.logTaggedDebug("$TAG REPORT-> ", eventName + " report result:" + result.toReportString())

        }else{
            var para = ""
            for (entry in reportMap.entries) {
                val key: String = entry.key
                val value: String? = entry.value
                para += " " + key + "=" + value
            }
            LogHelper.logTaggedDebug("$TAG REPORT-> ", eventName + " report result:" + result.toReportString() + "； para:" + para)

        }
    }

}
