// Stand-in for the cloud config service that the native netcomm library reaches (MnaCloudRequest flags, IP attribution).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers POST /cloud. The body is the request JSON the app built (CloudConnector); the answer
 * body becomes CloudRet.json. Request types: "req_ips" (attribution of "_"-joined addresses),
 * flag 11 / 15 (cloud config and client location, saved by the app key by key), flag 12 / 14
 * (update info), flag 13 (acceleration config of game "appid").
 */
final class CloudApi {

    static final int FLAG_INIT_CONF = 11;
    static final int FLAG_APP_LIST = 12;
    static final int FLAG_GAME_IP = 13;
    static final int FLAG_UPDATE_APP_LIST = 14;
    static final int FLAG_PING = 15;

    private final BackendState state;
    private final AppApi attributions;

    CloudApi(BackendState state) {
        this.state = state;
        this.attributions = new AppApi(state);
    }

    JsonObject handle(JsonObject req, String host, String clientIp, int udpPort) {
        if (req.has("req_ips")) {
            return attribution(Json.s(req, "req_ips", ""));
        }
        int flag = Json.i(req, "flag", 0);
        switch (flag) {
            case FLAG_INIT_CONF:
            case FLAG_PING:
                return config(host, clientIp);
            case FLAG_APP_LIST:
            case FLAG_UPDATE_APP_LIST:
                return update();
            case FLAG_GAME_IP:
                return accConfig(req, host, clientIp, udpPort);
            default:
                JsonObject unknown = new JsonObject();
                unknown.addProperty("errno", 1);
                unknown.addProperty("msg", "unknown cloud request flag " + flag);
                return unknown;
        }
    }

    /**
     * The network-quality answer: the "decrease" rule of data.json "netStdRules" for the mean of the
     * probe delays the request carries ("direct", comma-separated ms).
     */
    JsonObject netStd(JsonObject req) {
        long sum = 0;
        int count = 0;
        for (String part : Json.s(req, "direct", "").split(",")) {
            try {
                sum += Long.parseLong(part.trim());
                count++;
            } catch (NumberFormatException ignored) {
            }
        }
        long mean = count == 0 ? Long.MAX_VALUE : sum / count;
        String rule = null;
        for (JsonElement e : state.array("netStdRules")) {
            JsonObject r = e.getAsJsonObject();
            if (mean <= Json.l(r, "maxDelay", Long.MAX_VALUE)) {
                rule = Json.s(r, "decrease", null);
                break;
            }
        }
        JsonObject o = new JsonObject();
        if (rule == null) {
            o.addProperty("errno", 1);
            o.addProperty("msg", "no rule for mean delay " + mean);
            return o;
        }
        o.addProperty("errno", 0);
        o.addProperty("decrease", rule);
        o.addProperty("meanDelay", mean);
        return o;
    }

    private JsonObject attribution(String joined) {
        List<String> ops = new ArrayList<>();
        List<String> locations = new ArrayList<>();
        for (String ip : joined.split("_")) {
            JsonObject a = attributions.attribution(ip.trim());
            ops.add(a == null ? "-1" : String.valueOf(Json.i(a, "operator", -1)));
            locations.add(a == null ? "" : Json.s(a, "location", ""));
        }
        JsonObject o = new JsonObject();
        o.addProperty("errno", 0);
        o.addProperty("rsp_ops", String.join("_", ops));
        o.addProperty("rsp_provinces", String.join("_", locations));
        return o;
    }

    private void clientInfo(JsonObject o, String clientIp) {
        JsonObject client = state.object("client");
        o.addProperty("clientip", clientIp);
        o.addProperty("cli_country", Json.s(client, "cli_country", ""));
        o.addProperty("cli_area", Json.s(client, "cli_area", ""));
        o.addProperty("cli_isp", Json.s(client, "cli_isp", ""));
        o.addProperty("countryid", Json.i(client, "countryid", 156));
        o.addProperty("provinceid", Json.i(client, "provinceid", -1));
        o.addProperty("carrierid", Json.i(client, "carrierid", -1));
    }

    /** data.json "cloudConfig" plus the client's location; the web whitelist also names this server. */
    private JsonObject config(String host, String clientIp) {
        JsonObject o = state.object("cloudConfig").deepCopy();
        for (String key : new ArrayList<>(o.keySet())) {
            // addresses of this server in the config ("{host}": host:port as the client reached it)
            if (o.get(key).isJsonPrimitive() && o.get(key).getAsString().contains("{host}")) {
                o.addProperty(key, o.get(key).getAsString().replace("{host}", host));
            }
        }
        String serverHost = host.contains(":") ? host.substring(0, host.lastIndexOf(':')) : host;
        String whitelist = Json.s(o, "whitelistDomain", "");
        o.addProperty("whitelistDomain", whitelist.isEmpty() ? serverHost : whitelist + "_" + serverHost);
        o.addProperty("liveSvr", host);
        clientInfo(o, clientIp);
        return o;
    }

