/*
 * Extends BaseResponse with a generic content payload that Gson maps from the content key.
 */
package unnamed

import com.google.gson.annotations.SerializedName

open class JsonResponse<T> : BaseResponse() {
    @SerializedName("content")
    var content: T? = null

    override fun toString(): String {
        return super.toString() + content?.toString()
    }
}
