// Stands in for the renamed private framework's card list holder (com.zallalia.android.lib.adapter.CardBaseHolder), on BRVAH's BaseViewHolder.
package com.zallalia.android.lib.adapter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

import unnamed.CardItem;

/**
 * Binds one kind of card: CardBaseAdapter makes it with (item view, context), calls initView once,
 * then initData with each card it shows.
 */
public class CardBaseHolder extends BaseViewHolder {

    private final Context context;

    public CardBaseHolder(View itemView, Context context) {
        super(itemView);
        this.context = context != null ? context : itemView.getContext();
    }

    public Context getContext() {
        return context;
    }

    /** Finds the views of the card; called once after the holder is made. */
    public void initView() {
    }

    /** Shows item in the card. */
    public void initData(CardItem item) {
    }
}
