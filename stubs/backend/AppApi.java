// Stand-in for the backend's HTTP API (the Retrofit services): game lists, search, details, login, user, VIP, messages, lines, ads, time.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Every answer is computed from data.json and the request. Paths arrive without the "ov/" prefix.
 * Bodies follow BaseResponse: "code" (0 = success, 1010xx = login needed) and "msg", with the
 * payload under the key the response class reads ("content", "data", "gameList", ...).
 */
final class AppApi {

    private final BackendState state;

    AppApi(BackendState state) {
        this.state = state;
    }

    /** The answer for path, or null when the path is not served. */
    JsonObject handle(String path, JsonObject req, String host) {
        switch (path) {
            case "appListFind/getGameListInfo":
                return gameList(req, host);
            case "appListFind/getGameTagInfo":
                return tagInfo();
            case "appListFind/getGameInfoSearch":
                return search(req, host);
            case "appListFind/gameHome":
                return gameHome(req, host);
            case "appListFind/gameAcc":
                return gameAcc(req, host);
            case "appListFind/getGameDetailInfo":
                return gameConfig(req, host);
            case "gameFind/getAppInfo":
                return gameDetail(req, host);
            case "h5Activity/info":
                return giftPack(req, host);
            case "net/latest":
                return lineDelays();
            case "login":
                return login(req, host);
            case "wxsdkticket":
                return wxSdkTicket(req);
            case "member":
                return member(req);
            case "score":
                return score(req);
            case "guideActivity":
                return guideActivity(req);
            case "notify/info":
                return notifyInfo(req);
            case "notify/report":
                return notifyReport(req);
            case "baseSvr":
                return baseSvr(req);
            case "getIpInfo":
                return ipInfo(req);
            case "getAvailable":
                return available();
            case "aiseecode":
                return feedbackData(req);
            case "loginQRCode":
                return qrLogin(req);
            case "GetQuestionToken":
                return cosCredentials(req);
            case "email/listByUser":
                return emailList(req, host);
            case "email/read":
                return emailRead(req);
            case "email/del":
                return emailDelete(req);
            case "email/redDot":
                return emailRedDot(req);
            case "vip_charge/ad/get/cfg":
                return adConfig(req);
            case "deliver/splash.json":
                return adDelivery(host);
            case "vip_charge/gold/get/user_ad_activity":
                return adEntrance(req);
            case "vip_charge/activities/report/activity_task":
                return rewardReport(req);
            default:
                return null;
        }
    }

    // ---- games ----

    private static String iconUrl(String host, long appId) {
        return "http://" + host + "/icon/" + appId + ".png";
    }

    private static String joinRegions(JsonObject g) {
        List<String> parts = new ArrayList<>();
        for (JsonElement e : g.has("regions") ? g.getAsJsonArray("regions") : new JsonArray()) {
            parts.add(e.getAsString());
        }
        return String.join("_", parts);
    }

    private static boolean hasTag(JsonObject g, String tag) {
        for (JsonElement e : g.has("tags") ? g.getAsJsonArray("tags") : new JsonArray()) {
            if (e.getAsString().equalsIgnoreCase(tag)) {
                return true;
            }
        }
        return false;
    }

    /** A game as unnamed.GameInfo reads it; num is its position in the list. */
    private static JsonObject gameInfo(JsonObject g, String host, int num) {
        long appId = Json.l(g, "appId", 0);
        JsonObject o = new JsonObject();
        o.addProperty("appId", appId);
        o.addProperty("gameName", Json.s(g, "gameName", ""));
        o.addProperty("icon", iconUrl(host, appId));
        JsonObject urls = new JsonObject();
        urls.addProperty("iconUrl", iconUrl(host, appId));
        o.add("tagCdnChannelUrls", urls);
        o.addProperty("gameType", Json.i(g, "gameType", 1));
        o.addProperty("gameWeight", Json.i(g, "weight", 0));
        o.addProperty("country", Json.s(g, "country", ""));
        o.addProperty("overseaCountry", Json.s(g, "overseaCountry", ""));
        o.addProperty("isOverseasAccelerate", Json.s(g, "isOverseasAccelerate", "0"));
        o.addProperty("accFree", Json.s(g, "accFree", "0"));
        o.addProperty("pkgPrefix", Json.s(g, "packageName", ""));
        o.addProperty("gameServer", joinRegions(g));
        o.addProperty("versionCode", Json.s(g, "versionCode", ""));
        o.addProperty("tencentAppId", appId);
        o.addProperty("tencentGame", 0);
        o.addProperty("communityUrl", "");
        o.addProperty("communityDesc", "");
        o.addProperty("cloudGameUrl", "");
        o.addProperty("num", num);
        return o;
    }

