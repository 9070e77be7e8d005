/*
 * Holds one game's display and download data as Gson maps it from JSON, and exposes it through
 * plain getters and setters. Every field starts at an empty string, zero or false, so a key absent
 * from the JSON keeps that value rather than becoming null. Besides the raw fields,
 * isDomesticOverseaAccAvailable joins the per-game flag with the app-wide area check from
 * DomesticOverseaAccManager, and isGameTypeOne tests for a single type value.
 */
package unnamed;

import com.mitator.xspeed.games.DomesticOverseaAccManager;
import com.google.gson.annotations.SerializedName;

public class GameDisplayInfo {
    @SerializedName("appId")
    private String appId = "";
    @SerializedName("iconUrl")
    private String iconUrl = "";
    @SerializedName("appName")
    private String appName = "";
    @SerializedName("packageName")
    private String packageName = "";
    /**
     * The JSON key is "downloadURL" with an upper-case suffix while the field is camel case; the
     * annotation fixes the key, so the field can be renamed without changing the JSON.
     */
    @SerializedName("downloadURL")
    private String downloadUrl = "";
    //备用下载地址
    @SerializedName("downloadBackUrl")
    private String downloadBackUrl = "";
    /**
     * The same pattern applies here: the key "fileMD5" maps to fileMd5.
     */
    @SerializedName("fileMD5")
    private String fileMd5 = "";

    /**
     * gameType defaults to 0, so a game whose JSON lacks the key returns false from isGameTypeOne.
     */
    @SerializedName("gameType")
    private int gameType = 0;
    @SerializedName("versionCode")
    private long versionCode = 0;

    /**
     * 游戏是否需要启动Vpn（断流游戏）
     * false 不需要启动
     * */
    @SerializedName("isNeedStartVpnWhenNotAcc")
    private boolean isNeedStartVpnWhenNotAcc = false;

    @SerializedName("country")
    private String country = "";
    @SerializedName("gameServer")
    private String gameServer = "";
    /**
     * 游戏是否免费加速
     * */
    @SerializedName("isAccFree")
    private boolean isAccFree = false;

    //游戏是否支持国内外加速
    @SerializedName("isGameSupportDomesticOverseaAcc")
    public boolean gameSupportDomesticOverseaAcc = false;

    /**
     * This value is stored and returned as given; isDomesticOverseaAccAvailable does not read it.
     */
    @SerializedName("domesticOverseaAccCountry")
    private String domesticOverseaAccCountry = "";

    @SerializedName("communityUrl")
    private String  communityUrl= "";

    @SerializedName("communityDesc")
    private String communityDesc = "";

    /**
     * Gson uses this no-argument constructor when one is present, which runs the field
     * initializers that give missing keys their defaults.
     */
    public GameDisplayInfo() {
    }

    public void setDownloadBackUrl(String downloadBackUrl) {
        this.downloadBackUrl = downloadBackUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }

    public void setGameServer(String gameServer) {
        this.gameServer = gameServer;
    }

    public void setGameSupportDomesticOverseaAcc(boolean gameSupportDomesticOverseaAcc) {
        this.gameSupportDomesticOverseaAcc = gameSupportDomesticOverseaAcc;
    }

    public void setGameType(int gameType) {
        this.gameType = gameType;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * The setter drops the "is" prefix but writes the same flag that both isNeedStartVpnWhenNotAcc
     * and getNeedStartVpnWhenNotAcc read.
     */
    public void setNeedStartVpnWhenNotAcc(boolean needStartVpnWhenNotAcc) {
        isNeedStartVpnWhenNotAcc = needStartVpnWhenNotAcc;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setVersionCode(long versionCode) {
        this.versionCode = versionCode;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public String getCommunityDesc() {
        return communityDesc;
    }

    public String getCommunityUrl() {
        return communityUrl;
    }

    public String getCountry() {
        return country;
    }

    public String getDomesticOverseaAccCountry() {
        return domesticOverseaAccCountry;
    }

    public String getDownloadBackUrl() {
        return downloadBackUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getFileMd5() {
        return fileMd5;
    }

    public String getGameServer() {
        return gameServer;
    }

    public int getGameType() {
        return gameType;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public long getVersionCode() {
        return versionCode;
    }

    public boolean isAccFree() {
        return isAccFree;
    }

    /**
     * Returns the same field as isAccFree, so the two getters always agree.
     */
    public boolean getAccFree() {
        return isAccFree;
    }

    /**
     * True only when the game's own flag is set and DomesticOverseaAccManager reports that the
     * current area is supported. The && short-circuits, so the manager is not consulted for games
     * with the flag off.
     */
    public boolean isDomesticOverseaAccAvailable() {
        return gameSupportDomesticOverseaAcc && DomesticOverseaAccManager.INSTANCE.isAreaSupportDomesticOverseaAcc();
    }

    /**
     * Unlike isDomesticOverseaAccAvailable, this reports the raw per-game flag with no area check.
     */
    public boolean isGameSupportDomesticOverseaAcc() {
        return gameSupportDomesticOverseaAcc;
    }

    public boolean isNeedStartVpnWhenNotAcc() {
        return isNeedStartVpnWhenNotAcc;
    }

    public boolean getNeedStartVpnWhenNotAcc() {
        return isNeedStartVpnWhenNotAcc;
    }

    /**
     * Returns true only when gameType is exactly 1; any other value, including the default 0,
     * gives false.
     */
    public boolean isGameTypeOne() {
        return gameType == 1;
    }

    public void setAccFree(boolean accFree) {
        isAccFree = accFree;
    }

    @Override
    public String toString() {
        // Fields are concatenated with no separator between them, so the output reads like
        // appId='a'iconUrl='b'. The labels follow the JSON keys, such as downloadURL and fileMD5,
        // rather than the field names.
        return "GameDisplayInfo{" +
                "appId='" + appId + '\'' +
                "iconUrl='" + iconUrl + '\'' +
                "appName='" + appName + '\'' +
                "packageName='" + packageName + '\'' +
                "downloadURL='" + downloadUrl + '\'' +
                "downloadBackUrl='" + downloadBackUrl + '\'' +
                "fileMD5='" + fileMd5 + '\'' +
                "gameType=" + gameType +
                "versionCode=" + versionCode +
                "isNeedStartVpnWhenNotAcc=" + isNeedStartVpnWhenNotAcc +
                "country='" + country + '\'' +
                "isAccFree=" + isAccFree +
                "isGameSupportDomesticOverseaAcc=" + gameSupportDomesticOverseaAcc +
                "domesticOverseaAccCountry='" + domesticOverseaAccCountry + '\'' +
                "communityUrl='" + communityUrl + '\'' +
                "communityDesc='" + communityDesc + '\'' +
                '}';
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setCommunityDesc(String communityDesc) {
        this.communityDesc = communityDesc;
    }

    public void setCommunityUrl(String communityUrl) {
        this.communityUrl = communityUrl;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDomesticOverseaAccCountry(String domesticOverseaAccCountry) {
        this.domesticOverseaAccCountry = domesticOverseaAccCountry;
    }
}
