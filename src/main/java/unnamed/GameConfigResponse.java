/*
 * Gson model of a response whose gameInfo object carries per-game settings. Gson fills each field
 * by reflection from the key in its @SerializedName. Java field and accessor names may therefore
 * differ from the JSON keys without harming parsing, but changing a key string breaks the mapping.
 * Every value, including flags, counts and versions, is kept as raw text, and any key absent from
 * the JSON leaves its field null.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class GameConfigResponse extends BaseResponse {

    /**
     * Null when the JSON has no gameInfo key or gives it as null, so callers must check it before
     * reading any game setting.
     */
    @SerializedName("gameInfo")
    private GameInfo gameInfo;

    public GameInfo getGameInfo() {
        return gameInfo;
    }

    public void setGameInfo(GameInfo gameInfo) {
        this.gameInfo = gameInfo;
    }

    /**
     * Static, so Gson can create it without an enclosing GameConfigResponse. Each accessor is a
     * plain read or write of one field with no parsing or checking. A caller that turns a flag or
     * count into a boolean or number must handle null and malformed text itself.
     */
    public static class GameInfo {
        /**
         * Has both a setter and a getter, so code can overwrite the parsed value and read it back.
         */
        @SerializedName("gameServer")
        private String gameServer;
        @SerializedName("webViewUrl")
        private String webViewUrl;

        /**
         * webViewWhiteListUrl is one string like the others; splitting it into several entries, if
         * needed, is up to the reader of getWebViewWhiteListUrl.
         */
        @SerializedName("webViewWhiteListUrl")
        private String webViewWhiteListUrl;
        /**
         * weightListVer and weightListUrl are separate strings, each with its own getter and
         * setter; nothing here keeps the version matched to the URL.
         */
        @SerializedName("weightListVer")
        private String weightListVer;
        /**
         * Separate from isUsePackageFilterAndroid further down: the two keys fill different
         * fields, read through getGfUsePackageFilterAndroid and getIsUsePackageFilterAndroid
         * respectively.
         */
        @SerializedName("isGFUsePackageFilterAndroid")
        private String isGFUsePackageFilterAndroid;
        /**
         * The key and getter spell it appID, while the setter is setAppId; both touch this one
         * field.
         */
        @SerializedName("appID")
        private String appID;
        @SerializedName("weightListUrl")
        private String weightListUrl;
        /**
         * accFree, isOverseasAccelerate, isOverseaGfFakeAcc and overseaCountry are written by no
         * setter in this class, so their values come only from the parsed JSON.
         */
        @SerializedName("accFree")
        private String accFree;
        @SerializedName("isOverseasAccelerate")
        private String isOverseasAccelerate;
        @SerializedName("isOverseaGfFakeAcc")
        private String isOverseaGfFakeAcc;
        /**
         * The key is all lower case, globalapp, while the accessors are setGlobalApp and
         * getGlobalApp.
         */
        @SerializedName("globalapp")
        private String globalapp;
        @SerializedName("requestGameTime")
        private String requestGameTime;
        /**
         * This is a count sent as text; the getter returns it unparsed, so a non-numeric or
         * missing value reaches the caller as is.
         */
        @SerializedName("maxChangeMultisetIdByProxyCount")
        private String maxChangeMultisetIdByProxyCount;
        @SerializedName("launchTips")
        private String launchTips;
        @SerializedName("packageName")
        private String packageName;
        /**
         * setSignatureMd5 stores its argument here exactly as given, with no hashing or format
         * check.
         */
        @SerializedName("signatureMd5")
        private String signatureMd5;
        @SerializedName("appName")
        private String appName;
        /**
         * isGame, isLaunchGame and isShowRegisterDiag hold whatever text the server sends, not
         * booleans. Their setters drop the is prefix (setGame, setLaunchGame,
         * setShowRegisterDiag), while their getters keep it.
         */
        @SerializedName("isGame")
        private String isGame;
        @SerializedName("isLaunchGame")
        private String isLaunchGame;

        @SerializedName("isShowRegisterDiag")
        private String isShowRegisterDiag;
        @SerializedName("country")
        private String country;
        @SerializedName("overseaCountry")
        private String overseaCountry;
        /**
         * The key is snake case, delay_offset, and the accessors are camel case, setDelayOffset
         * and getDelayOffset.
         */
        @SerializedName("delay_offset")
        private String delay_offset;
        @SerializedName("pvpconfigure")
        private String pvpconfigure;
        @SerializedName("useHttpDns")
        private String useHttpDns;
        @SerializedName("appIconUrl")
        private String appIconUrl;
        /**
         * The annotation still binds to the field after the blank line. The key and field are all
         * lower case, while the accessors are setPasteSwitch and getPasteSwitch.
         */
        @SerializedName("pasteswitch")

        private String pasteswitch;
        @SerializedName("isUsePackageFilterAndroid")
        private String isUsePackageFilterAndroid;
        @SerializedName("webViewJs")
        private String webViewJs;
        /**
         * This is a single string, not a list; any splitting into package names happens wherever
         * getSpecialFilterPackageList is read.
         */
        @SerializedName("specialFilterPackageList")
        private String specialFilterPackageList;
        @SerializedName("vpnspeed")
        private String vpnspeed;
        @SerializedName("gameType")
        private String gameType;
        /**
         * ipListNewUrl, ipListMd5 and ipListNewVer are three independent fields with their own
         * setters, and nothing here checks that they belong to the same list.
         */
        @SerializedName("ipListNewUrl")
        private String ipListNewUrl;
        @SerializedName("ipListMd5")
        private String ipListMd5;
        @SerializedName("ipListNewVer")
        private String ipListNewVer;

        public String getSignatureMd5() {
            return signatureMd5;
        }

        public String getSpecialFilterPackageList() {
            return specialFilterPackageList;
        }

        public String getUseHttpDns() {
            return useHttpDns;
        }

        public String getVpnspeed() {
            return vpnspeed;
        }

        public String getWebViewJs() {
            return webViewJs;
        }

        public String getWebViewUrl() {
            return webViewUrl;
        }

        public String getWebViewWhiteListUrl() {
            return webViewWhiteListUrl;
        }

        public String getWeightListUrl() {
            return weightListUrl;
        }

        public String getWeightListVer() {
            return weightListVer;
        }

        public void setAppId(String id) {
            this.appID = id;
        }

        public void setAppIconUrl(String url) {
            this.appIconUrl = url;
        }

        public void setAppName(String name) {
            this.appName = name;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setDelayOffset(String delay_offset) {
            this.delay_offset = delay_offset;
        }

        public void setGameServer(String s) {
            this.gameServer = s;
        }

        public void setGameType(String gameType) {
            this.gameType = gameType;
        }

        public void setGlobalApp(String globalapp) {
            this.globalapp = globalapp;
        }

        public void setIpListMd5(String md5) {
            this.ipListMd5 = md5;
        }

        public void setIpListNewUrl(String url) {
            this.ipListNewUrl = url;
        }

        public void setIpListNewVer(String ver) {
            this.ipListNewVer = ver;
        }

        /**
         * Stores the argument into isGame unchanged.
         */
        public void setGame(String category) {
            this.isGame = category;
        }

        /**
         * Stores the argument into isLaunchGame unchanged, whatever the parameter's name.
         */
        public void setLaunchGame(String gameType) {
            this.isLaunchGame = gameType;
        }

        public void setShowRegisterDiag(String category) {
            this.isShowRegisterDiag = category;
        }

        public void setUsePackageFilterAndroid(String category) {
            this.isUsePackageFilterAndroid = category;
        }

        public void setLaunchTips(String launchTips) {
            this.launchTips = launchTips;
        }

        public void setMaxChangeMultisetIdByProxyCount(String maxChangeMultisetIdByProxyCount) {
            this.maxChangeMultisetIdByProxyCount = maxChangeMultisetIdByProxyCount;
        }

        public String getAccFree() {
            return accFree;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public String getAppID() {
            return appID;
        }

        public void setPasteSwitch(String pasteSwitch) {
            this.pasteswitch = pasteSwitch;
        }

        public String getAppIconUrl() {
            return appIconUrl;
        }

        public void setPvpConfigure(String pvpConfigure) {
            this.pvpconfigure = pvpConfigure;
        }

        public String getAppName() {
            return appName;
        }

        public void setRequestGameTime(String requestGameTime) {
            this.requestGameTime = requestGameTime;
        }

        public String getCountry() {
            return country;
        }

        /**
         * Writes the same field that getSignatureMd5 reads.
         */
        public void setSignatureMd5(String signatureSHA) {
            this.signatureMd5 = signatureSHA;
        }

        public String getDelayOffset() {
            return delay_offset;
        }

        public void setUseHttpDns(String useHttpDns) {
            this.useHttpDns = useHttpDns;
        }

        public String getGameServer() {
            return gameServer;
        }

        public void setVpnSpeed(String vpnspeed) {
            this.vpnspeed = vpnspeed;
        }

        public String getGameType() {
            return gameType;
        }

        public void setWeightListUrl(String weightListUrl) {
            this.weightListUrl = weightListUrl;
        }



        public String getGlobalApp() {
            return globalapp;
        }

        public void setWeightListVer(String weightListVer) {
            this.weightListVer = weightListVer;
        }

        public String getIpListMd5() {
            return ipListMd5;
        }

        public String getIpListNewUrl() {
            return ipListNewUrl;
        }

        public String getIpListNewVer() {
            return ipListNewVer;
        }

        /**
         * Reads isGFUsePackageFilterAndroid; the method name capitalises it as Gf, unlike the
         * field and key.
         */
        public String getGfUsePackageFilterAndroid() {
            return isGFUsePackageFilterAndroid;
        }

        public String getIsGame() {
            return isGame;
        }

        public String getIsLaunchGame() {
            return isLaunchGame;
        }

        public String getIsOverseaGfFakeAcc() {
            return isOverseaGfFakeAcc;
        }

        public String getIsOverseasAccelerate() {
            return isOverseasAccelerate;
        }

        public String getIsShowRegisterDiag() {
            return isShowRegisterDiag;
        }

        public String getIsUsePackageFilterAndroid() {
            return isUsePackageFilterAndroid;
        }

        public String getLaunchTips() {
            return launchTips;
        }

        public String getMaxChangeMultisetIdByProxyCount() {
            return maxChangeMultisetIdByProxyCount;
        }

        public String getOverseaCountry() {
            return overseaCountry;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getPasteSwitch() {
            return pasteswitch;
        }

        public String getPvpConfigure() {
            return pvpconfigure;
        }

        public String getRequestGameTime() {
            return requestGameTime;
        }
    }


}
