/*
 * Loads the accelerated game list for a game type fixed at construction and writes it into the
 * shared list state.
 */
package com.mitator.xspeed.base.tab.acc.xriver.game.acclist

import com.mitator.xspeed.base.applist.api.AppListApiHelper
import com.mitator.xspeed.base.applist.data.GameDisplayManager
import com.mitator.xspeed.base.tab.games.viewmodel.AppListViewModel

class AccGameListViewModel(private val gameType: Int) : AppListViewModel() {
    override fun fetchAccDataList() {
        AppListApiHelper.requestAccTagContent(getGameType()) {
            // Both branches clear isAccRefreshing, and a null response leaves the current
            // accDataList as it was.
            if (it != null) {
                val dataList = it.data
                val accGameDataList =
                    GameDisplayManager.getAppInfoDataListFromGameListBean(dataList?.list)
                setState { copy(isAccRefreshing = false, accDataList = accGameDataList) }
            } else {
                setState { copy(isAccRefreshing = false) }
            }
        }
    }

    /**
     * The gameType given to the constructor is the value that fetchAccDataList requests.
     */
    override fun getGameType(): Int {
        return gameType
    }
}