    private JsonArray page(List<JsonObject> games, int from, String host) {
        JsonArray list = new JsonArray();
        int size = state.pageSize();
        for (int i = Math.max(0, from); i < games.size() && list.size() < size; i++) {
            list.add(gameInfo(games.get(i), host, i + 1));
        }
        return list;
    }

    /** Filters by "tag" (empty or "all": every game) and pages from "lastMaxNum". */
    private JsonObject gameList(JsonObject req, String host) {
        String tag = Json.s(req, "tag", "");
        List<JsonObject> games = new ArrayList<>();
        for (JsonObject g : state.games()) {
            if (tag.isEmpty() || "all".equalsIgnoreCase(tag) || "0".equals(tag) || hasTag(g, tag)) {
                games.add(g);
            }
        }
        JsonObject o = Json.ok();
        o.add("gameList", page(games, Json.i(req, "lastMaxNum", 0), host));
        return o;
    }

    private JsonObject tagInfo() {
        JsonArray tags = new JsonArray();
        for (JsonElement e : state.array("tags")) {
            JsonObject t = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("tagId", Json.s(t, "tagId", ""));
            o.addProperty("tagName", Json.s(t, "tagName", ""));
            tags.add(o);
        }
        JsonObject o = Json.ok();
        o.add("tagInfoList", tags);
        return o;
    }

    /** Case-insensitive match of the keyword in name, aliases or package, paged after "pageIndex". */
    private JsonObject search(JsonObject req, String host) {
        String keyword = Json.s(req, "keyword", "").trim().toLowerCase(Locale.ROOT);
        List<JsonObject> hits = new ArrayList<>();
        if (!keyword.isEmpty()) {
            for (JsonObject g : state.games()) {
                StringBuilder text = new StringBuilder(Json.s(g, "gameName", "")).append('\n')
                        .append(Json.s(g, "packageName", ""));
                for (JsonElement a : g.has("aliases") ? g.getAsJsonArray("aliases") : new JsonArray()) {
                    text.append('\n').append(a.getAsString());
                }
                if (text.toString().toLowerCase(Locale.ROOT).contains(keyword)) {
                    hits.add(g);
                }
            }
        }
        // like lastMaxNum, pageIndex is the num of the last entry already shown
        JsonObject o = Json.ok();
        o.add("gameList", page(hits, Json.i(req, "pageIndex", 0), host));
        return o;
    }

    private List<JsonObject> gamesOfType(JsonObject req) {
        int type = Json.i(req, "gameType", 0);
        List<JsonObject> games = new ArrayList<>();
        for (JsonObject g : state.games()) {
            if (type <= 0 || Json.i(g, "gameType", 1) == type) {
                games.add(g);
            }
        }
        return games;
    }

    /** The featured tab: top games, one row per tag with its games, and the banners. */
    private JsonObject gameHome(JsonObject req, String host) {
        List<JsonObject> games = gamesOfType(req);
        JsonObject data = new JsonObject();
        data.add("gameList", page(games, 0, host));
        JsonArray tagList = new JsonArray();
        for (JsonElement e : state.array("tags")) {
            JsonObject t = e.getAsJsonObject();
            List<JsonObject> tagged = new ArrayList<>();
            for (JsonObject g : games) {
                if (hasTag(g, Json.s(t, "tagId", ""))) {
                    tagged.add(g);
                }
            }
            if (tagged.isEmpty()) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("tagName", Json.s(t, "tagName", ""));
            row.addProperty("tagDesc", Json.s(t, "tagDesc", ""));
            row.add("games", page(tagged, 0, host));
            tagList.add(row);
        }
        data.add("tagList", tagList);
        JsonArray banners = new JsonArray();
        for (JsonElement e : state.array("banners")) {
            JsonObject b = e.getAsJsonObject();
            JsonObject g = state.game(Json.l(b, "appId", -1));
            if (g == null || !games.contains(g)) {
                continue;
            }
            JsonObject banner = gameInfo(g, host, banners.size() + 1);
            // the app shows a banner's title as its picture: the caption is drawn on the one served here
            banner.addProperty("title", "http://" + host + "/icon/banner-" + Json.l(b, "appId", -1) + ".png");
            banner.addProperty("subtitle", Json.s(b, "subtitle", ""));
            banners.add(banner);
        }
        data.add("bannerList", banners);
        JsonObject o = Json.ok();
        o.add("data", data);
        return o;
    }

