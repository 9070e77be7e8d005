package unnamed

import org.json.JSONObject

/**
 * Reports a named event whose parameters come as a JSON object text (e.g. the line the user
 * picked). The fields become the event's parameters; a non-empty extra is sent under "extra".
 */
interface EventReporter {
    /** Watches an object that is about to go away (a destroyed fragment or its view) for a leak. */
    fun watch(target: Any?, tag: String)

    /** Reports a leaked activity. */
    fun reportLeak(activity: android.app.Activity, tag: String)

    companion object {
        @JvmStatic
        fun report(eventName: String, paramsJson: String, extra: String) {
            val params = HashMap<String, String>()
            try {
                val json = JSONObject(paramsJson)
                val keys = json.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    params[key] = json.opt(key)?.toString() ?: ""
                }
            } catch (e: Exception) {
                LogHelper.logWarning("EventReporter report $eventName bad params: $paramsJson")
            }
            if (extra.isNotEmpty()) {
                params["extra"] = extra
            }
            ReportSender.reportEvent(eventName, params)
        }
    }
}
