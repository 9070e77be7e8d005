/*
 * Holds one app or game entry of a card list as mutable fields, and names the layout and holder
 * class the card list shows it with. Fields default to empty strings, false or zero, so getters
 * return non-null text unless null is set explicitly; downloadItem is the one reference field that
 * starts null. A second set of game accessors reuses the generic slots, so each game value and its
 * generic counterpart always change together. toMap and toQueryString export the same six pairs,
 * with the app id under two keys and a fixed ctype of list.
 */
package unnamed;

import com.zallalia.android.lib.adapter.CardBaseHolder;
import com.zallalia.android.lib.download.DownloadItem;
import com.mitator.xspeed.base.applist.card.AppInfoHolder;

import java.util.HashMap;

public class AppInfoData extends CardItem {
        
    public boolean isVisible() {
        return visible;
    }
    
    public boolean isClickable() {
        return clickable;
    }
    
    public boolean isEnabled() {
        return enabled;
    }
    
    public boolean isInstalled() {
        return installed;
    }
    
    /**
     * True only when position is exactly 1; because getGameType reads the same field,
     * setGameType(1) also makes this true and setGameType(2) makes it false.
     */
    public boolean isPositionOne() {
        return position == 1 ? true : false;
    }
    
    public boolean isSearchPage() {
        return isSearchPage;
    }
    
    public boolean isChecked() {
        return checked;
    }
    
    public void setVisible(boolean visible) {
        this.visible = visible;
    }
    
    public void setAppName(String appName) {
        this.appName = appName;
    }
    
    /**
     * Stores the gsno argument as the app id, which toMap and toQueryString then emit twice.
     */
    public void setAppId(String gsno) {
        this.appId = gsno;
    }

    @Override
    public int getLayoutId() {
        // Overrides CardItem to name the layout resource this card is shown with; getHolderClass
        // names the matching holder type.
        return AppResourceIds.layout.card_app_list_info;
    }

