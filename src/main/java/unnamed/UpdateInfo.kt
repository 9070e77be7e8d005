package unnamed

import com.google.gson.annotations.SerializedName

/**
 * The app update the cloud offers ("appUpdateInfo"): the newest version, where to get it, what is
 * new, and the oldest version that may still be used (forceVersionCode).
 * updateType is worked out on the device: UPDATE_TYPE_NONE (already the newest),
 * UPDATE_TYPE_NEW (a newer version may be installed) or UPDATE_TYPE_FORCE (this version is older
 * than forceVersionCode and must be updated).
 */
class UpdateInfo {
    @SerializedName("newVersionName")
    var newVersionName: String = ""

    @SerializedName("newVersionCode")
    var newVersionCode: Long = 0

    @SerializedName("newVersionURL")
    var newVersionURL: String = ""

    @SerializedName("newVersionMD5")
    var newVersionMD5: String = ""

    @SerializedName("newVersionTitle")
    var newVersionTitle: String = ""

    @SerializedName("newVersionInfo")
    var newVersionInfo: String = ""

    @SerializedName("forceVersionCode")
    var forceVersionCode: Long = 0

    var updateType: Int = UPDATE_TYPE_NONE

    companion object {
        const val UPDATE_TYPE_NONE = 0
        const val UPDATE_TYPE_NEW = 1
        const val UPDATE_TYPE_FORCE = 2
    }

    override fun toString(): String {
        return "UpdateInfo(newVersionName=$newVersionName, newVersionCode=$newVersionCode, " +
                "forceVersionCode=$forceVersionCode, updateType=$updateType, newVersionURL=$newVersionURL)"
    }
}
