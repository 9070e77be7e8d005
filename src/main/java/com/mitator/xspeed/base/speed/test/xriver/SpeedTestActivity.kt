/*
 * Shows the speed test screen: after the base setup it sets a layout holding a toolbar container
 * and a content container, then loads a titled ToolBarFragment into the first and a
 * SpeedTestRootFragment into the second.
 */
package com.mitator.xspeed.base.speed.test.xriver

import android.os.Bundle
import com.zallalia.android.lib.router.annotation.Module
import com.mitator.xspeed.base.speed.test.AppResources
import com.mitator.xspeed.base.speed.test.SpeedTestRootFragment
import com.mitator.xspeed.core.MnaBaseActivity
import com.mitator.xspeed.fragment.ToolBarFragment

/**
 * 测速界面
 */
@Module("speedTest")
class SpeedTestActivity : MnaBaseActivity() {

    override fun getStatusBarColor(): Int {
        return 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before the fragments are loaded so that both container ids exist.
        super.setContentView(AppResources.layout.activity_fragment_content)
        val toolbarFragment = ToolBarFragment.newInstance("游戏测速")
        loadRootFragment(AppResources.id.fragment_toolbar, toolbarFragment)
        var fragment = SpeedTestRootFragment()
        loadRootFragment(AppResources.id.fragment_content, fragment)
    }
}