    private JsonObject gameAcc(JsonObject req, String host) {
        JsonObject data = new JsonObject();
        data.add("list", page(gamesOfType(req), 0, host));
        JsonObject o = Json.ok();
        o.add("data", data);
        return o;
    }

    private static final int ERR_NO_GAME = 2001;

    /** The acceleration config of one game (GameConfigResponse), looked up by "gameID". */
    private JsonObject gameConfig(JsonObject req, String host) {
        long id = Json.l(req, "gameID", Json.l(req, "appid", -1));
        JsonObject g = state.game(id);
        if (g == null) {
            return Json.error(ERR_NO_GAME, "game not found: " + Json.s(req, "gameID", ""));
        }
        JsonObject info = new JsonObject();
        info.addProperty("appID", String.valueOf(id));
        info.addProperty("appName", Json.s(g, "gameName", ""));
        info.addProperty("appIconUrl", iconUrl(host, id));
        info.addProperty("packageName", Json.s(g, "packageName", ""));
        info.addProperty("signatureMd5", Json.s(g, "signatureMd5", ""));
        info.addProperty("isGame", Json.i(g, "gameType", 1) == 1 ? "1" : "0");
        info.addProperty("isLaunchGame", "1");
        info.addProperty("gameType", String.valueOf(Json.i(g, "gameType", 1)));
        info.addProperty("gameServer", joinRegions(g));
        info.addProperty("country", Json.s(g, "country", ""));
        info.addProperty("overseaCountry", Json.s(g, "overseaCountry", ""));
        info.addProperty("isOverseasAccelerate", Json.s(g, "isOverseasAccelerate", "0"));
        info.addProperty("accFree", Json.s(g, "accFree", "0"));
        info.addProperty("globalapp", Json.s(g, "isOverseasAccelerate", "0"));
        info.addProperty("useHttpDns", "0");
        info.addProperty("vpnspeed", "1");
        info.addProperty("isUsePackageFilterAndroid", "1");
        info.addProperty("isGFUsePackageFilterAndroid", "1");
        // a JSON array text of {packageName, signatureMd5}, as AccGameInfoHelper.parseSpecialFilters reads it
        JsonObject filter = new JsonObject();
        filter.addProperty("packageName", Json.s(g, "packageName", ""));
        filter.addProperty("signatureMd5", Json.s(g, "signatureMd5", ""));
        JsonArray filters = new JsonArray();
        filters.add(filter);
        info.addProperty("specialFilterPackageList", filters.toString());
        // "_"-joined send counts and PvP timings the app splits; empty parts take its defaults
        info.addProperty("delay_offset", Json.s(g, "delayOffset", "0_0_0_0"));
        info.addProperty("pvpconfigure", Json.s(g, "pvpConfigure", ""));
        // "1": the app follows the game's matches during acceleration (results, speed worker)
        info.addProperty("pasteswitch", Json.s(g, "pasteSwitch", "0"));
        JsonObject o = Json.ok();
        o.add("gameInfo", info);
        return o;
    }

    /** The store page of one game (GameDetailResponse), looked up by "appid". */
    private JsonObject gameDetail(JsonObject req, String host) {
        long id = Json.l(req, "appid", Json.l(req, "appId", -1));
        JsonObject g = state.game(id);
        if (g == null) {
            return Json.error(ERR_NO_GAME, "game not found: " + id);
        }
        JsonObject d = new JsonObject();
        d.addProperty("appId", id);
        d.addProperty("gameName", Json.s(g, "gameName", ""));
        d.addProperty("icon", iconUrl(host, id));
        d.addProperty("gameDesc", Json.s(g, "desc", ""));
        d.addProperty("gameOnewordSummary", Json.s(g, "summary", ""));
        d.addProperty("gameAuthor", Json.s(g, "author", ""));
        d.addProperty("versionName", Json.s(g, "versionName", ""));
        d.addProperty("versionCode", Json.s(g, "versionCode", ""));
        d.addProperty("bundId", Json.s(g, "packageName", ""));
        d.addProperty("pkgPrefix", Json.s(g, "packageName", ""));
        d.addProperty("gameType", Json.i(g, "gameType", 1));
        d.addProperty("gameServer", joinRegions(g));
        d.addProperty("country", Json.s(g, "country", ""));
        d.addProperty("overseaCountry", Json.s(g, "overseaCountry", ""));
        d.addProperty("isOverseasAccelerate", Json.s(g, "isOverseasAccelerate", "0"));
        d.addProperty("accFree", Json.s(g, "accFree", "0"));
        d.addProperty("tencentAppId", id);
        d.addProperty("tencentGame", 0);
        d.addProperty("taptapTags", String.join(",", tagNames(g)));
        for (String key : new String[] {"updateDesc", "taptapRewards", "androidPermTexts", "privacyUrl"}) {
            d.addProperty(key, Json.s(g, key, "")); // the page reads these as non-null texts
        }
        d.addProperty("svrTime", System.currentTimeMillis() / 1000);
        JsonObject o = Json.ok();
        o.add("content", d);
        return o;
    }

