/*
 * Finishes a self-info request once the user info update reports back. A result of 0 delivers
 * MnaUser.userInfo to the callback; any other result reports error -101.
 */
package unnamed

import com.mitator.xspeed.base.vip.PrivilegeManager
import com.mitator.xspeed.base.vip.VipManager
import com.mitator.xspeed.core.user.MnaUser
import com.mitator.xspeed.core.user.UserScoreCallback.ActionResponseListener
import com.mitator.xspeed.data.user.UserInfo

class SelfInfoCallback(
    private val callBack: AsyncCallback<UserInfo>?,
    private val checkVip: Boolean
) : ActionResponseListener {

    override fun onResult(result: Int) {
        if (result == 0) {
            callBack?.onSuccess(MnaUser.userInfo)
            // Runs after success has been delivered. The invalid/expired handling is triggered if
            // the eSportMode privilege cannot be used or the user is not a VIP (temp included).
            if (checkVip && (!PrivilegeManager.canUsePrivilege("eSportMode") || !MnaUser.userInfo.vipInfo.isVipWithTemp())) {
                VipManager.handleVipInvalidOrExpired()
            }
        } else {
            callBack?.onError(-101, "viceChannelError")
        }
    }
}