    /**
     * The country lines of an app (AccClbInfo list): one CLB per region of the game, holding the
     * data.json "lines" of that region; every speed-test address is this server's UDP echo.
     */
    String lineConfig(long appId, String serverHost, int udpPort) {
        JsonObject game = state.game(appId);
        JsonArray clbs = new JsonArray();
        for (JsonElement r : game != null && game.has("regions") ? game.getAsJsonArray("regions") : new JsonArray()) {
            String code = r.getAsString();
            JsonObject region = null;
            for (JsonElement e : state.array("regions")) {
                if (code.equals(Json.s(e.getAsJsonObject(), "code", ""))) {
                    region = e.getAsJsonObject();
                }
            }
            String name = region == null ? code : Json.s(region, "name", code);
            JsonObject clb = new JsonObject();
            clb.addProperty("clbKey", code);
            clb.addProperty("clbID", region == null ? 0 : Json.i(region, "countryId", 0));
            clb.add("srcLineShow", lineShow(name));
            clb.addProperty("clbSpeedSvr", serverHost + ":" + udpPort);
            clb.addProperty("clbProxyIp", serverHost + ":" + udpPort);
            JsonArray lines = new JsonArray();
            int dstId = 0;
            for (JsonElement e : state.array("lines")) {
                JsonObject l = e.getAsJsonObject();
                dstId++;
                if (!code.equals(Json.s(l, "clbKey", ""))) {
                    continue;
                }
                JsonObject line = new JsonObject();
                line.addProperty("lineKey", Json.s(l, "lineKey", ""));
                line.addProperty("dstID", dstId);
                line.addProperty("dstKey", Json.s(l, "lineKey", ""));
                line.add("dstLineShow", lineShow(Json.s(l, "name", "")));
                line.addProperty("speedsvr", serverHost + ":" + udpPort);
                lines.add(line);
            }
            clb.add("lineList", lines);
            clbs.add(clb);
        }
        return clbs.toString();
    }

    /** The lowercase hex MD5 of the UTF-8 text, as the app checks downloaded configs. */
    static String md5Hex(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(java.nio.charset.StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject lineShow(String name) {
        JsonObject names = new JsonObject();
        names.addProperty("en", name);
        names.addProperty("zh-Hans", name);
        names.addProperty("zh-Hant", name);
        JsonObject show = new JsonObject();
        show.addProperty("localName", names.toString()); // the line rows parse it by language, as multiLanguageName
        show.addProperty("englishName", name);
        show.add("multiLanguageName", names);
        return show;
    }

    /**
     * The media apps an app's lines carry ({lineKey: {"app_list": [...]}}), from data.json
     * "mediaApps" keyed by app id.
     */
    String mediaConfig(long appId) {
        JsonObject apps = state.object("mediaApps");
        JsonArray list = apps != null && apps.has(String.valueOf(appId)) ? apps.getAsJsonArray(String.valueOf(appId)) : new JsonArray();
        JsonObject o = new JsonObject();
        for (JsonElement c : com.google.gson.JsonParser.parseString(lineConfig(appId, "", 0)).getAsJsonArray()) {
            for (JsonElement l : c.getAsJsonObject().getAsJsonArray("lineList")) {
                JsonObject entry = new JsonObject();
                entry.add("app_list", list);
                o.add(Json.s(l.getAsJsonObject(), "lineKey", ""), entry);
            }
        }
        return o.toString();
    }

    private JsonObject update() {
        JsonObject o = new JsonObject();
        o.addProperty("appUpdateInfo", state.object("appUpdate").toString());
        return o;
    }

    /**
     * data.json "accConfig" for a known game, with the speed-test server set to this server's UDP
     * echo and the client's location.
     */
    private JsonObject accConfig(JsonObject req, String host, String clientIp, int udpPort) {
        long appId = Json.l(req, "appid", -1);
        JsonObject game = state.game(appId);
        if (game == null && appId != Json.l(req, "mnaappid", -2)) {
            JsonObject unknown = new JsonObject();
            unknown.addProperty("errno", 2001);
            unknown.addProperty("msg", "no acceleration config for app " + appId);
            return unknown;
        }
        JsonObject o = state.object("accConfig").deepCopy();
        String serverHost = host.contains(":") ? host.substring(0, host.lastIndexOf(':')) : host;
        o.addProperty("speedsvr", serverHost + ":" + udpPort);
        o.addProperty("speedSvrLst", serverHost + ":" + udpPort);
        o.addProperty("mutisetID", "1");
        o.addProperty("areaIndex", game == null ? "" : Json.s(game, "country", ""));
        StringBuilder regions = new StringBuilder();
        if (game != null && game.has("regions")) {
            for (JsonElement e : game.getAsJsonArray("regions")) {
                if (regions.length() > 0) {
                    regions.append('_');
                }
                regions.append(e.getAsString());
            }
        }
        o.addProperty("recommendClb", regions.length() == 0 ? "" : regions.toString().split("_")[0]);
        String base = "http://" + host + "/";
        o.addProperty("lineCfgUrl", base + "linecfg?appid=" + appId + ";"
                + md5Hex(lineConfig(appId, serverHost, udpPort)));
        o.addProperty("mediaRecAppCfgUrl", base + "mediacfg?appid=" + appId + ";" + md5Hex(mediaConfig(appId)));
        o.addProperty("gameSrvIp", Json.s(req, "gameIP", "0"));
        clientInfo(o, clientIp);
        return o;
    }
}