    private List<String> tagNames(JsonObject g) {
        List<String> names = new ArrayList<>();
        for (JsonElement e : state.array("tags")) {
            JsonObject t = e.getAsJsonObject();
            if (hasTag(g, Json.s(t, "tagId", ""))) {
                names.add(Json.s(t, "tagName", ""));
            }
        }
        return names;
    }

    private JsonObject giftPack(JsonObject req, String host) {
        JsonObject g = state.game(Json.l(req, "appid", -1));
        if (g == null) {
            return Json.error(ERR_NO_GAME, "game not found: " + Json.s(req, "appid", ""));
        }
        JsonArray gifts = new JsonArray();
        for (JsonElement e : g.has("gifts") ? g.getAsJsonArray("gifts") : new JsonArray()) {
            JsonObject gift = e.getAsJsonObject().deepCopy();
            gift.addProperty("icon", iconUrl(host, Json.l(g, "appId", 0)));
            gifts.add(gift);
        }
        JsonObject banner = new JsonObject();
        banner.add("gifts", gifts);
        JsonArray banners = new JsonArray();
        banners.add(banner);
        JsonObject data = new JsonObject();
        data.add("banners", banners);
        JsonObject o = Json.ok();
        o.add("data", data);
        return o;
    }

    private JsonObject lineDelays() {
        JsonArray results = new JsonArray();
        for (JsonElement e : state.array("lines")) {
            JsonObject line = e.getAsJsonObject();
            JsonObject r = new JsonObject();
            r.addProperty("clbKey", Json.s(line, "clbKey", ""));
            r.addProperty("lineKey", Json.s(line, "lineKey", ""));
            r.addProperty("delay", Json.i(line, "delay", 0));
            results.add(r);
        }
        JsonObject content = new JsonObject();
        content.add("results", results);
        return Json.content(content);
    }

    // ---- login and user ----

    private static JsonObject ticket(BackendState.Account a, String router) {
        JsonObject t = new JsonObject();
        t.addProperty("access_token", a.accessToken);
        t.addProperty("expires_in", 7200);
        t.addProperty("refresh_token", a.refreshToken);
        t.addProperty("openid", a.openid);
        t.addProperty("unionid", a.openid);
        t.addProperty("login_router", router);
        return t;
    }

    /**
     * "login" carries several actions: getWxToken (auth code "usrCode" -> local account),
     * checkQQToken (QQ openid/token -> local account), refreshWxToken ("refreshToken" -> new access
     * token) and getNickName (the profile of the signed-in account).
     */
    private JsonObject login(JsonObject req, String host) {
        String action = Json.s(req, "action", "");
        switch (action) {
            case "getWxToken": {
                String code = Json.s(req, "usrCode", "");
                if (code.isEmpty()) {
                    return Json.error(BackendState.ERR_BAD_TICKET, "empty auth code");
                }
                return Json.content(ticket(state.signIn("wx", code), "wx"));
            }
            case "checkQQToken": {
                String openid = Json.s(req, "openid", "");
                String token = Json.s(req, "accessToken", "");
                if (openid.isEmpty() || token.isEmpty()) {
                    return Json.error(BackendState.ERR_BAD_TICKET, "empty qq ticket");
                }
                return Json.content(ticket(state.signIn("qq", openid), "qq"));
            }
            case "refreshWxToken": {
                BackendState.Account a = state.refresh(Json.s(req, "refreshToken", ""));
                if (a == null) {
                    return Json.error(BackendState.ERR_NOT_LOGGED_IN, "refresh token expired");
                }
                return Json.content(ticket(a, a.platform));
            }
            case "getNickName": {
                BackendState.Account a = state.authenticate(req);
                if (a == null) {
                    return Json.error(BackendState.ERR_NOT_LOGGED_IN, "not logged in");
                }
                JsonObject p = new JsonObject();
                p.addProperty("nickname", a.nickname);
                p.addProperty("headimgurl", "http://" + host + "/icon/user-" + a.openid + ".png");
                p.addProperty("login_router", a.platform);
                p.addProperty("sex", 0);
                p.addProperty("userid", a.openid);
                return Json.content(p);
            }
            default:
                return Json.error(1, "unknown login action: " + action);
        }
    }

