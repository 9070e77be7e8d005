/*
 * Extends BaseTraceEventListener to handle each request record. When shouldLog allows it, the
 * whole record is written through GameLogger.logServer. When shouldReport allows it, the response
 * body is parsed as BaseResponse. The request id, URL, HTTP code, a value from traceTimeRecord.d
 * and the error code are then sent through ReportSender.reportNetwork.
 */
package unnamed

import com.zallalia.android.lib.okhttp.wrapper.interceptor.data.RequestTraceTimeRecord
import okhttp3.EventListener

class TraceEventListener(enableTrace: Boolean, enableLog: Boolean = false, eventListener: EventListener?) : BaseTraceEventListener(enableTrace, enableLog, eventListener) {

    override fun onRequestRecord(data: RequestRecord?) {
        if (shouldLog()) {
            GameLogger.logServer(data.toString())
        }
        if (shouldReport()) {
            // A null record is still logged, as the text "null", but it is never reported.
            data?.let {
                // Records without contentData produce no report.
                it.contentData?.run {
                    val resp = JsonUtil.fromJson(body(), BaseResponse::class.java)
                    // When fromJson yields null, -100000 is sent as the error code. The final
                    // argument is always an empty string.
                    ReportSender.reportNetwork(
                        it.requestId,
                        url(),
                        httpCode().toString(),
                        it.traceTimeRecord.d(RequestTraceTimeRecord.h, RequestTraceTimeRecord.i).toString(),
                        if (resp == null) "-100000" else resp.errCode.toString(),
                        ""
                    )
                }
            }
        }
    }
}
