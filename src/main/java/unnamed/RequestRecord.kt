package unnamed

import com.zallalia.android.lib.okhttp.wrapper.interceptor.data.RequestTraceTimeRecord

/**
 * What was traced of one HTTP call: its id, when its phases happened, and what came back
 * (contentData, null when no answer came).
 */
class RequestRecord(
    val requestId: String,
    val traceTimeRecord: RequestTraceTimeRecord,
    var contentData: RequestContentData? = null,
) {
    override fun toString(): String {
        return "RequestRecord(requestId=$requestId, cost=${traceTimeRecord.d(RequestTraceTimeRecord.h, RequestTraceTimeRecord.i)}, content=$contentData)"
    }
}

/**
 * The answer of a traced call: url() the address, httpCode() the HTTP status, body() the body text as
 * far as it was kept ("" when it was not).
 */
class RequestContentData(
    private val url: String,
    private val httpCode: Int,
    private val body: String = "",
) {
    fun url(): String = url

    fun httpCode(): Int = httpCode

    fun body(): String = body

    override fun toString(): String = "RequestContentData(url=$url, httpCode=$httpCode, bodyLength=${body.length})"
}