    private JsonObject wxSdkTicket(JsonObject req) {
        JsonObject t = new JsonObject();
        t.addProperty("wx_sdk_ticket", BackendState.sha256Hex("ticket:" + Json.s(req, "devkey", "")
                + ":" + System.currentTimeMillis() / 60000).substring(0, 32));
        return Json.content(t);
    }

    /** The VIP state of an account: a "vvip" entry, valid only while a granted period runs. */
    private JsonObject vipInfo(BackendState.Account a) {
        JsonObject vip = new JsonObject();
        JsonArray list = new JsonArray();
        JsonObject item = new JsonObject();
        item.addProperty("type", Json.s(state.object("vip"), "type", "vvip"));
        long until = state.vipUntilMs(a);
        boolean valid = state.isVip(a);
        item.addProperty("exp", until / 1000);
        item.addProperty("isValid", valid);
        item.addProperty("isBuy", until > 0);
        list.add(item);
        vip.addProperty("vipExpiredDays", valid ? (int) Math.ceil((until - System.currentTimeMillis()) / 86400000.0) : 0);
        vip.add("vipList", list);
        return vip;
    }

    /** "score": the signed-in user's level, score and VIP state. */
    private JsonObject score(JsonObject req) {
        BackendState.Account a = state.authenticate(req);
        if (a == null) {
            return Json.error(BackendState.ERR_NOT_LOGGED_IN, "not logged in");
        }
        long days = Math.max(1, (System.currentTimeMillis() - a.created) / 86400000L + 1);
        JsonObject level = new JsonObject();
        level.addProperty("accDays", days);
        level.addProperty("level", 1 + days / 7);
        level.addProperty("curLevel", days * 10);
        level.addProperty("nextLevel", (days / 7 + 1) * 70);
        level.addProperty("score", days * 10);
        JsonObject r = new JsonObject();
        r.addProperty("openid", a.openid);
        r.addProperty("isLightUser", 0);
        r.addProperty("logOff", a.sessionExpired ? 1 : 0);
        a.sessionExpired = false;
        r.addProperty("accUserType", 0);
        r.addProperty("right", state.isVip(a) ? "1" : "0");
        r.addProperty("privilege", state.isVip(a) ? privilegesOf(Json.s(state.object("vip"), "type", "vvip")) : "");
        r.add("levelScore", level);
        r.addProperty("updateTime", String.valueOf(System.currentTimeMillis() / 1000));
        r.addProperty("txcUserData", "");
        r.add("vip", vipInfo(a));
        return Json.content(r);
    }

    private String privilegesOf(String vipType) {
        for (JsonElement e : state.object("vip").getAsJsonArray("privileges")) {
            JsonObject p = e.getAsJsonObject();
            if (vipType.equalsIgnoreCase(Json.s(p, "vipType", ""))) {
                return Json.s(p, "privilege", "");
            }
        }
        return "";
    }

    /** "member": getMemberAd answers the VIP levels and their privileges; other actions are acknowledged. */
    private JsonObject member(JsonObject req) {
        if ("getMemberAd".equals(Json.s(req, "action", ""))) {
            JsonObject vip = state.object("vip");
            JsonObject cfg = new JsonObject();
            cfg.add("specialDialog", vip.has("specialDialogs") ? vip.get("specialDialogs") : new JsonArray());
            cfg.add("vipPrivilege", vip.has("privileges") ? vip.get("privileges") : new JsonArray());
            return Json.content(cfg);
        }
        return Json.ok();
    }

    private static String owner(JsonObject req) {
        String openid = Json.s(req, "openid", "");
        return openid.isEmpty() ? "dev:" + Json.s(req, "devkey", "") : openid;
    }

