/*
 * Holder class for banner cards: it passes the item view and context to CardBaseHolder and adds no
 * view lookups or item binding of its own.
 */
package com.mitator.xspeed.base.tab.games.banner;

import android.content.Context;
import android.view.View;

import com.zallalia.android.lib.adapter.CardBaseHolder;

import unnamed.CardItem;

public class BannerInfoHolder extends CardBaseHolder {

    public BannerInfoHolder(View itemView, Context context) {
        super(itemView, context);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(CardItem item) {

    }


}
