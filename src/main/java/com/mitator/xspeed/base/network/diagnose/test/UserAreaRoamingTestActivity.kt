package com.mitator.xspeed.base.network.diagnose.test

import com.zallalia.android.common.compose.common.activity.CommonComposeActivity
import com.zallalia.android.lib.router.annotation.Module
import unnamed.ContentRender

@Module("userAreaRoamingTest")
class UserAreaRoamingTestActivity : CommonComposeActivity() {
    /**
     * A getter rather than a stored value, so every read builds a new RoamingContentRender.
     */
    override fun getActivityRootContentRender(): ContentRender =
        RoamingContentRender()
}