    /**
     * "guideActivity": getActivityInfo offers the configured activity to a non-VIP user who has not
     * taken it; any other action with an "activity_id" records that the user took it.
     */
    private JsonObject guideActivity(JsonObject req) {
        String action = Json.s(req, "action", "");
        String owner = owner(req);
        JsonObject activity = state.object("vip").has("activity") ? state.object("vip").getAsJsonObject("activity") : new JsonObject();
        String activityId = Json.s(activity, "activity_id", "");
        if ("getActivityInfo".equals(action)) {
            BackendState.Account a = state.authenticate(req);
            JsonObject r = new JsonObject();
            boolean offered = !activityId.isEmpty() && !state.isVip(a) && !state.hasClaimed(owner, activityId);
            r.addProperty("code", offered ? "0" : "1");
            r.addProperty("user_type", a == null ? "guest" : (state.isVip(a) ? "vip" : "normal"));
            r.add("activity_info", offered ? activity.deepCopy() : new JsonObject());
            return Json.content(r);
        }
        String claimed = Json.s(req, "activity_id", "");
        if (claimed.isEmpty()) {
            return Json.error(1, "no activity_id");
        }
        state.claim(owner, claimed);
        return Json.ok();
    }

    /** The VIP guide notice: shown to non-VIP users at most once a day, until reported. */
    private JsonObject notifyInfo(JsonObject req) {
        BackendState.Account a = state.authenticate(req);
        long last = state.notifyReportedAt(owner(req));
        boolean show = !state.isVip(a) && System.currentTimeMillis() - last > 86400000L;
        JsonObject data = new JsonObject();
        data.addProperty("status", show ? 1 : 0);
        data.add("items", show && state.object("vip").has("notifyItems") ? state.object("vip").get("notifyItems") : new JsonArray());
        JsonObject o = Json.ok();
        o.add("data", data);
        return o;
    }

    private JsonObject notifyReport(JsonObject req) {
        state.reportNotify(owner(req));
        return Json.ok();
    }

    private JsonObject baseSvr(JsonObject req) {
        JsonObject t = new JsonObject();
        t.addProperty("timestamp", System.currentTimeMillis());
        return Json.content(t);
    }

    // ---- network info ----

    /** Attribution of an address from data.json "ipAttributions" (longest matching prefix). */
    JsonObject attribution(String ip) {
        JsonObject best = null;
        for (JsonElement e : state.array("ipAttributions")) {
            JsonObject a = e.getAsJsonObject();
            String prefix = Json.s(a, "prefix", "");
            if (ip.startsWith(prefix) && (best == null || prefix.length() > Json.s(best, "prefix", "").length())) {
                best = a;
            }
        }
        return best;
    }

    private JsonObject ipInfo(JsonObject req) {
        List<String> ips = new ArrayList<>();
        JsonElement list = req.get("ip_list");
        if (list != null && list.isJsonArray()) {
            for (JsonElement e : list.getAsJsonArray()) {
                ips.add(e.getAsString());
            }
        } else if (list != null) {
            for (String s : list.getAsString().split("[,_;]")) {
                if (!s.trim().isEmpty()) {
                    ips.add(s.trim());
                }
            }
        } else if (req.has("ip")) {
            ips.add(Json.s(req, "ip", ""));
        }
        JsonArray items = new JsonArray();
        for (String ip : ips) {
            JsonObject a = attribution(ip);
            JsonObject item = new JsonObject();
            item.addProperty("ip", ip);
            item.addProperty("location", a == null ? "" : Json.s(a, "location", ""));
            if (a != null && a.has("named_area")) {
                JsonObject compliance = new JsonObject();
                compliance.add("named_area", a.get("named_area"));
                item.add("compliance", compliance);
            }
            items.add(item);
        }
        JsonObject o = Json.ok();
        o.add("data", items);
        return o;
    }

    /** Whether the service is offered in the client's region (data.json "client.region"). */
    private JsonObject available() {
        String region = Json.s(state.object("client"), "region", "");
        boolean ok = false;
        for (JsonElement e : state.array("availableRegions")) {
            ok |= e.getAsString().equalsIgnoreCase(region);
        }
        JsonObject c = new JsonObject();
        c.addProperty("is_available", ok ? 1 : 0);
        return Json.content(c);
    }

