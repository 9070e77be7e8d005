/*
 * Card data for a settings row. The card base class gets a layout id and a holder class from here,
 * while the row's text, icons, listeners and display flags live in public fields that callers set
 * after construction.
 */
package unnamed;

import android.view.View;

import com.zallalia.android.common.settings.card.SettingsHolderGo;
import com.zallalia.android.lib.adapter.CardBaseHolder;

public class SettingsGoData extends CardItem {
    public View.OnClickListener headerListener = null;
    public View.OnClickListener headerTipsListener = null;
    public String itemText = "";
    public String itemIconUrl = "";
    /**
     * Nothing in this class reads these, so they keep their -1 or null starting values until a
     * caller sets them.
     */
    public int itemIconRes = -1;
    public Integer itemBadgeRes = null;
    public boolean itemClickable = true;
    public int itemIsNew = -1;
    public boolean showDivider = true;

    public boolean showDriver = false;
    public boolean headerTextBold = false;
    public String tipsText = "";

    /**
     * Only itemText is set here, and every other field keeps its declared default.
     */
    public SettingsGoData(String itemText) {
        this.itemText = itemText;
    }

    @Override
    public int getLayoutId() {
        // Returns the card_setting_go layout resource, and getViewHolderClass pairs it with
        // SettingsHolderGo.
        return com.zallalia.android.common.about.a.k.card_setting_go;
    }

    @Override
    public Class<? extends CardBaseHolder> getViewHolderClass() {
        return SettingsHolderGo.class;
    }

    @Override
    public String toString() {
        // Prints only some of the fields, and the listeners appear through their own toString.
        return "SettingsData{mHeaderListener=" + this.headerListener + ", mHeaderTipsListener=" + this.headerTipsListener + ", mItemText='" + this.itemText + '\'' + ", mItemIconURL='" + this.itemIconUrl + '\'' + ", mItemIconRes=" + this.itemIconRes + ", mItemIsNew=" + this.itemIsNew + ", mShowDriver=" + this.showDriver + ", mHeaderTextBold=" + this.headerTextBold + ", mTipsText='" + this.tipsText + '\'' + '}';
    }
}
