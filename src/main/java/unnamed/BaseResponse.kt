/*
 * Gson base type for JSON responses carrying an error code and message, inherited by subclasses.
 */
package unnamed

import com.google.gson.annotations.SerializedName

open class BaseResponse {
    /**
     * Filled from any of three JSON keys; stays 0 when none is present.
     */
    @SerializedName(value = "err_code", alternate = ["errCode", "code"])
    open var errCode: Int = 0

    @SerializedName(value = "message", alternate = ["msg"])
    open var message: String = ""

    override fun toString(): String {
        return "MnaBaseResponse(errCode=$errCode, message='$message')"
    }
}