    /** The identity the feedback page is opened with: URL-safe Base64 of openid, nickname and time. */
    private JsonObject feedbackData(JsonObject req) {
        JsonObject who = new JsonObject();
        who.addProperty("openid", Json.s(req, "openid", ""));
        who.addProperty("nickname", Json.s(req, "nickname", ""));
        who.addProperty("platform", Json.s(req, "platform", ""));
        who.addProperty("ts", System.currentTimeMillis() / 1000);
        JsonObject d = new JsonObject();
        d.addProperty("data", Base64.getUrlEncoder().withoutPadding()
                .encodeToString(who.toString().getBytes(StandardCharsets.UTF_8)));
        return Json.content(d);
    }

    /** A PC QR login: the signed-in user confirms (useraction 1) or refuses the session "qruuid". */
    private static final int ERR_QR_EXPIRED = 5005;

    private JsonObject qrLogin(JsonObject req) {
        BackendState.Account a = state.authenticate(req);
        if (a == null) {
            return Json.error(BackendState.ERR_NOT_LOGGED_IN, "not logged in");
        }
        String uuid = Json.s(req, "qruuid", "");
        if (uuid.isEmpty()) {
            return Json.error(1, "no qruuid");
        }
        // the PC puts the time it made the code (ms) before the first "-" of qruuid; codes live "pcLoginQrTtlSeconds"
        long madeAt;
        try {
            madeAt = Long.parseLong(uuid.split("-", 2)[0]);
        } catch (NumberFormatException e) {
            madeAt = 0L;
        }
        if (System.currentTimeMillis() - madeAt > Json.l(state.object("pcLogin"), "qrTtlSeconds", 120) * 1000L) {
            return Json.error(ERR_QR_EXPIRED, "qrcode expired");
        }
        // useraction: 0 scanned, 1 confirmed, 2 cancelled
        String action = Json.s(req, "useraction", "");
        if ("2".equals(action)) {
            state.qrLogin(uuid, null);
        } else {
            state.qrLogin(uuid, "1".equals(action) ? a.openid : "scanned:" + a.openid);
        }
        return Json.ok();
    }

