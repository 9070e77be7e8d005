// Stands in for the renamed private framework's "go to" setting card holder (com.zallalia.android.common.settings.card.SettingsHolderGo).
package com.zallalia.android.common.settings.card;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zallalia.android.lib.adapter.CardBaseHolder;

import unnamed.CardItem;

/**
 * Binds a SettingsGoData card (card_setting_go): its text (bold when headerTextBold) with the tips
 * text after it, its icon (itemIconRes) at the start, a "new" mark when itemIsNew > 0; tapping the
 * card runs headerListener when itemClickable.
 */
public class SettingsHolderGo extends CardBaseHolder {

    private TextView titleView;

    public SettingsHolderGo(View itemView, Context context) {
        super(itemView, context);
    }

    @Override
    public void initView() {
        titleView = findTextView(itemView);
    }

    static TextView findTextView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findTextView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public void initData(CardItem item) {
        if (titleView == null || item == null) {
            return;
        }
        StringBuilder text = new StringBuilder(SettingsCardFields.string(item, "itemText"));
        String tips = SettingsCardFields.string(item, "tipsText");
        if (!TextUtils.isEmpty(tips)) {
            text.append("  ").append(tips);
        }
        if (SettingsCardFields.integer(item, "itemIsNew", -1) > 0) {
            text.append("  \u25CF");
        }
        titleView.setText(text);
        titleView.setTypeface(null, SettingsCardFields.bool(item, "headerTextBold", false) ? Typeface.BOLD : Typeface.NORMAL);
        int icon = SettingsCardFields.integer(item, "itemIconRes", -1);
        titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(icon > 0 ? icon : 0, 0, 0, 0);
        Object listener = SettingsCardFields.get(item, "headerListener");
        boolean clickable = SettingsCardFields.bool(item, "itemClickable", true);
        if (clickable && listener instanceof View.OnClickListener) {
            itemView.setOnClickListener((View.OnClickListener) listener);
        } else {
            itemView.setOnClickListener(null);
            itemView.setClickable(false);
        }
    }
}
