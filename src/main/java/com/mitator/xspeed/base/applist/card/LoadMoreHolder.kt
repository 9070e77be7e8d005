/*
 * Card holder whose view setup and data binding both do nothing, so its item shows only its
 * layout.
 */
package com.mitator.xspeed.base.applist.card

import android.content.Context
import android.view.View

import com.zallalia.android.lib.adapter.CardBaseHolder

import unnamed.CardItem

class LoadMoreHolder(itemView: View?, context: Context?) : CardBaseHolder(itemView, context) {

    override fun initData(g: CardItem?) {}

    override fun initView() {}

}
