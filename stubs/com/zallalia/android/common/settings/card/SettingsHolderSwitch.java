// Stands in for the renamed private framework's switch setting card holder (com.zallalia.android.common.settings.card.SettingsHolderSwitch).
package com.zallalia.android.common.settings.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zallalia.android.lib.adapter.CardBaseHolder;

import unnamed.CardItem;

/**
 * Binds a SwitchCardItem card (card_setting_switch): title with subtitle and detail; a compound
 * button in the layout shows and changes the switch (checkedChangeListener); the card is hidden
 * when not visible, greyed when not enabled, and tapping it runs clickListener.
 */
public class SettingsHolderSwitch extends CardBaseHolder {

    private TextView titleView;
    private CompoundButton switchView;

    public SettingsHolderSwitch(View itemView, Context context) {
        super(itemView, context);
    }

    @Override
    public void initView() {
        titleView = SettingsHolderGo.findTextView(itemView);
        switchView = findSwitch(itemView);
    }

    private static CompoundButton findSwitch(View view) {
        if (view instanceof CompoundButton) {
            return (CompoundButton) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                CompoundButton found = findSwitch(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public void initData(CardItem item) {
        if (item == null) {
            return;
        }
        itemView.setVisibility(SettingsCardFields.bool(item, "visible", true) ? View.VISIBLE : View.GONE);
        boolean enabled = SettingsCardFields.bool(item, "enabled", true);
        itemView.setEnabled(enabled);
        itemView.setAlpha(enabled ? 1f : 0.5f);
        if (titleView != null) {
            StringBuilder text = new StringBuilder(SettingsCardFields.string(item, "title"));
            String subtitle = SettingsCardFields.string(item, "subtitle");
            if (!TextUtils.isEmpty(subtitle)) {
                text.append('\n').append(subtitle);
            }
            String detail = SettingsCardFields.string(item, "detail");
            if (!TextUtils.isEmpty(detail)) {
                text.append('\n').append(detail);
            }
            titleView.setText(text);
        }
        if (switchView != null) {
            Object listener = SettingsCardFields.get(item, "checkedChangeListener");
            switchView.setOnCheckedChangeListener(null);
            switchView.setEnabled(enabled && SettingsCardFields.bool(item, "checkable", true));
            if (listener instanceof CompoundButton.OnCheckedChangeListener) {
                switchView.setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener) listener);
            }
        }
        Object click = SettingsCardFields.get(item, "clickListener");
        itemView.setOnClickListener(click instanceof View.OnClickListener ? (View.OnClickListener) click : null);
    }
}
