/*
 * Holds one region choice of the region dialog as a card item, with plain getters and setters for
 * the holder to read.
 */
package unnamed;

import com.mitator.xspeed.base.applist.card.GameRegionHolder;
import com.zallalia.android.lib.adapter.CardBaseHolder;

/**
 * 游戏地区选择弹窗中的一个地区：regionKey 为游戏配置里的地区键，regionName 为显示名，
 * isSelected 为当前选中。由 GameRegionHolder 绘制成一个地区按钮。
 */
public class GameRegionItem extends CardItem {
    /**
     * No default, so the key stays null until set, while the name starts empty.
     */
    private String regionKey;
    private String regionName = "";
    private boolean isSelected = false;

    public String getRegionKey() {
        return regionKey;
    }

    public void setRegionKey(String regionKey) {
        this.regionKey = regionKey;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * These two overrides tie the item to its layout and to GameRegionHolder.
     */
    @Override
    public int getLayoutId() {
        return R.layout.card_game_region_item;
    }

    @Override
    public Class<? extends CardBaseHolder> getHolderClass() {
        return GameRegionHolder.class;
    }
}
