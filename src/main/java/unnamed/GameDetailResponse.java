/*
 * Holds the decoded body of a game-detail reply, built by Gson from JSON rather than by hand. The
 * outer class adds one field, `content`, to whatever `BaseResponse` declares, and Gson fills both
 * through reflection. The nested `GameDetail` mirrors the object under that key, one field per
 * JSON key, with nested objects of type `PosterInfo`, `GameMediaInfo` and `VideoInfo`. The
 * accessors only read or replace stored values and run no checks, so callers must handle nulls and
 * zero values themselves.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson also walks the superclass when it deserializes, so keys that `BaseResponse` maps are read
 * in the same pass as `content`, and one JSON object fills both levels.
 */
public class GameDetailResponse extends BaseResponse {
    /**
     * A missing or JSON-null `content` key leaves this field null, so callers must check it before
     * using any `GameDetail` accessor.
     */
    @SerializedName("content")
    private GameDetail content;

    /**
     * Returns the stored reference, so changes made through the returned object show up in this
     * response too.
     */
    public GameDetail getContent() {
        return content;
    }

    /**
     * Stores the argument as given, null included, and does not copy it.
     */
    public void setContent(GameDetail content) {
        this.content = content;
    }

    /**
     * The class is static so that Gson can create it without an enclosing `GameDetailResponse`
     * instance. It relies on the implicit no-argument constructor, and adding only constructors
     * that take arguments would change how Gson builds it.
     */
    public static class GameDetail {
        @SerializedName("taptapComments")
        private int taptapComments;
        @SerializedName("taptapCommunities")
        private int taptapCommunities;
        @SerializedName("taptapEdtorDesc")
        private String taptapEdtorDesc;
        @SerializedName("taptapId")
        private String taptapId;
        @SerializedName("taptapInstalls")
        private int taptapInstalls;
        @SerializedName("taptapRecommend")
        private int taptapRecommend;
        @SerializedName("taptapReserves")
        private int taptapReserves;
        /**
         * Declared `long` rather than `int`, so values past 2147483647 still parse. The same value
         * in an `int` field would make Gson fail with a number-format error.
         */
        @SerializedName("taptapSubscribers")
        private long taptapSubscribers;
        @SerializedName("tencentGame")
        private int tencentGame;
        /**
         * `long` like `appId` and `svrTime`. A missing key yields 0L.
         */
        @SerializedName("tencentAppId")
        private long tencentAppId;
        @SerializedName("updateDesc")
        private String updateDesc;
        @SerializedName("updateTime")
        private String updateTime;
        @SerializedName("urlschema")
        private String urlschema;
        @SerializedName("versionCode")
        private String versionCode;
        @SerializedName("versionName")
        private String versionName;
        @SerializedName("wxAppId")
        private String wxAppId;
        /**
         * Stays null when the key is absent. It does not default to an empty list, so loops over
         * it must check for null first.
         */
        @SerializedName("screens")
        private List<PosterInfo> screens;
        /**
         * Elements are read as plain strings. A JSON null element becomes a null entry in the list
         * rather than being dropped.
         */
        @SerializedName("introUrlList")
        private List<String> introUrlList;
        /**
         * Held as a single `String`, not a list. If the server sends a JSON array or object for
         * this key, Gson rejects it.
         */
        @SerializedName("taptapRewards")
        private String taptapRewards;
        @SerializedName("taptapTags")
        private String taptapTags;
        @SerializedName("androidPermTexts")
        private String androidPermTexts;
        @SerializedName("privacyUrl")
        private String privacyUrl;
        @SerializedName("accFree")
        private String accFree;
        @SerializedName("communityUrl")
        private String communityUrl;
        @SerializedName("communityDesc")
        private String communityDesc;
        @SerializedName("cloudGameUrl")
        private String cloudGameUrl;
        @SerializedName("androidStatus")
        private String androidStatus;
        @SerializedName("isOverseasAccelerate")
        private String isOverseasAccelerate;
        @SerializedName("apkSignature")
        private String apkSignature;
        @SerializedName("overseaCountry")
        private String overseaCountry;
        /**
         * A primitive `long`, so the getter can never return null. An absent key and an explicit 0
         * look the same.
         */
        @SerializedName("appId")
        private long appId;
        @SerializedName("appstoreStatus")
        private String appstoreStatus;
        @SerializedName("bundId")
        private String bundId;
        @SerializedName("chanName")
        private String chanName;
        @SerializedName("channelId")
        private int channelId;
        @SerializedName("commentCnt")
        private int commentCnt;
        @SerializedName("country")
        private String country;
        @SerializedName("createTime")
        private String createTime;
        @SerializedName("gameAuthor")
        private String gameAuthor;
        @SerializedName("gameDesc")
        private String gameDesc;
        @SerializedName("gameFirstOnlineTime")
        private String gameFirstOnlineTime;
        @SerializedName("gameName")
        private String gameName;
        @SerializedName("gameOnewordSummary")
        private String gameOnewordSummary;
        /**
         * Decoded as a nested `GameMediaInfo` object through whatever adapter Gson uses for that
         * type. It stays null if the key is missing.
         */
        @SerializedName("gameScoreDetail")
        private GameMediaInfo gameScoreDetail;
        @SerializedName("gameState")
        private String gameState;
        @SerializedName("gameType")
        private int gameType;
        @SerializedName("gameServer")
        private String gameServer;
        /**
         * Although the key ends in "Url", the field is typed `VideoInfo`, so Gson expects a JSON
         * object here and does not read it as text.
         */
        @SerializedName("gameVideoUrl")
        private VideoInfo gameVideoUrl;
        @SerializedName("icon")
        private String icon;
        @SerializedName("ipListMd5")
        private String ipListMd5;
        @SerializedName("ipListNewUrl")
        private String ipListNewUrl;
        @SerializedName("mtime")
        private String mtime;
        @SerializedName("pkgPrefix")
        private String pkgPrefix;
        /**
         * Kept as a raw `long` with no unit conversion. Any time arithmetic is left to the caller.
         */
        @SerializedName("svrTime")
        private long svrTime;
        @SerializedName("playTime")
        private String playTime;
        /**
         * `rating` is an `int`, so fractional scores can't be stored here. A value such as 4.5
         * stops deserialization instead of being rounded.
         */
        @SerializedName("rating")
        private int rating;
        /**
         * `downloadCount` uses `long` so that counts above about 2.1 billion parse. For example,
         * 3000000000 fits here but would fail in an `int` field.
         */
        @SerializedName("downloadCount")
        private long downloadCount;
        @SerializedName("freeFlag")
        private int freeFlag;
        /**
         * This `author` key is mapped separately from `gameAuthor`. Each field reads only its own
         * JSON key, and neither falls back to the other.
         */
        @SerializedName("author")
        private String author;

