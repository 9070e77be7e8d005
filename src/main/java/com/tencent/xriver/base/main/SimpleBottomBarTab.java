/*
 * Builds one bottom-bar tab from the common_tab_simple layout: an icon, a title and a tips badge,
 * which the base tab reaches through the getters. The title's string resource id is kept so
 * updateTabText can load the text again from the application context after a change. setSelected
 * switches the icon and title between full and half opacity and between the selected and
 * unselected theme colours.
 */
package com.tencent.xriver.base.main;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.zallalia.android.framework.ZixieContext;
import com.zallalia.android.lib.ui.bottom.bar.BaseBottomBarTab;
import com.zallalia.android.lib.ui.custom.view.background.TextViewWithBackground;

import unnamed.ThemeColors;

class SimpleBottomBarTab extends BaseBottomBarTab {
    protected ImageView iconView;
    protected TextView titleView;

    protected TextViewWithBackground tipsView;
    private int titleResId;

    /**
     * Short form with no attribute set and default style 0.
     */
    public SimpleBottomBarTab(Context context, @DrawableRes int iconId, int title) {
        this(context, null, 0, iconId, title);
    }

    /**
     * The base class receives the title already resolved through this context; titleResId is kept
     * so the text can be loaded again later. The view fields stay null until initView has run.
     */
    public SimpleBottomBarTab(Context context, AttributeSet attributeSet, int defStyleAttr, @DrawableRes int iconId, int titleResId) {
        super(context, attributeSet, defStyleAttr, iconId, context.getString(titleResId));
        this.titleResId = titleResId;
        initView(context);
    }

    @Override
    protected ImageView getIconView() {
        return iconView;
    }

    @Override
    protected int getLayoutID() {
        return AppResources.layout.common_tab_simple;
    }

    @Override
    protected TextViewWithBackground getTipsView() {
        return tipsView;
    }

    @Override
    protected TextView getTitleView() {
        return titleView;
    }

    /**
     * Looks up all three views by id inside this tab's own view tree.
     */
    @Override
    protected void initView(Context context) {
        iconView = ((ImageView) findViewById(AppResources.id.tab_icon));
        titleView = ((TextView) findViewById(AppResources.id.tab_title));
        tipsView = ((TextViewWithBackground) findViewById(AppResources.id.tab_tips));
    }

    /**
     * Selected shows the icon untinted at alpha 1.0 with the title in the selected colour.
     * Unselected sets both to alpha 0.5, tints the icon and colours the title with the unselected
     * theme colour. ThemeColors returns a boxed colour, hence intValue().
     */
    @Override
    public void setSelected(boolean isSelected) {
        super.setSelected(isSelected);
        if (isSelected) {
            this.iconView.setAlpha(1.0f);
            this.iconView.setColorFilter(null);
            this.titleView.setAlpha(1.0f);
            this.titleView.setTextColor(ThemeColors.INSTANCE.getColor(AppResources.color.com_zallalia_tab_selected).intValue());
        } else {
            this.iconView.setAlpha(0.5f);
            this.iconView.setColorFilter(ThemeColors.INSTANCE.getColor(AppResources.color.com_zallalia_tab_unselect).intValue());
            this.titleView.setAlpha(0.5f);
            this.titleView.setTextColor(ThemeColors.INSTANCE.getColor(AppResources.color.com_zallalia_tab_unselect).intValue());
        }
    }

    /**
     * Loads the title again from the stored resource id; does nothing while the title view is
     * null.
     */
    public void updateTabText() {
        if (getTitleView() != null) {
            getTitleView().setText(ZixieContext.INSTANCE.getApplicationContext().getString(titleResId));
        }
    }
}
