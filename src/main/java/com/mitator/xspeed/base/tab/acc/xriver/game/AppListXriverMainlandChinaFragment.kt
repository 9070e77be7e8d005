/*
 * Mainland China variant of the Xriver app list, which gives the base fragment an
 * AccGameListViewModel built with 0.
 */
package com.mitator.xspeed.base.tab.acc.xriver.game

import com.mitator.xspeed.base.tab.acc.xriver.game.acclist.AccGameListViewModel
import com.mitator.xspeed.base.tab.acc.xriver.game.acclist.AppListXriverFragment

class AppListXriverMainlandChinaFragment : AppListXriverFragment() {
    override fun createViewModel(): AccGameListViewModel {
        return AccGameListViewModel(0)
    }
}
