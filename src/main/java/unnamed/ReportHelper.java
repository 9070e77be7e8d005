/*
 * Static facade that assembles event parameters and forwards events to a pluggable ReportClient. A
 * shared concurrent map holds public parameters: device and app fields from fillGlobalParams,
 * identifiers from setOaid and setQimei36, and pairs added by callers. setReportSender must be
 * called before init or reportEvent, which otherwise only log an error. Before an event reaches
 * the client, its map receives the public parameters plus network, user and time fields.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.zallalia.android.lib.utils.os.ManufacturerUtil;
import com.mitator.xspeed.core.AAFComposeStateManager;
import com.mitator.xspeed.core.MnaContext;
import com.mitator.xspeed.core.login.MnaLogin;

import java.util.concurrent.ConcurrentHashMap;

import java.util.Map;

public class ReportHelper {
    private static final String TAG = "ReportHelper";
    /**
     * Set by setReportSender; while null, init and reportEvent return after logging.
     */
    private static ReportClient reportSender;
    /**
     * qimei36 and oaid start empty and change only through their setters, which ignore null or
     * empty values.
     */
    private static String qimei36 = "";
    private static String oaid = "";
    /**
     * Shared across threads; its entries are copied into each reported event's map.
     */
    private static final Map<String, String> publicParams = new ConcurrentHashMap();

    /**
     * An empty key or null value is logged and dropped rather than thrown; an existing key is
     * overwritten.
     */
    public static void addPublicParam(String key, String value) {
        if (!TextUtils.isEmpty(key) && value != null) {
            publicParams.put(key, value);
            return;
        }
        LogHelper.logTaggedError(TAG, "addPublicMap failed: key or value is invalid, key=" + key + ", value=" + value);
    }

    /**
     * Writes into the caller's map, so it must be mutable; public parameters go in first, so the
     * fixed keys written after them override same-named public entries.
     */
    private static void fillCommonParams(String openId, String vipType, Map<String, String> map) {
        try {
            map.putAll(publicParams);
            map.put("app_id", String.valueOf(MnaCloudRequest.INSTANCE.getDefaultAppId()));
            map.put("net_type", AccGlobalState.netType);
            map.put("vpn_ip", AccGlobalState.vpnIp);
            map.put("single_wifi", AccGlobalState.singleWifi);
            StringBuilder sb = new StringBuilder();
            // exclient_ip combines address and port in the form ip_port.
            sb.append(AccGlobalState.exclientIp);
            sb.append("_");
            sb.append(AccGlobalState.exclientPort);
            map.put("exclient_ip", sb.toString());
            map.put("game_country", AccGlobalState.gameCountry);
            map.put("report_time", String.valueOf(System.currentTimeMillis()));
            map.put("userid", openId);
            map.put("user_vip_kind", vipType);
            map.put("lang", AAFComposeStateManager.INSTANCE.getLanguageConfigString());
            MnaLogin mnaLogin = MnaLogin.INSTANCE;
            // reg_type is added only for a logged-in user, taken from the login result's platform.
            if (mnaLogin.isLogin()) {
                map.put("reg_type", String.valueOf(mnaLogin.getLoginRet().platform));
            }
        } catch (Exception e) {
            LogHelper.logTaggedError(TAG, "addPublicSegment error: " + e.getMessage());
        }
    }

    /**
     * Produces model;Android+<os version>,level+<sdk version>.
     */
    private static String getDeviceModelInfo() {
        return ManufacturerUtil.INSTANCE.getMODEL() + ";Android+" + DeviceInfoUtils.getOsVersionName() + ",level+" + DeviceInfoUtils.getSdkVersion();
    }

    public static String getOaid() {
        return oaid;
    }

    public static String getQimei36() {
        return qimei36;
    }

    /**
     * On success the sender is initialized before the global parameters are filled.
     */
    public static void init(Context context, boolean debug, String namespace) {
        ReportClient reportClient = reportSender;
        if (reportClient == null) {
            LogHelper.logTaggedError(TAG, "init failed: sReportHelper is null, please call setReportHelper() first");
            return;
        }
        reportClient.initReporter(context, debug, namespace);
        fillGlobalParams();
    }

    /**
     * Overwrites the device and app entries in the public map; devid is the device id with the
     * suffix _1.
     */
    public static void fillGlobalParams() {
        Map<String, String> map = publicParams;
        map.put("devid", MnaContext.INSTANCE.getDeviceId() + "_" + 1);
        map.put("devkey", String.valueOf(MnaContext.INSTANCE.getDeviceIdHash()));
        map.put("newAppid", XSpeedConfig.getAppIdString());
        map.put("tag", MnaContext.INSTANCE.getTag());
        map.put("ino_model", getDeviceModelInfo());
        map.put("app_version", MnaContext.INSTANCE.getVersionNameAndCode());
        map.put("rdm", MnaContext.INSTANCE.getChannel());
    }

    /**
     * The caller's map is changed in place and then passed to the client with both flags; with no
     * sender the map is left unchanged.
     */
    public static void reportEvent(String openId, String vipType, String eventName, Map<String, String> map, boolean isRealTime, boolean addCommonParam) {
        if (reportSender == null) {
            LogHelper.logTaggedError(TAG, "reportEvent failed: sReportHelper is null, eventName=" + eventName);
        } else {
            fillCommonParams(openId, vipType, map);
            reportSender.doReport(eventName, map, isRealTime, addCommonParam);
        }
    }

    /**
     * A null or empty value keeps the previous oaid; otherwise it is also published under mnaoaid.
     */
    public static void setOaid(String value) {
        if (!TextUtils.isEmpty(value)) {
            oaid = value;
            publicParams.put("mnaoaid", value);
        }
    }

    /**
     * A null or empty value keeps the previous qimei36; otherwise it is also published under
     * tmdqimei36.
     */
    public static void setQimei36(String value) {
        if (!TextUtils.isEmpty(value)) {
            qimei36 = value;
            publicParams.put("tmdqimei36", value);
        }
    }

    /**
     * Null is accepted and turns reporting off until a sender is set again.
     */
    public static void setReportSender(ReportClient reportClient) {
        reportSender = reportClient;
    }
}
