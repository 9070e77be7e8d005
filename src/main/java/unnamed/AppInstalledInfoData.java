/*
 * Holds the row data for an installed-app list card: getLayoutId and getHolderClass name the
 * layout resource and the CardBaseHolder subclass for this card. The fields carry marquee text and
 * its jump URL, a scene id, an accelerated flag, a position, promote entries, a voice avatar URL
 * and a game-helper flag. All but promoteEntries start as an empty string, false or 0, so their
 * getters return those values until a setter runs.
 */
package unnamed;

import com.zallalia.android.lib.adapter.CardBaseHolder;
import com.mitator.xspeed.base.applist.card.AppInstalledInfoHolder;

import java.util.List;

public class AppInstalledInfoData extends AppInfoData {
    private String marqueeContent = "";
    private String marqueeJumpUrl = "";
    private String sceneId = "";
    private boolean accelerated = false;
    private int position2 = 0;
    /**
     * Starts null, unlike the other fields, and setPromoteEntries stores the caller's list
     * reference as is, so later changes to that list show through getPromoteEntries.
     */
    private List<PortalItem>promoteEntries;
    private String voiceItemAvatarUrl = "";
    private boolean supportGameHelper = false;


    @Override
    public int getLayoutId() {
        return AppResourceIds.layout.card_app_installed_list_info;
    }

    @Override
    public Class<? extends CardBaseHolder> getHolderClass() {
        return AppInstalledInfoHolder.class;
    }

    public boolean isAccelerated() {
        return this.accelerated;
    }

    public String getMarqueeContent() {
        return this.marqueeContent;
    }

    public String getMarqueeJumpUrl() {
        return this.marqueeJumpUrl;
    }

    public int getPosition2() {
        return this.position2;
    }

    public List<PortalItem> getPromoteEntries(){
        return this.promoteEntries;
    }

    public String getSceneId() {
        return this.sceneId;
    }

    public String getVoiceItemAvatarUrl() {
        return this.voiceItemAvatarUrl;
    }

    public boolean isSupportGameHelper() {
        return this.supportGameHelper;
    }

    public void setAccelerated(boolean accelerated) {
        this.accelerated = accelerated;
    }

    public void setMarqueeContent(String marqueeContent) {
        this.marqueeContent = marqueeContent;
    }

    public void setMarqueeJumpUrl(String marqueeJumpUrl) {
        this.marqueeJumpUrl = marqueeJumpUrl;
    }

    /**
     * This setter pairs with getPosition2: it writes position2, and the class has no separate
     * position field.
     */
    public void setPosition(int position) {
        this.position2 = position;
    }

    public void setPromoteEntries(List<PortalItem> promoteEntries) {
        this.promoteEntries = promoteEntries;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public void setSupportGameHelper(boolean supportGameHelper) {
        this.supportGameHelper = supportGameHelper;
    }

    public void setVoiceItemAvatarUrl(String voiceItemAvatarUrl) {
        this.voiceItemAvatarUrl = voiceItemAvatarUrl;
    }

    @Override
    public String toString() {
        // The parent's toString output is appended after this class's fields, so the parent's own
        // fields appear last.
        return "AppInstalledInfoData{marqueeContent='" + this.marqueeContent + "'marqueeJumpUrl='" + this.marqueeJumpUrl + "'sceneID='" + this.sceneId + "'isAcc=" + this.accelerated + "positon=" + this.position2 + "promoteEntryList=" + this.promoteEntries + "voiceItemAvatarUrl='" + this.voiceItemAvatarUrl + "'isSupportGameHelper=" + this.supportGameHelper + "} " + super.toString();
    }
}
