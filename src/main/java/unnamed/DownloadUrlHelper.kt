/*
 * Wraps the shared HttpClient singleton for GET, async GET and POST requests, and rewrites URLs so
 * they point at DOWNLOAD_HOST. The request methods add no handling of their own, so results and
 * callbacks come straight from HttpClient.
 */
package unnamed

object DownloadUrlHelper {
    private const val DOWNLOAD_HOST: String = "cdn-mirror.example"

    // Inserts DOWNLOAD_HOST right after the scheme; null, empty or non-http(s) urls give ""
    fun replaceHttpHost(originUrl: String?): String {
        if (originUrl == null || originUrl.isEmpty()) {
            return ""
        }
        if (!originUrl.contains("http://") && !originUrl.contains("https://")) {
            return ""
        }
        var destUrl = originUrl
        if (originUrl.contains("http://")) {
            destUrl = destUrl.replace("http://", "http://${DOWNLOAD_HOST}/")
        }
        if (destUrl.contains("https://")) {
            destUrl = destUrl.replace("https://", "https://${DOWNLOAD_HOST}/")
        }
        return destUrl
    }

    fun request(url: String): String {
        return HttpClient.getInstance().get(url)
    }

    fun requestAsync(
        url: String,
        responseHandler: HttpResponseCallback
    ) {
        HttpClient.getInstance()
            .getAsync(url, responseHandler)
    }

    /**
     * This overload takes a body and sends a POST, while the one-argument request sends a GET.
     */
    fun request(url: String, params: String): String {
        return HttpClient.getInstance().post(url, params)
    }

    fun postBytes(
        url: String,
        postData: ByteArray,
        responseHandler: HttpResponseCallback
    ) {
        // The bytes are always sent with a form-urlencoded content type, whatever their actual
        // encoding.
        HttpClient.getInstance().postBytes(
            url,
            postData, "application/x-www-form-urlencoded",
            responseHandler
        )
    }
}
