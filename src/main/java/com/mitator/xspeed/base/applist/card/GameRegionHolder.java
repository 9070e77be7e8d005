/*
 * Card view holder for one region chip: initView finds the single name view, and initData sets its
 * text, switches background and text colour on isSelected(), and hands the chip's click to the
 * base holder through addOnClickListener.
 */
package com.mitator.xspeed.base.applist.card;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zallalia.android.lib.adapter.CardBaseHolder;

import unnamed.CardItem;
import unnamed.R;
import unnamed.GameRegionItem;

public class GameRegionHolder extends CardBaseHolder {
    private TextView regionName;
    @Override
    public void initData(CardItem data1) {
        final GameRegionItem item = (GameRegionItem) data1;
        regionName.setText(item.getRegionName());
        // The holder keeps no selection state of its own; it only reflects isSelected() from the
        // bound item.
        regionName.setBackground(ContextCompat.getDrawable(getContext(), item.isSelected() ? R.drawable.region_select_bg : R.drawable.region_unselect_bg));
        regionName.setTextColor(ContextCompat.getColor(getContext(), item.isSelected() ? R.color.white : R.color.region_unselect_color));
        addOnClickListener(R.id.region_name);
    }

    @Override
    public void initView() {
        regionName = (TextView) getView(R.id.region_name);
    }

    public GameRegionHolder(View v, Context context) {
        super(v, context);
    }
}
