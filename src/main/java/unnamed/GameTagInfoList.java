/*
 * Mutable holder that pairs a tab id with its list of game tags and a label flag read through
 * isNeedShowLabel.
 */
package unnamed;

import java.util.List;

public class GameTagInfoList {
    /**
     * Stays null until setGameTagList is called, and the getter returns the stored list itself.
     */
    private List<GameTagEntity> gameTagList;
    private int tabId;
    /**
     * Defaults to true, so labels show unless a caller turns them off.
     */
    private boolean needShowLabel = true ;

    public List<GameTagEntity> getGameTagList() {
        return this.gameTagList;
    }

    public int getTabId() {
        return this.tabId;
    }

    public boolean isNeedShowLabel() {
        return this.needShowLabel;
    }

    public void setGameTagList(List<GameTagEntity> gameTagList) {
        this.gameTagList = gameTagList;
    }

    public void setNeedShowLabel(boolean needShowLabel) {
        this.needShowLabel = needShowLabel;
    }

    public void setTabId(int tabId) {
        this.tabId = tabId;
    }

    @Override
    public String toString() {
        return "GameTagInfoList{tabId=" + this.tabId + "isNeedShowLabel=" + this.needShowLabel + "gameTagList=" + this.gameTagList + "}";
    }
}