    /** Short-lived upload credentials for the log upload, valid "cos.ttlSeconds". */
    private JsonObject cosCredentials(JsonObject req) {
        JsonObject cos = state.object("cos");
        long now = System.currentTimeMillis() / 1000;
        long ttl = Json.l(cos, "ttlSeconds", 1800);
        String seed = owner(req) + ":" + now;
        JsonObject c = new JsonObject();
        c.addProperty("TmpSecretID", BackendState.sha256Hex("id:" + seed).substring(0, 24));
        c.addProperty("TmpSecretKey", BackendState.sha256Hex("key:" + seed).substring(0, 32));
        c.addProperty("SessionToken", BackendState.sha256Hex("session:" + seed));
        c.addProperty("StartTime", now);
        c.addProperty("ExpiredTime", now + ttl);
        c.addProperty("Expiration", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ROOT).format(new Date((now + ttl) * 1000)));
        c.addProperty("region", Json.s(cos, "region", ""));
        c.addProperty("bucket", Json.s(cos, "bucket", ""));
        c.addProperty("path", Json.s(cos, "path", "/"));
        c.addProperty("RequestId", BackendState.sha256Hex("req:" + seed).substring(0, 16));
        JsonObject o = Json.content(c);
        o.addProperty("trace_id", BackendState.sha256Hex("trace:" + seed).substring(0, 16));
        return o;
    }

    // ---- messages ----

    private boolean matches(JsonObject m, JsonObject req, String key) {
        String want = Json.s(req, key, "");
        return want.isEmpty() || "all".equalsIgnoreCase(want) || "default".equalsIgnoreCase(want) || want.equalsIgnoreCase(Json.s(m, key, ""));
    }

    private List<JsonObject> visibleMessages(JsonObject req) {
        String owner = owner(req);
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : state.array("messages")) {
            JsonObject m = e.getAsJsonObject();
            if (!state.isDeleted(owner, Json.l(m, "emailID", -1)) && matches(m, req, "emailType") && matches(m, req, "sceneType")) {
                list.add(m);
            }
        }
        list.sort((x, y) -> Json.s(y, "cTime", "").compareTo(Json.s(x, "cTime", "")));
        return list;
    }

    /** Messages newest first, after the cTime given as "next" (empty: from the newest). */
    private JsonObject emailList(JsonObject req, String host) {
        String owner = owner(req);
        String next = Json.s(req, "next", "");
        JsonArray details = new JsonArray();
        String last = "";
        for (JsonObject m : visibleMessages(req)) {
            if (!next.isEmpty() && !"0".equals(next) && Json.s(m, "cTime", "").compareTo(next) >= 0) {
                continue;
            }
            if (details.size() >= state.pageSize()) {
                break;
            }
            JsonObject d = m.deepCopy();
            long id = Json.l(m, "emailID", -1);
            d.addProperty("isRead", state.isRead(owner, id) ? 1 : 0);
            d.addProperty("icon", Json.s(m, "icon", "").isEmpty() ? "http://" + host + "/icon/message.png" : Json.s(m, "icon", ""));
            d.addProperty("uTime", Json.s(m, "cTime", ""));
            details.add(d);
            last = Json.s(m, "cTime", "");
        }
        JsonObject data = new JsonObject();
        data.addProperty("next", last);
        data.add("emailDetailList", details);
        JsonObject o = Json.ok();
        o.add("data", data);
        return o;
    }

    private JsonObject findMessage(JsonObject req) {
        long id = Json.l(req, "emailID", -1);
        for (JsonObject m : visibleMessages(new JsonObject())) {
            if (Json.l(m, "emailID", -2) == id && !state.isDeleted(owner(req), id)) {
                return m;
            }
        }
        return null;
    }

    private JsonObject emailRead(JsonObject req) {
        JsonObject m = findMessage(req);
        if (m == null) {
            return Json.error(3001, "no such message");
        }
        state.markRead(owner(req), Json.l(m, "emailID", -1));
        return Json.ok();
    }

    private JsonObject emailDelete(JsonObject req) {
        JsonObject m = findMessage(req);
        if (m == null) {
            return Json.error(3001, "no such message");
        }
        if (Json.i(m, "canDelete", 1) != 1) {
            return Json.error(3002, "message cannot be deleted");
        }
        state.delete(owner(req), Json.l(m, "emailID", -1));
        return Json.ok();
    }

    private JsonObject emailRedDot(JsonObject req) {
        String owner = owner(req);
        int count = 0;
        for (JsonObject m : visibleMessages(req)) {
            if (!state.isRead(owner, Json.l(m, "emailID", -1))) {
                count++;
            }
        }
        JsonObject o = Json.ok();
        o.addProperty("count", count);
        return o;
    }

    // ---- ads ----

    /** Ad config per scene: none while data.json "ads.enabled" is false. */
    private JsonObject adConfig(JsonObject req) {
        JsonObject ads = state.object("ads");
        if (!ads.has("enabled") || !ads.get("enabled").getAsBoolean()) {
            return Json.error(4004, "no ad for scene " + Json.s(req, "scene", ""));
        }
        JsonElement scenes = ads.get("scenes");
        String position = Json.s(req, "ad_position", Json.s(req, "scene", ""));
        JsonElement scene = scenes != null && scenes.isJsonObject() ? scenes.getAsJsonObject().get(position) : null;
        if (scene == null) {
            return Json.error(4004, "no ad for scene " + position);
        }
        return Json.content(scene);
    }

    /**
     * The app's own splash delivery (its "deliverSplashCfg" address): data.json "ads.delivery", the
     * picture of an entry with an "appId" being that game's icon here; an empty object when ads are off.
     */
    private JsonObject adDelivery(String host) {
        JsonObject ads = state.object("ads");
        JsonObject o = new JsonObject();
        if (!ads.has("enabled") || !ads.get("enabled").getAsBoolean() || !ads.has("delivery")) {
            return o;
        }
        for (java.util.Map.Entry<String, JsonElement> e : ads.getAsJsonObject("delivery").entrySet()) {
            JsonObject ad = e.getValue().getAsJsonObject().deepCopy();
            if (Json.s(ad, "pic", "").isEmpty() && ad.has("appId")) {
                ad.addProperty("pic", iconUrl(host, Json.l(ad, "appId", 0)));
            }
            o.add(e.getKey(), ad);
        }
        return o;
    }

    private JsonObject adEntrance(JsonObject req) {
        JsonObject ads = state.object("ads");
        if (!ads.has("enabled") || !ads.get("enabled").getAsBoolean() || !ads.has("entrance")) {
            return Json.error(4004, "no ad entrance");
        }
        return Json.content(ads.get("entrance"));
    }

    /** Reward reports need a signed-in user; rewards are never VIP time here. */
    private JsonObject rewardReport(JsonObject req) {
        BackendState.Account a = state.authenticate(req);
        if (a == null) {
            return Json.error(BackendState.ERR_NOT_LOGGED_IN, "not logged in");
        }
        return Json.error(4004, "no reward activity");
    }
}
