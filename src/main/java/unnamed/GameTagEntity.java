/*
 * Holds one game tag: its name, its index and the list of app entries filed under it, all exposed
 * through plain getters and setters.
 */
package unnamed;

import com.mitator.xspeed.base.applist.data.AccAppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏标签实体信息，每一个标签有index、标签名称
 */
public class GameTagEntity {
    /**
     * 标签名称
     */
    private String labelName = "";
    /**
     * 标签索引
     */
    private int labelIndex;
    /**
     * app列表信息
     */
    private List<AccAppInfo> appInfos = new ArrayList<>();

    /**
     * Returns the stored list itself, so callers that add to it change this tag; after a setter
     * call it is whatever list was passed in.
     */
    public List<AccAppInfo> getAppInfos() {
        return appInfos;
    }

    public int getLabelIndex() {
        return labelIndex;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setAppInfos(List<AccAppInfo> appInfos) {
        this.appInfos = appInfos;
    }

    public void setLabelIndex(int labelIndex) {
        this.labelIndex = labelIndex;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    @Override
    public String toString() {
        return "GameTagEntity{" +
                "labelName='" + labelName + '\'' +
                "labelIndex=" + labelIndex +
                "appInfos=" + appInfos +
                '}';
    }
}
