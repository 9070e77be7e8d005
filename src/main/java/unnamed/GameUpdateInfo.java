/*
 * Gson-mapped holder for a game update record: each field is bound to a JSON key by its
 * SerializedName, and the getters and setters only read and write those fields. Every field starts
 * with a default (empty strings, zero numbers, fresh nested objects, and channel "0"), so a key
 * missing from the JSON leaves that default in place when Gson builds the object through the
 * no-argument constructor. An explicit JSON null still replaces the default of an object-typed
 * field with null.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class GameUpdateInfo {
    @SerializedName("versionID")
    private String versionId = "";
    /**
     * The Java name differs from the wire key "tagCdnChannelUrls"; renaming the field is harmless
     * as long as the annotation keeps the key.
     */
    @SerializedName("tagCdnChannelUrls")
    private ChannelUrls cdnChannelUrls = new ChannelUrls();
    @SerializedName("flag")
    private int flag = 0;
    @SerializedName("gameName")
    private String gameName = "";
    @SerializedName("appId")
    private String appId = "";
    @SerializedName("pkgPrefix")
    private String pkgPrefix = "";
    @SerializedName("report")
    private ReportConfig report = new ReportConfig();
    /**
     * Defaults to the string "0", not to an empty string like the other string fields.
     */
    @SerializedName("channel")
    private String channel = "0";
    @SerializedName("icon")
    private String icon = "";
    @SerializedName("pic")
    private String pic = "";
    @SerializedName("versionName")
    private String versionName = "";
    @SerializedName("url")
    private String url = "";
    /**
     * Held as a long, so codes beyond the int range still parse.
     */
    @SerializedName("versionCode")
    private long versionCode = 0L;
    /**
     * The wire key is all lowercase "flowid", while the field is camel case; the annotation maps
     * between them.
     */
    @SerializedName("flowid")
    private String flowId = "";
    /**
     * A numeric flag rather than a boolean, so the JSON must send a number; the default is 0.
     */
    @SerializedName("isAction")
    private int isAction = 0;
    @SerializedName("action")
    private String action="";

    /**
     * Setters store the reference they are given, null included, and the matching getters return
     * it as is.
     */
    public void setReport(ReportConfig report) {
        this.report = report;
    }

    public void setCdnChannelUrls(ChannelUrls cdnChannelUrls) {
        this.cdnChannelUrls = cdnChannelUrls;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersionCode(long versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getAction() {
        return action;
    }

    public String getChannel() {
        return channel;
    }

    public int getFlag() {
        return flag;
    }

    public String getFlowId() {
        return flowId;
    }

    public String getAppId() {
        return appId;
    }

    public String getGameName() {
        return gameName;
    }

    public String getIcon() {
        return icon;
    }

    public int getIsAction() {
        return isAction;
    }

    public String getPic() {
        return pic;
    }

    public String getPkgPrefix() {
        return pkgPrefix;
    }

    public ReportConfig getReport() {
        return report;
    }

    public ChannelUrls getCdnChannelUrls() {
        return cdnChannelUrls;
    }

    public String getUrl() {
        return url;
    }

    public long getVersionCode() {
        return versionCode;
    }

    public String getVersionId() {
        return versionId;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setFlowId(String flowId) {
        this.flowId = flowId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIsAction(int isAction) {
        this.isAction = isAction;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setPkgPrefix(String pkgPrefix) {
        this.pkgPrefix = pkgPrefix;
    }
}
