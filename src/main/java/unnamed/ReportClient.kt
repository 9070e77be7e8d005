package unnamed

import android.content.Context

/**
 * Reporter contract whose doReport sends an action with string data, by default not real-time and
 * without common parameters.
 */
interface ReportClient {
    fun initReporter(appContext: Context, debug: Boolean, namespace: String)
    fun doReport( action: String,data: Map<String, String>, isRealTime: Boolean = false, addCommonParam: Boolean = false)
}
