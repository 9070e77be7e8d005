/*
 * Gson-mapped server response that extends BaseResponse and carries temporary credentials under
 * the "content" key, plus a trace id. The nested TempCredentials maps mixed-case JSON keys to
 * nullable fields, which stay null when a key is absent.
 */
package unnamed

import com.google.gson.annotations.SerializedName

class CredentialResponse : BaseResponse() {
    @SerializedName("content")
    var credentials: TempCredentials? = null

    @SerializedName("trace_id")
    var traceId: String? = null

    class TempCredentials {
        /** 临时密钥 */
        @SerializedName("TmpSecretKey")
        var secretKey: String? = null

        /** 临时 SecretID */
        @SerializedName("TmpSecretID")
        var secretId: String? = null

        /** 临时访问密钥的 TOKEN */
        @SerializedName("SessionToken")
        var sessionToken: String? = null

        /** 临时密钥的失效时间 */
        @SerializedName("ExpiredTime")
        var expiredTime: Long? = null

        /**
         * Expiry as a string, separate from the numeric ExpiredTime. The two are read
         * independently and either may be missing.
         */
        @SerializedName("Expiration")
        var expiration: String? = null

        @SerializedName("StartTime")
        var startTime: Long? = null

        /** 地域 */
        @SerializedName("region")
        var region: String? = null

        /**
         * These keys are lowercase, unlike the capitalised credential keys above. The JSON names
         * must match exactly.
         */
        @SerializedName("path")
        var path: String? = null

        @SerializedName("bucket")
        var bucket: String? = null

        @SerializedName("RequestId")
        var requestId: String? = null
    }
}
