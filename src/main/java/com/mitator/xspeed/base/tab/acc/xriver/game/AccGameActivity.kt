/*
 * Shows a toolbar fragment above an AccGameFragment, passes each game selection from
 * AccSwitchViewModel.gameSwitchData to that fragment, and sends activity results with request code
 * 0 to AccelerateManager.
 */
package com.mitator.xspeed.base.tab.acc.xriver.game

import android.content.Intent
import android.os.Bundle
import com.zallalia.android.lib.router.annotation.Module
import com.mitator.xspeed.acc.AccSwitchViewModel
import com.mitator.xspeed.base.acc.manager.AccelerateManager
import com.mitator.xspeed.base.tab.acc.game.AccGameFragment
import com.mitator.xspeed.core.MnaBaseActivity
import com.mitator.xspeed.fragment.ToolBarFragment
import unnamed.R

@Module("acc_game_activity")
class AccGameActivity : MnaBaseActivity() {

    override fun getStatusBarColor(): Int {
        return 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must contain the fragment_toolbar and fragment_content containers that the
        // two loads below fill.
        super.setContentView(R.layout.activity_fragment_content)

        loadRootFragment(R.id.fragment_toolbar, ToolBarFragment.newInstance(""))
        val contentFragment =AccGameFragment()
        loadRootFragment(R.id.fragment_content, contentFragment)
        // Observed with this activity as the owner, so updates go to the fragment created in this
        // onCreate.
        AccSwitchViewModel.gameSwitchData.observe(this){
            contentFragment.onAccGameSelected(it)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results with any other request code are passed only to the superclass.
        if (requestCode == 0) {
            AccelerateManager.onActivityResult(this, requestCode, resultCode, data)
        }
    }
}
