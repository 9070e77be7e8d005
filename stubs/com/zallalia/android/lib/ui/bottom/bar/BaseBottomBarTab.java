// Stands in for the renamed private framework's bottom-bar tab view (com.zallalia.android.lib.ui.bottom.bar.BaseBottomBarTab).
package com.zallalia.android.lib.ui.bottom.bar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.zallalia.android.lib.ui.custom.view.background.TextViewWithBackground;

/**
 * One tab of a bottom bar: inflates getLayoutID() into itself; the subclass finds its icon,
 * title and tips views in initView; the tab's icon and title go into them once it is attached.
 */
public abstract class BaseBottomBarTab extends FrameLayout {

    private final int iconId;
    private final String title;

    public BaseBottomBarTab(Context context, AttributeSet attributeSet, int defStyleAttr, @DrawableRes int iconId, String title) {
        super(context, attributeSet, defStyleAttr);
        this.iconId = iconId;
        this.title = title;
        LayoutInflater.from(context).inflate(getLayoutID(), this, true);
    }

    protected abstract int getLayoutID();

    protected abstract void initView(Context context);

    protected abstract ImageView getIconView();

    protected abstract TextView getTitleView();

    protected abstract TextViewWithBackground getTipsView();

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ImageView icon = getIconView();
        if (icon != null && iconId != 0) {
            icon.setImageResource(iconId);
        }
        TextView titleView = getTitleView();
        if (titleView != null && titleView.getText().length() == 0) {
            titleView.setText(title);
        }
    }
}
