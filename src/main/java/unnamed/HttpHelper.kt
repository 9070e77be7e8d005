/*
 * Thin wrapper over the HttpClient singleton. The synchronous methods return doRequest's string.
 * The asynchronous ones go through sendRequest, which always sends form-urlencoded content and
 * reports to the callback.
 */
package unnamed

import java.nio.charset.Charset
import unnamed.HttpResponseCallback as ResponseHandler

object HttpHelper {
    /**
     * isLatin chooses the charset name given to HttpClient: "ISO-8859-1" when true, "UTF-8"
     * otherwise. The get variants pass null postData.
     */
    private fun sendRequest(
        url: String, postData: ByteArray?,
        callback: ResponseHandler, isLatin: Boolean
    ) {
        if (isLatin) {
            HttpClient.getInstance()
                .sendRequest(url, postData, "application/x-www-form-urlencoded", callback, "ISO-8859-1")
        } else {
            HttpClient.getInstance()
                .sendRequest(url, postData, "application/x-www-form-urlencoded", callback, "UTF-8")
        }
    }


    fun getString(url: String): String {
        return HttpClient.getInstance().doRequest(url)
    }

    fun getAsync(url: String, callback: ResponseHandler) {
        sendRequest(url, null, callback, false)
    }


    fun getText(url: String): String {
        return HttpClient.getInstance().doRequest(url)
    }

    fun getAsyncLatin1(url: String, callback: ResponseHandler) {
        sendRequest(url, null, callback, true)
    }

    /**
     * Re-encodes the response text as ISO-8859-1, which turns each character in the range 0–255
     * into a single byte of the same value.
     */
    fun getBytesLatin1(url: String): ByteArray {
        val result = getText(url)
        return result.toByteArray(Charset.forName("ISO-8859-1"))
    }

    fun getWithParams(url: String, params: String): String {
        return HttpClient.getInstance().doRequest(url, params)
    }

    fun postAsync(url: String, postData: ByteArray, callback: ResponseHandler) {
        sendRequest(url, postData, callback, false)
    }


    fun getWithParamsSync(url: String, params: String): String {
        return HttpClient.getInstance().doRequest(url, params)
    }

    fun postAsyncLatin1(url: String, postData: ByteArray, callback: ResponseHandler) {
        sendRequest(url, postData, callback, true)
    }
}
