@file:JvmName("RequestBodyExt")

package unnamed

import okhttp3.RequestBody

/**
 * The JSON text itself as the request body.
 */
fun String.toRequestBody(): RequestBody = RequestBodyUtils.createJsonBody(this)

@JvmName("createRequestBody")
fun toRequestBody(json: String): RequestBody = RequestBodyUtils.createJsonBody(json)
