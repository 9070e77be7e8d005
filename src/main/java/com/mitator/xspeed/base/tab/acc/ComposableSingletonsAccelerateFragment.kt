/*
 * Holds one composable lambda that shows remaining experience VIP time, passing
 * judgeVipExpiredSoonReal's result divided by 1000 and cut to Int, so 90500 becomes 90.
 */
package com.mitator.xspeed.base.tab.acc

import androidx.compose.runtime.Composable
import com.mitator.xspeed.base.vip.VipManager
import com.mitator.xspeed.base.vip.ui.compose.ExperienceVipRemainingTime
import com.mitator.xspeed.core.user.MnaUser

object ComposableSingletonsAccelerateFragment {
    val `lambda-1`: @Composable () -> Unit = { ->
        ExperienceVipRemainingTime((VipManager.judgeVipExpiredSoonReal(MnaUser.instance.userInfo.vipInfo) / 1000).toInt())
    }
}
