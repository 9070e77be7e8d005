package unnamed

import com.google.gson.annotations.SerializedName
import com.mitator.xspeed.data.user.vip.DialogBean

/**
 * One member guide activity: its id, its type ("mp": the server sends the VIP gift once the app
 * confirms it) and the dialog that presents it.
 */
class MemberActivityInfo {
    @SerializedName("activity_id")
    var activityId: String = ""

    @SerializedName("type")
    var type: String = ""

    @SerializedName("dialog")
    var dialog: DialogBean? = null

    /**
     * Shows the activity's dialog; its buttons lead to the VIP page as any guide dialog does.
     */
    fun showBuyVipGuideDialog(type: Int, action: String, sceneID: String, callback: ActionCallback?) {
        unnamed.showBuyVipGuideDialog(dialog, type, action, sceneID, callback)
    }

    override fun toString(): String {
        return "MemberActivityInfo(activityId=$activityId, type=$type, dialog=$dialog)"
    }
}
