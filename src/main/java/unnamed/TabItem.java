/*
 * Describes one tab card: a title string resource, icon and text colour pairs for the normal and
 * selected looks, a width, and a selected flag, all held as plain fields with getters and setters.
 * Through getLayoutResId and getHolderClass it tells the card list to inflate card_speed_test_tab
 * and bind it with MnaTabCardHolder.
 */
package unnamed;

import androidx.annotation.StringRes;

import com.mitator.xspeed.base.ext.view.R;
import com.mitator.xspeed.base.ext.view.tab.MnaTabCardHolder;
import com.zallalia.android.lib.adapter.CardBaseHolder;

/**
 * 测速页顶部的一个标签，由 MnaTabCardHolder 展示
 */
public class TabItem extends CardItem {
    @StringRes
    private int titleRes;
    private int normalIconRes;
    private int selectedIconRes;
    private int normalTextColor;
    private int selectedTextColor;
    /** 标签宽度 (dp)，0 表示使用布局自身的宽度 */
    private int width;
    /**
     * Only stored; nothing in this class swaps icons or colours when it changes.
     */
    private boolean selected;

    public int getTitleRes() {
        return titleRes;
    }

    public void setTitleRes(int titleRes) {
        this.titleRes = titleRes;
    }

    public int getNormalIconRes() {
        return normalIconRes;
    }

    public void setNormalIconRes(int normalIconRes) {
        this.normalIconRes = normalIconRes;
    }

    public int getSelectedIconRes() {
        return selectedIconRes;
    }

    public void setSelectedIconRes(int selectedIconRes) {
        this.selectedIconRes = selectedIconRes;
    }

    public int getNormalTextColor() {
        return normalTextColor;
    }

    public void setNormalTextColor(int normalTextColor) {
        this.normalTextColor = normalTextColor;
    }

    public int getSelectedTextColor() {
        return selectedTextColor;
    }

    public void setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int getLayoutResId() {
        // The layout and holder are the same for every TabItem; a subclass must override both to
        // show a different card.
        return R.layout.card_speed_test_tab;
    }

    @Override
    public Class<? extends CardBaseHolder> getHolderClass() {
        return MnaTabCardHolder.class;
    }
}
