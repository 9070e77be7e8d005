// Stand-in for the cloud config service that the native netcomm library reaches (MnaCloudRequest flags, IP attribution).
package backend;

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
        String serverHost = host.contains(":") ? host.substring(0, host.lastIndexOf(':')) : host;
        String whitelist = Json.s(o, "whitelistDomain", "");
        o.addProperty("whitelistDomain", whitelist.isEmpty() ? serverHost : whitelist + "_" + serverHost);
        o.addProperty("liveSvr", host);
        clientInfo(o, clientIp);
        return o;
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
        o.addProperty("gameSrvIp", Json.s(req, "gameIP", "0"));
        clientInfo(o, clientIp);
        return o;
    }
}
