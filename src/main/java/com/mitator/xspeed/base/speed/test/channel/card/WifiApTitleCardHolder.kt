/*
 * Header row of the access point list. initView looks up and caches the four column text views,
 * and initData fills them with fixed labels from string resources, ignoring the card item it is
 * given. The getters and setters let other code read or swap the cached views, and whatever is
 * stored when initData runs gets labeled.
 */
package com.mitator.xspeed.base.speed.test.channel.card

import android.content.Context
import android.view.View
import android.widget.TextView
import com.zallalia.android.lib.adapter.CardBaseHolder
import com.mitator.xspeed.base.speed.test.AppResources
import unnamed.CardItem

class WifiApTitleCardHolder (view: View, context: Context) : CardBaseHolder(view, context) {
    /**
     * Each view field stays null until initView or a setter assigns it. initData skips null fields
     * through safe calls, so calling it before initView sets no text.
     */
    private var channelNumView: TextView? = null
    private var channelNameView: TextView? = null
    private var signalView: TextView? = null
    private var frequencyView: TextView? = null

    public fun getChannelNum() : TextView? {
        return channelNumView
    }

    public fun getChannelName() : TextView? {
        return channelNameView
    }

    public fun getSignal() : TextView? {
        return signalView
    }

    public fun getFrequency() : TextView? {
        return frequencyView
    }

    public fun setChannelNum(view: TextView?) {
        channelNumView = view
    }

    public fun setChannelName(view: TextView?) {
        channelNameView = view
    }

    public fun setSignal(view: TextView?) {
        signalView = view
    }

    public fun setFrequency(view: TextView?) {
        frequencyView = view
    }

    override fun initView() {
        // The casts are to a nullable TextView, so a missing id yields null, while a view of
        // another type throws.
        channelNumView = getView(AppResources.IdRes.card_text_channelNum) as TextView?
        channelNameView = getView(AppResources.IdRes.card_text_channelName) as TextView?
        signalView = getView(AppResources.IdRes.card_text_signal) as TextView?
        frequencyView = getView(AppResources.IdRes.card_text_frequency) as TextView?
    }

    override fun initData(cardItem: CardItem?) {
        channelNumView?.setText(context.getString(AppResources.StringRes2.tab_speedtest_subtab_channle_text))
        channelNameView?.setText(context.getString(AppResources.StringRes2.tab_speedtest_subtab_channle_name))
        signalView?.setText(
            context.getString(AppResources.StringRes2.tab_speedtest_subtab_channle_signal)
        )
        frequencyView?.setText(
            context.getString(AppResources.StringRes2.tab_speedtest_subtab_channle_frequency)
        )
    }

}