    public void setIconUrl(String iconFile) {
        this.iconUrl = iconFile;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public Class<? extends CardBaseHolder> getHolderClass() {
        return AppInfoHolder.class;
    }
    
    
    public void setSearchPage(boolean isSearchPage) {
        this.isSearchPage = isSearchPage;
    }

    public String getAppName() {
        return appName;
    }
    
    
    public void setChecked(boolean checked) {
        this.checked = checked;
    }
    
    public String getAppId() {
        return appId;
    }
    
    /**
     * Tab name is read back only through getTabName, toMap, toQueryString and toString.
     */
    public void setTabName(String tabName) {
        this.tabName = tabName;
    }
    
    
    public String getExtraParam4() {
        return extraParam4;
    }
    
    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
    
    public String getExtraParam3() {
        return extraParam3;
    }
    
    public String getExtraParam2() {
        return extraParam2;
    }
    
    public String getExtraParam1() {
        return extraParam1;
    }
    
    public String getExtraUrl() {
        return extraUrl;
    }
    
    public String getDownloadBackUrl() {
        return downloadBackUrl;
    }
    
    public DownloadItem getDownloadItem() {
        return downloadItem;
    }
    
    public String getDownloadUrl() {
        return downloadUrl;
    }
    

    
    public String getSizeText() {
        return sizeText;
    }

    public String getExtraLabel() {
        return extraLabel;
    }

    public String getTitleText() {
        return titleText;
    }

    public String getExtraText() {
        return extraText;
    }

    public int getPosition() {
        return position;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getLabelName() {
        return labelName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setExtraParam4(String extraParam4) {
        this.extraParam4 = extraParam4;
    }

    public void setExtraParam3(String extraParam3) {
        this.extraParam3 = extraParam3;
    }

    public void setExtraParam2(String extraParam2) {
        this.extraParam2 = extraParam2;
    }

    public void setExtraUrl(String extraUrl) {
        this.extraUrl = extraUrl;
    }

    public void setExtraParam1(String extraParam1) {
        this.extraParam1 = extraParam1;
    }

    public void setDownloadBackUrl(String downloadBackUrl) {
        this.downloadBackUrl = downloadBackUrl;
    }

    public void setDownloadItem(DownloadItem downloadItem) {
        this.downloadItem = downloadItem;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setSizeText(String sizeText) {
        this.sizeText = sizeText;
    }

    public void setExtraLabel(String extraLabel) {
        this.extraLabel = extraLabel;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setExtraText(String extraText) {
        this.extraText = extraText;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setInstalled(boolean installed) {
        this.installed = installed;
    }

    /**
     * Text fields start as empty strings, so unset values export as empty rather than as the word
     * null.
     */
    private boolean isSearchPage = false;
    /**
     * clickable, installed, visible and enabled are public, so code can change them without the
     * setters; visible and enabled are also read as isAccFree and isGameSupportDomesticOverseaAcc.
     */
    public boolean clickable = false;
    private String tabName = "";
    private String labelName = "";
    private String appId = "";
    private String iconUrl = "";
    private String appName = "";
    private String packageName = "";
    private String downloadUrl = "";
    private String downloadBackUrl = "";
    /**
     * The only reference field with no default, so getDownloadItem returns null until
     * setDownloadItem is called.
     */
    private DownloadItem downloadItem;
    private String extraLabel = "";
    private String sizeText = "";
    private String titleText = "";
    /**
     * updateTime doubles as the version code, so setVersionCode and setUpdateTime overwrite each
     * other.
     */
    private long updateTime = 0;
    private int position = 0;
    public boolean installed = false;
    private boolean checked = false;
    private String extraUrl = "";
    private String extraText = "";
    public boolean visible = false;
    public boolean enabled = false;
    private String extraParam1 = "";
    private String extraParam2 = "";
    private String extraParam3 = "";
    private String extraParam4 = "";



    @Override
    public String toString() {
        // Prints only the search flag, tab, label, id, icon, name, package and the two download
        // links, then appends CardItem's own text.
        return "AppInfoData{" +
                "isSearchPage=" + isSearchPage +
                "tabName='" + tabName + '\'' +
                "labelName='" + labelName + '\'' +
                "appid='" + appId + '\'' +
                "iconUrl='" + iconUrl + '\'' +
                "appName='" + appName + '\'' +
                "packageName='" + packageName + '\'' +
                "downloadURL='" + downloadUrl + '\'' +
                "downloadBackUrl='" + downloadBackUrl + '\'' +
                "} " + super.toString();
    }

    public HashMap<String, String> toMap() {
        HashMap<String, String> map = new HashMap<>();
        // appId goes out under both gappid and ino_appid, and ctype is always list; download data,
        // flags and the extra fields are not exported.
        map.put("gappid", getAppId());
        map.put("ino_appid", getAppId());
        map.put("tab", getTabName());
        map.put("label", getLabelName());
        map.put("gname", getAppName());
        map.put("ctype", "list");

        return map;
    }

    public String toQueryString() {
        // Builds the same six pairs in fixed order joined by &, appending values exactly as
        // stored; with appId 7, tab hot, an empty label and name Go the result is
        // gappid=7&ino_appid=7&tab=hot&label=&gname=Go&ctype=list.
        return new StringBuffer().append("gappid").append("=").append(getAppId()).append("&")
                .append("ino_appid").append("=").append(getAppId()).append("&")
                .append("tab").append("=").append(getTabName()).append("&")
                .append("label").append("=").append(getLabelName()).append("&")
                .append("gname").append("=").append(getAppName()).append("&")
                .append("ctype").append("=").append("list").toString();
    }

    public String getTabName() {
        return tabName;
    }

    // A game's fields under their own names, kept in the slots GameDisplayManager pairs them with.
    public String getFileMd5() { return sizeText; }
    /**
     * getFileMd5 above reads sizeText and has no setter of its own, so its value is whatever
     * setSizeText stored; game type likewise lives in position.
     */
    public int getGameType() { return position; }
    public void setGameType(int gameType) { this.position = gameType; }
    public long getVersionCode() { return updateTime; }
    public void setVersionCode(long versionCode) { this.updateTime = versionCode; }
    /**
     * Country shares extraParam1, so setExtraParam1 and setCountry replace each other; the same
     * pairing holds for extraText, extraUrl, extraParam2 and extraParam3 below.
     */
    public String getCountry() { return extraParam1; }
    public void setCountry(String country) { this.extraParam1 = country; }
    public String getGameServer() { return extraText; }
    public void setGameServer(String gameServer) { this.extraText = gameServer; }
    /**
     * Acceleration-free and domestic-overseas support reuse the public visible and enabled flags,
     * which both start false.
     */
    public boolean isAccFree() { return visible; }
    public void setAccFree(boolean accFree) { this.visible = accFree; }
    public boolean isGameSupportDomesticOverseaAcc() { return enabled; }
    public void setGameSupportDomesticOverseaAcc(boolean support) { this.enabled = support; }
    public String getDomesticOverseaAccCountry() { return extraUrl; }
    public void setDomesticOverseaAccCountry(String country) { this.extraUrl = country; }
    public String getCommunityUrl() { return extraParam2; }
    public void setCommunityUrl(String communityUrl) { this.extraParam2 = communityUrl; }
    public String getCommunityDesc() { return extraParam3; }
    public void setCommunityDesc(String communityDesc) { this.extraParam3 = communityDesc; }

    /** Listed for the game diagnosis, which picks a game instead of accelerating it. */
    private boolean diagnosable = false;
    /**
     * Set and read independently of diagnosable; both start false and neither reuses a generic
     * slot.
     */
    private boolean speedTestHidden = false;
    public boolean isDiagnosable() { return diagnosable; }
    public void setDiagnosable(boolean diagnosable) { this.diagnosable = diagnosable; }
    public boolean isSpeedTestHidden() { return speedTestHidden; }
    public void setSpeedTestHidden(boolean hidden) { this.speedTestHidden = hidden; }

    /**
     * Same field as getVersionCode.
     */
    public long getUpdateTime() {
        return updateTime;
    }
}
