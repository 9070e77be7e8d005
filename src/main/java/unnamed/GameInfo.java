/*
 * Gson model for one game entry. Each field is filled from the JSON key named in its annotation,
 * and the getters and setters only read and write those fields. Keys missing from the JSON leave
 * ints at 0 and strings and nested objects at null, so callers must check before use.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class GameInfo {

    /**
     * Kept as a string, so whatever text the server sends is stored unchanged rather than parsed
     * into a boolean or a number.
     */
    @SerializedName("accFree")
    private String accFree;

    @SerializedName("appId")
    private int appId;

    @SerializedName("cloudGameUrl")
    private String cloudGameUrl;

    @SerializedName("communityDesc")
    private String communityDesc;

    @SerializedName("communityUrl")
    private String communityUrl;

    @SerializedName("country")
    private String country;

    @SerializedName("gameName")
    private String gameName;

    /**
     * Nested object that Gson parses into NewsConfig using that class's own field mappings; it is
     * null when the key is absent.
     */
    @SerializedName("gameScrollingNews")
    private NewsConfig gameScrollingNews;

    @SerializedName("gameServer")
    private String gameServer;

    /**
     * gameType, gameWeight and num are ints, so a JSON value that is not a whole number, such as
     * 2.5, fails the whole parse instead of only this field.
     */
    @SerializedName("gameType")
    private int gameType;

    @SerializedName("gameWeight")
    private int gameWeight;

    @SerializedName("icon")
    private String icon;

    /**
     * Like accFree, stored as a string, so checks on it must compare string values.
     */
    @SerializedName("isOverseasAccelerate")
    private String isOverseasAccelerate;

    @SerializedName("num")
    private int num;

    @SerializedName("overseaCountry")
    private String overseaCountry;

    @SerializedName("pkgPrefix")
    private String pkgPrefix;

    /**
     * Nested ChannelUrls object, parsed with that class's own mappings; it is null when the key is
     * absent.
     */
    @SerializedName("tagCdnChannelUrls")
    private ChannelUrls tagCdnChannelUrls;

    /**
     * These two int fields default to 0 when absent, so a sent 0 cannot be told apart from a
     * missing key.
     */
    @SerializedName("tencentAppId")
    private int tencentAppId;

    @SerializedName("tencentGame")
    private int tencentGame;

    /**
     * Stored as a string, unlike the int appId, so comparing two values orders them as text and
     * "10" sorts before "9".
     */
    @SerializedName("versionCode")
    private String versionCode;

    /**
     * Setters let code build or adjust an entry after parsing; none of them validates its value.
     */
    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setGameScrollingNews(NewsConfig gameScrollingNews) {
        this.gameScrollingNews = gameScrollingNews;
    }

    public void setGameServer(String gameServer) {
        this.gameServer = gameServer;
    }

    public void setGameType(int gameType) {
        this.gameType = gameType;
    }

    public void setGameWeight(int gameWeight) {
        this.gameWeight = gameWeight;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIsOverseasAccelerate(String isOverseasAccelerate) {
        this.isOverseasAccelerate = isOverseasAccelerate;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setOverseaCountry(String overseaCountry) {
        this.overseaCountry = overseaCountry;
    }

    public void setPkgPrefix(String pkgPrefix) {
        this.pkgPrefix = pkgPrefix;
    }

    public void setTagCdnChannelUrls(ChannelUrls tagCdnChannelUrls) {
        this.tagCdnChannelUrls = tagCdnChannelUrls;
    }

    public void setTencentAppId(int tencentAppId) {
        this.tencentAppId = tencentAppId;
    }

    public void setTencentGame(int tencentGame) {
        this.tencentGame = tencentGame;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    /**
     * Getters return the stored references as they are, so a nested object returned here is the
     * same instance the entry holds.
     */
    public String getAccFree() {
        return accFree;
    }

    public int getAppId() {
        return appId;
    }

    public String getCloudGameUrl() {
        return cloudGameUrl;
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

    public String getGameName() {
        return gameName;
    }

    public NewsConfig getGameScrollingNews() {
        return gameScrollingNews;
    }

    public String getGameServer() {
        return gameServer;
    }

    public int getGameType() {
        return gameType;
    }

    public int getGameWeight() {
        return gameWeight;
    }

    public String getIcon() {
        return icon;
    }

    public String getIsOverseasAccelerate() {
        return isOverseasAccelerate;
    }

    public int getNum() {
        return num;
    }

    public String getOverseaCountry() {
        return overseaCountry;
    }

    public String getPkgPrefix() {
        return pkgPrefix;
    }

    public ChannelUrls getTagCdnChannelUrls() {
        return tagCdnChannelUrls;
    }

    public int getTencentAppId() {
        return tencentAppId;
    }

    public int getTencentGame() {
        return tencentGame;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setAccFree(String accFree) {
        this.accFree = accFree;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setCloudGameUrl(String cloudGameUrl) {
        this.cloudGameUrl = cloudGameUrl;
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
}
