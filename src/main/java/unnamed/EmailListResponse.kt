/*
 * Models the JSON reply of an email list request as Gson reads it. The response adds one data
 * object to BaseResponse, and that object holds a next string and a list of email detail records.
 * Every property is nullable and starts null, so a key missing from the JSON leaves its property
 * null and callers must check before use. The toString overrides only build log text and play no
 * part in parsing.
 */
package unnamed

import com.google.gson.annotations.SerializedName

class EmailListResponse : BaseResponse() {
    /**
     * Null when the reply has no data key or the key holds JSON null.
     */
    @SerializedName("data")
    var data: EmailListData? = null

    override fun toString(): String {
        return "EmailListRsp(data=$data)"
    }

    class EmailListData {
        @SerializedName("next")
        var next: String? = null

        @SerializedName("emailDetailList")
        var emailDetailList: List<EmailDetail>? = null

        override fun toString(): String {
            return "DataBean(next=$next, emailDetailList=$emailDetailList)"
        }

        /**
         * Equals and hashCode compare all eighteen constructor properties because this is a data
         * class. Gson binds by the SerializedName keys, so the JSON key emailID fills emailId. The
         * time fields expTime, cTime and uTime stay raw strings and are not parsed.
         */
        data class EmailDetail(
            @SerializedName("emailID")
            val emailId: Long? = null,

            @SerializedName("sceneType")
            val sceneType: String? = null,

            @SerializedName("emailType")
            val emailType: String? = null,

            @SerializedName("title")
            val title: String? = null,

            @SerializedName("icon")
            val icon: String? = null,

            @SerializedName("description")
            val description: String? = null,

            @SerializedName("imgUrl")
            val imgUrl: String? = null,

            @SerializedName("jumpUrl")
            val jumpUrl: String? = null,

            @SerializedName("canDelete")
            val canDelete: Int? = null,

            @SerializedName("isRead")
            val isRead: Int? = null,

            @SerializedName("dotType")
            val dotType: Int? = null,

            @SerializedName("source")
            val source: Int? = null,

            @SerializedName("expTime")
            val expTime: String? = null,

            @SerializedName("cTime")
            val cTime: String? = null,

            @SerializedName("uTime")
            val uTime: String? = null,

            @SerializedName("actionId")
            val actionId: String? = null,

            @SerializedName("priority")
            val priority: String? = null,

            @SerializedName("jumpType")
            val jumpType: Int? = null
        ) {
            /**
             * Replaces the generated data class text so the log labels the id with its JSON key,
             * emailID, instead of the property name.
             */
            override fun toString(): String {
                return "EmailDetailListBean(emailID=$emailId, sceneType=$sceneType, emailType=$emailType, title=$title" +
                    ", icon=$icon, description=$description, imgUrl=$imgUrl, jumpUrl=$jumpUrl, canDelete=$canDelete" +
                    ", isRead=$isRead, dotType=$dotType, source=$source, expTime=$expTime, cTime=$cTime" +
                    ", uTime=$uTime, actionId=$actionId)"
            }
        }
    }
}