        /**
         * The getters and setters from here on are listed out of field order. The getter/setter
         * pairs are not complete, so some fields are written only by Gson.
         */
        public String getPlayTime() {
            return playTime;
        }

        public int getRating() {
            return rating;
        }

        public long getDownloadCount() {
            return downloadCount;
        }

        public int getFreeFlag() {
            return freeFlag;
        }

        public String getAuthor() {
            return author;
        }

        /**
         * Returns the live list held by this object. Adding to or clearing it changes the stored
         * detail for every holder of the reference.
         */
        public List<String> getIntroUrlList() {
            return introUrlList;
        }

        /**
         * Replaces the whole `VideoInfo` reference. Null is accepted and clears the value.
         */
        public void setGameVideoUrl(VideoInfo gameVideoUrl) {
            this.gameVideoUrl = gameVideoUrl;
        }

        public String getIpListMd5() {
            return ipListMd5;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getIpListNewUrl() {
            return ipListNewUrl;
        }

        public void setIntroUrlList(List<String> introUrlList) {
            this.introUrlList = introUrlList;
        }

        public String getIsOverseasAccelerate() {
            return isOverseasAccelerate;
        }

        public void setIpListMd5(String ipListMd5) {
            this.ipListMd5 = ipListMd5;
        }

        public String getMtime() {
            return mtime;
        }

        public void setIpListNewUrl(String ipListNewUrl) {
            this.ipListNewUrl = ipListNewUrl;
        }

        public String getOverseaCountry() {
            return overseaCountry;
        }

        public void setIsOverseasAccelerate(String isOverseasAccelerate) {
            this.isOverseasAccelerate = isOverseasAccelerate;
        }

        public String getPkgPrefix() {
            return pkgPrefix;
        }

        public void setMtime(String mtime) {
            this.mtime = mtime;
        }

        public String getPrivacyUrl() {
            return privacyUrl;
        }

        public void setOverseaCountry(String overseaCountry) {
            this.overseaCountry = overseaCountry;
        }

        /**
         * Hands back the stored `PosterInfo` list itself, so it may be null and is shared with
         * this object.
         */
        public List<PosterInfo> getScreens() {
            return screens;
        }

        public void setPkgPrefix(String pkgPrefix) {
            this.pkgPrefix = pkgPrefix;
        }

        /**
         * Returns 0 when the reply had no `svrTime` key.
         */
        public long getSvrTime() {
            return svrTime;
        }

        public void setPrivacyUrl(String privacyUrl) {
            this.privacyUrl = privacyUrl;
        }

        public int getTaptapComments() {
            return taptapComments;
        }

        /**
         * Keeps the caller's list object, so later changes the caller makes to that list also
         * change what `getScreens` returns.
         */
        public void setScreens(List<PosterInfo> screens) {
            this.screens = screens;
        }

        public int getTaptapCommunities() {
            return taptapCommunities;
        }

        public void setSvrTime(long svrTime) {
            this.svrTime = svrTime;
        }

        public String getTaptapEdtorDesc() {
            return taptapEdtorDesc;
        }

        public void setTaptapComments(int taptapComments) {
            this.taptapComments = taptapComments;
        }

        public String getTaptapId() {
            return taptapId;
        }

        public void setTaptapCommunities(int taptapCommunities) {
            this.taptapCommunities = taptapCommunities;
        }

        public int getTaptapInstalls() {
            return taptapInstalls;
        }

        public void setTaptapEdtorDesc(String taptapEdtorDesc) {
            this.taptapEdtorDesc = taptapEdtorDesc;
        }

        public int getTaptapRecommend() {
            return taptapRecommend;
        }

        public void setTaptapId(String taptapId) {
            this.taptapId = taptapId;
        }

        public int getTaptapReserves() {
            return taptapReserves;
        }

        public void setTaptapInstalls(int taptapInstalls) {
            this.taptapInstalls = taptapInstalls;
        }

        public void setTaptapRecommend(int taptapRecommend) {
            this.taptapRecommend = taptapRecommend;
        }

        public void setTaptapReserves(int taptapReserves) {
            this.taptapReserves = taptapReserves;
        }

        public String getTaptapRewards() {
            return taptapRewards;
        }

        /**
         * Returns a `long` and must be stored in a `long`. Narrowing it to `int` wraps around for
         * counts above 2147483647.
         */
        public long getTaptapSubscribers() {
            return taptapSubscribers;
        }

        public String getTaptapTags() {
            return taptapTags;
        }

        public void setTaptapRewards(String taptapRewards) {
            this.taptapRewards = taptapRewards;
        }

        public void setTaptapSubscribers(long taptapSubscribers) {
            this.taptapSubscribers = taptapSubscribers;
        }

        /**
         * Returns 0 when the key was absent, since the field is primitive.
         */
        public long getTencentAppId() {
            return tencentAppId;
        }

        public void setTaptapTags(String taptapTags) {
            this.taptapTags = taptapTags;
        }

        public int getTencentGame() {
            return tencentGame;
        }

        public void setTencentAppId(long tencentAppId) {
            this.tencentAppId = tencentAppId;
        }

        public String getUpdateDesc() {
            return updateDesc;
        }

        public void setTencentGame(int tencentGame) {
            this.tencentGame = tencentGame;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateDesc(String updateDesc) {
            this.updateDesc = updateDesc;
        }

        public String getUrlschema() {
            return urlschema;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getVersionCode() {
            return versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public void setUrlschema(String urlschema) {
            this.urlschema = urlschema;
        }

        public String getAccFree() {
            return accFree;
        }

        public void setVersionCode(String versionCode) {
            this.versionCode = versionCode;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public String getAndroidPermTexts() {
            return androidPermTexts;
        }

        public String getWxAppId() {
            return wxAppId;
        }

        public String getAndroidStatus() {
            return androidStatus;
        }

        public void setAccFree(String accFree) {
            this.accFree = accFree;
        }

        public void setAndroidPermTexts(String androidPermTexts) {
            this.androidPermTexts = androidPermTexts;
        }

        public void setWxAppId(String wxAppId) {
            this.wxAppId = wxAppId;
        }

        public String getApkSignature() {
            return apkSignature;
        }

        public void setAndroidStatus(String androidStatus) {
            this.androidStatus = androidStatus;
        }

        /**
         * Because of the primitive type, 0 is both the "absent" value and a possible real id, so
         * callers can't use it to detect a missing key.
         */
        public long getAppId() {
            return appId;
        }

        public String getAppstoreStatus() {
            return appstoreStatus;
        }

        public void setApkSignature(String apkSignature) {
            this.apkSignature = apkSignature;
        }

        public void setAppId(long appId) {
            this.appId = appId;
        }

        public void setAppstoreStatus(String appstoreStatus) {
            this.appstoreStatus = appstoreStatus;
        }

        public String getBundId() {
            return bundId;
        }

        public void setBundId(String bundId) {
            this.bundId = bundId;
        }

        public String getChanName() {
            return chanName;
        }

        public void setChanName(String chanName) {
            this.chanName = chanName;
        }

        public int getChannelId() {
            return channelId;
        }

        public void setChannelId(int channelId) {
            this.channelId = channelId;
        }

        public String getCloudGameUrl() {
            return cloudGameUrl;
        }

        public int getCommentCnt() {
            return commentCnt;
        }

        public void setCloudGameUrl(String cloudGameUrl) {
            this.cloudGameUrl = cloudGameUrl;
        }

        public void setCommentCnt(int commentCnt) {
            this.commentCnt = commentCnt;
        }

        public String getCommunityDesc() {
            return communityDesc;
        }

        public void setCommunityDesc(String communityDesc) {
            this.communityDesc = communityDesc;
        }

        public String getCommunityUrl() {
            return communityUrl;
        }

        public void setCommunityUrl(String communityUrl) {
            this.communityUrl = communityUrl;
        }

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getGameAuthor() {
            return gameAuthor;
        }

        public void setGameAuthor(String gameAuthor) {
            this.gameAuthor = gameAuthor;
        }

        public String getGameDesc() {
            return gameDesc;
        }

        public void setGameDesc(String gameDesc) {
            this.gameDesc = gameDesc;
        }

        public String getGameFirstOnlineTime() {
            return gameFirstOnlineTime;
        }

        public void setGameFirstOnlineTime(String gameFirstOnlineTime) {
            this.gameFirstOnlineTime = gameFirstOnlineTime;
        }

        public String getGameName() {
            return gameName;
        }

        public void setGameName(String gameName) {
            this.gameName = gameName;
        }

        public String getGameOnewordSummary() {
            return gameOnewordSummary;
        }

        public void setGameOnewordSummary(String gameOnewordSummary) {
            this.gameOnewordSummary = gameOnewordSummary;
        }

        /**
         * May return null, so dereference it only after a check.
         */
        public GameMediaInfo getGameScoreDetail() {
            return gameScoreDetail;
        }

        public void setGameScoreDetail(GameMediaInfo gameScoreDetail) {
            this.gameScoreDetail = gameScoreDetail;
        }

        public String getGameServer() {
            return gameServer;
        }

        public void setGameServer(String gameServer) {
            this.gameServer = gameServer;
        }

        public String getGameState() {
            return gameState;
        }

        public void setGameState(String gameState) {
            this.gameState = gameState;
        }

        public int getGameType() {
            return gameType;
        }

        public void setGameType(int gameType) {
            this.gameType = gameType;
        }

        /**
         * Returns the decoded `VideoInfo` object, or null if the key was missing.
         */
        public VideoInfo getGameVideoUrl() {
            return gameVideoUrl;
        }

        /**
         * Returns whatever string was decoded or last set, with no check on its format.
         */
        public String getIcon() {
            return icon;
        }
    }
}
