/*
 * Lists the Mine page entries, each pairing a name string resource with an icon resource.
 */
package com.mitator.xspeed.base.tab.mine

import unnamed.MineEntryData

/**
 * 我的入口数据，包含入口名字和图标
 */

object MineEntries {
    /**
     * Four entries kept in a mutable list on a singleton object, so any change to it is seen by
     * every reader.
     */
    val entries = arrayListOf(
        MineEntryData(
            nameResId = R.string.mine_entry_recharge_center,
            iconResId = R.mipmap.ic_mine_recharge_center
        ),
        MineEntryData(
            nameResId = R.string.mine_entry_user_center,
            iconResId = R.mipmap.ic_mine_user_center
        ),
        MineEntryData(
            nameResId = R.string.mine_entry_my_privilege,
            iconResId = R.mipmap.ic_mine_privilege
        ),
        MineEntryData(
            nameResId = R.string.mine_entry_knowledge_base,
            iconResId = R.mipmap.ic_mine_knowledge_base
        )
    )
}
