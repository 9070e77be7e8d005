package com.mitator.xspeed.base.tab.games.banner;

import com.zallalia.android.lib.adapter.CardBaseHolder;

import unnamed.CardItem;

/**
 * A card of the games tab that names its layout with a() and its holder with d().
 */
public abstract class BaseDownloadInfoData extends CardItem {
    public abstract int a();

    public abstract Class<? extends CardBaseHolder> d();

    @Override
    public int getLayoutRes() {
        return a();
    }

    @Override
    public Class<? extends CardBaseHolder> getViewHolderClass() {
        return d();
    }
}
