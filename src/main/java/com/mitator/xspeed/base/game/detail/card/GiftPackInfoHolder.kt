/*
 * Binds a GiftPackCard to a card row that shows an icon, a title and an optional description.
 * initView looks up the three views. initData only writes through them with safe calls, so nothing
 * is shown unless initView ran first.
 */
package com.mitator.xspeed.base.game.detail.card

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zallalia.android.lib.adapter.CardBaseHolder
import com.mitator.xspeed.base.game.detail.GameDetailResources
import unnamed.CardItem
import unnamed.GiftPackCard
import unnamed.ImageLoader

class GiftPackInfoHolder(itemView: View?, mContext: Context?) :
    CardBaseHolder(itemView, mContext) {

    private var giftPackIcon: ImageView? = null

    private var giftPackTitle: TextView? = null

    private var giftPackDesc: TextView? = null

    override fun initData(item: CardItem) {
        // Any CardItem that is not a GiftPackCard throws ClassCastException here.
        item as GiftPackCard
        // packTitle is the image source handed to ImageLoader. When it is null, the icon keeps
        // whatever it showed before.
        item.packTitle?.let {
            giftPackIcon?.let { icon ->
                ImageLoader.loadImage(icon, it)
            }
        }

        giftPackTitle?.text = item.packContent ?: ""

        // A null or empty packId hides the description; otherwise packId becomes its text.
        if (TextUtils.isEmpty(item.packId)) {
            giftPackDesc?.visibility = View.GONE
        } else {
            giftPackDesc?.visibility = View.VISIBLE

            giftPackDesc?.text = item.packId ?: ""
        }
    }

    override fun initView() {
        giftPackIcon = getView(GameDetailResources.id.gift_pack_icon) as ImageView?
        giftPackTitle = getView(GameDetailResources.id.gift_pack_title) as TextView?
        giftPackDesc = getView(GameDetailResources.id.gift_pack_desc) as TextView?
    }
}
