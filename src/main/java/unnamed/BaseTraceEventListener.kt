package unnamed

import com.zallalia.android.lib.okhttp.wrapper.interceptor.data.RequestTraceTimeRecord
import okhttp3.Call
import okhttp3.EventListener
import okhttp3.Response
import java.io.IOException
import java.util.UUID

/**
 * Traces one HTTP call: notes when its phases happen and, when the call ends (or fails), hands a
 * RequestRecord to onRequestRecord. Every event is passed on to eventListener too.
 * shouldReport() / shouldLog() say whether the records are to be reported / logged.
 */
abstract class BaseTraceEventListener(
    private val enableTrace: Boolean,
    private val enableLog: Boolean = false,
    private val eventListener: EventListener?,
) : EventListener() {

    private val timeRecord = RequestTraceTimeRecord()
    private val record = RequestRecord(UUID.randomUUID().toString(), timeRecord)

    abstract fun onRequestRecord(data: RequestRecord?)

    fun shouldReport(): Boolean = enableTrace

    fun shouldLog(): Boolean = enableLog

    override fun callStart(call: Call) {
        timeRecord.record(RequestTraceTimeRecord.h)
        eventListener?.callStart(call)
    }

    override fun responseHeadersEnd(call: Call, response: Response) {
        record.contentData = RequestContentData(call.request().url.toString(), response.code)
        eventListener?.responseHeadersEnd(call, response)
    }

    override fun callEnd(call: Call) {
        timeRecord.record(RequestTraceTimeRecord.i)
        eventListener?.callEnd(call)
        finish()
    }

    override fun callFailed(call: Call, ioe: IOException) {
        timeRecord.record(RequestTraceTimeRecord.i)
        eventListener?.callFailed(call, ioe)
        finish()
    }

    private fun finish() {
        if (shouldLog() || shouldReport()) {
            onRequestRecord(record)
        }
    }
}
