/*
 * Supplies the settings screen's card list and lets callers change a row's badge or tips. B builds
 * a bold debug title, a log row and a language row that opens the "lan" route, then hands the list
 * to D. updateItemBadge maps a key to a position with C and delegates to updateItem, which writes
 * the values onto the row's data and refreshes its holder when one is found.
 */
package com.mitator.xspeed.base.tab.mine

import android.view.View
import com.zallalia.android.lib.adapter.CardBaseHolder
import com.mitator.xspeed.core.MnaContext
import com.mitator.xspeed.router.RouterHelper
import unnamed.CardItem
import unnamed.GameLogger
import unnamed.SettingsDataFactory
import unnamed.SettingsGoData

/**
 * 设置界面Fragment
 * 继承自通用SettingsFragment
 */
open class SettingsFragment : com.zallalia.android.common.settings.SettingsFragment() {

    override fun B(processLast: Boolean): ArrayList<CardItem> {
        val data = ArrayList<CardItem>()

        data.add(
            SettingsDataFactory.createTitleItem(MnaContext.getStringById(R.string.settings_debug_title)).apply {
                headerTextBold = true
            }
        )

        data.add(createLogItem())

        data.add(SettingsGoData(MnaContext.getStringById(R.string.settings_language_title)).apply{
            itemIconRes = R.drawable.icon_android
            showDriver = true
            showDivider = true
            headerListener = View.OnClickListener {
                RouterHelper.openPageByRouter("lan")
            }
        })

        D(data, processLast)
        return data
    }

    /**
     * 更新指定设置项的角标
     *
     * @param key 设置项的key
     * @param badge 角标数字，大于0时显示角标，否则移除角标
     */
    open fun updateItemBadge(key: String?, badge: Int) {
        // A badge of 3 is stored as itemIsNew 3, while 0 or any negative badge becomes -1; tips
        // are always cleared to an empty string.
        val pos = C(key)
        if (badge > 0) {
            updateItem(pos, badge, "")
        } else {
            updateItem(pos, -1, "")
        }
    }

    /**
     * 创建日志设置项
     *
     * @return 日志设置项数据对象
     */
    fun createLogItem(): SettingsGoData {
        return SettingsGoData(MnaContext.getStringById(R.string.settings_log_title)).apply {
            itemIconRes = R.drawable.icon_feedback
            headerTextBold = true
            headerListener = View.OnClickListener {
                // Tapping this item opens the test-log page with test logging off.
                GameLogger.setTestLogEnabled(false)
            }
        }
    }

    /**
     * 更新指定设置项的徽章
     *
     * @param itemPostion 设置项的位置
     * @param isnew 是否显示为新项目的标记，-1表示不显示
     * @param tips 设置项的提示文本
     */
    open fun updateItem(itemPostion: Int, isnew: Int, tips: String) {
        // Negative positions are skipped, and rows whose data is not SettingsGoData are left
        // unchanged.
        if (itemPostion >= 0) {
            val data: Any? = mAdapter.data[itemPostion]
            if (data is SettingsGoData) {
                data.tipsText = tips
                data.itemIsNew = isnew

                // The data is updated first; the holder is then re-bound only if the lookup
                // returns a CardBaseHolder, otherwise nothing is redrawn here.
                val iHolder = m()?.findViewHolderForAdapterPosition(itemPostion)
                if (iHolder is CardBaseHolder) {
                    (iHolder as CardBaseHolder).initData(data)
                }
            }
        }
    }

    override fun initView(rootView: View) {
        super.initView(rootView)
    }
}
