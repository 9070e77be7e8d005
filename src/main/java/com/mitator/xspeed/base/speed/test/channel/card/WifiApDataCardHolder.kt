/*
 * Binds one access point row. For an ApCardItem with apInfo, it writes the channel number, channel
 * name, MAC address, signal and frequency into their text views, then colors those texts and the
 * row background by whether the entry is the current one.
 */
package com.mitator.xspeed.base.speed.test.channel.card

import android.content.Context
import android.graphics.Color
import android.view.View
import com.zallalia.android.lib.adapter.CardBaseHolder
import com.mitator.xspeed.base.speed.test.AppResources
import unnamed.CardItem
import unnamed.ApCardItem

class WifiApDataCardHolder(view: View, context: Context) : CardBaseHolder(view, context) {
    override fun initView() {}
    override fun initData(cardItem: CardItem?) {
        // A null item, another kind of item, or a missing apInfo returns before any setter runs,
        // so the views keep whatever they showed before.
        if (cardItem !is ApCardItem) {
            return
        }
        val cardConfig = cardItem.apInfo ?: return
        val cardChannelNum = cardConfig.channelNum.toString()
        setText(AppResources.IdRes.card_text_channelNum, cardChannelNum)
        val cardChannelName = cardConfig.channelName
        setText(AppResources.IdRes.card_text_channelName, cardChannelName)
        val cardMacAddress = cardConfig.macAddress
        setText(AppResources.IdRes.card_text_macAddress, cardMacAddress)
        val cardSignal = cardConfig.signal.toString()
        setText(AppResources.IdRes.card_text_signal, cardSignal)
        val cardFrequency = cardConfig.frequency.toString()
        setText(AppResources.IdRes.card_text_frequency, cardFrequency)
        // The currently connected access point is highlighted
        val colorString = if (cardConfig.isCurrent) {
            "#19E5D9"
        } else {
            "#C5D1E3"
        }

        val color = Color.parseColor(colorString)
        setTextColor(AppResources.IdRes.card_text_channelNum, color)
        setTextColor(AppResources.IdRes.card_text_channelName, color)
        setTextColor(AppResources.IdRes.card_text_macAddress, color)
        setTextColor(AppResources.IdRes.card_text_signal, color)
        setTextColor(AppResources.IdRes.card_text_frequency, color)
        // The tag view is hidden in both cases, so the current entry is marked only by color.
        setVisible(AppResources.IdRes.card_id_currentTag, false)
        // The background is the highlight color with an alpha byte in front. Other entries get 0,
        // which is fully transparent.
        setBackgroundColor(
            AppResources.IdRes.root_layout, if (cardConfig.isCurrent) Color.parseColor("#1A19E5D9") else 0
        )
    }
}
