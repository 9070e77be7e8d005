/*
 * Builds string maps of analytics fields for app start, message page views, network, proxy,
 * privilege, domain and speed events, and sends each map under a fixed event name. Every path ends
 * in reportEventWithOptions, which reads the current MnaUser info and passes its openId and VIP
 * type, together with the map, to ReportHelper.reportEvent. Several fields come from
 * AccGlobalState statics, read at call time. The message helpers fill absent fields with the
 * placeholder "-1000" and the time with the current epoch seconds.
 */
package unnamed;

import com.mitator.xspeed.core.user.MnaUser;
import com.mitator.xspeed.data.user.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class ReportSender {
    /**
     * Only startMode, the start time and two AccGlobalState values vary; the error fields are
     * fixed at "0", platform at "0" and isStartFromApp at "1".
     */
    public static void reportAppStart(String startMode) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("app_start_mode", startMode);
        // Epoch seconds by integer division, so the fraction is dropped; for example, 12,345 ms
        // becomes "12".
        hashMap.put("app_start_time", String.valueOf(System.currentTimeMillis() / 1000));
        hashMap.put("vpn_status", AccGlobalState.vpnStatus);
        hashMap.put("platform", "0");
        hashMap.put("error_code", "0");
        hashMap.put("first_errno", "0");
        hashMap.put("get_errno", "0");
        hashMap.put("message_errno", "0");
        hashMap.put("applist_iscache ", "0");
        hashMap.put("isStartFromApp", "1");
        hashMap.put("app_mem_left_total", AccGlobalState.appMemLeftTotal);
        reportEvent("ino_startapp_p", hashMap);
    }

    /**
     * Arguments fill pv_data_time, pv_type, pv, message_button_num, message_id, message_item_num,
     * message_isnew and message_req_errno in that order. All are Strings, so swapped arguments
     * still compile.
     */
    public static void reportMineAndMassage(String time, String pvType, String pv, String buttonNum, String messageId, String itemNum, String isNew, String reqErrno) {
        reportMineAndMassageTo("ino_mine_and_massage_p", time, pvType, pv, buttonNum, messageId, itemNum, isNew, reqErrno);
    }

    /**
     * Uses the same nine fields and event name as reportMineAndMassage, plus message_content; the
     * map is built here rather than through reportMineAndMassageTo.
     */
    public static void reportMessageDetail(String time, String pvType, String pv, String buttonNum, String messageId, String itemNum, String isNew, String reqErrno, String content) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("pv_type", pvType);
        hashMap.put("pv", pv);
        hashMap.put("pv_data_time", time);
        hashMap.put("acc_start_time", AccGlobalState.accStartTime);
        hashMap.put("message_button_num", buttonNum);
        hashMap.put("message_id", messageId);
        hashMap.put("message_item_num", itemNum);
        // Parameter order puts isNew before reqErrno, unlike the key order here.
        hashMap.put("message_req_errno", reqErrno);
        hashMap.put("message_isnew", isNew);
        hashMap.put("message_content", content);
        reportEvent("ino_mine_and_massage_p", hashMap);
    }

    public static void reportMessage(String pvType, String reqErrno) {
        // Only pvType and reqErrno vary. The time is now in epoch seconds, pv is "1", and the
        // button number, message id, item number and isnew are all "-1000".
        reportMineAndMassage(String.valueOf(System.currentTimeMillis() / 1000), pvType, "1", "-1000", "-1000", "-1000", "-1000", reqErrno);
    }

    /**
     * Differs from reportMessage only in passing messageId through.
     */
    public static void reportMessageButton(String pvType, String messageId, String reqErrno) {
        // messageId becomes message_id; the button number stays "-1000".
        reportMineAndMassage(String.valueOf(System.currentTimeMillis() / 1000), pvType, "1", "-1000", messageId, "-1000", "-1000", reqErrno);
    }

    /**
     * Adds itemNum on top of the fields that reportMessageButton sets.
     */
    public static void reportMessageItem(String pvType, String messageId, String itemNum, String reqErrno) {
        // messageId is message_id, itemNum is the item number, and isnew stays "-1000".
        reportMineAndMassage(String.valueOf(System.currentTimeMillis() / 1000), pvType, "1", "-1000", messageId, itemNum, "-1000", reqErrno);
    }

    /**
     * Goes through reportMessageDetail so that content is sent as well; isnew is fixed at "-1000".
     */
    public static void reportPv(String pvType, String messageId, String itemNum, String reqErrno, String content) {
        reportMessageDetail(String.valueOf(System.currentTimeMillis() / 1000), pvType, "1", "-1000", messageId, itemNum, "-1000", reqErrno, content);
    }

    /**
     * Same as reportPv, except that the caller supplies isNew.
     */
    public static void reportPvData(String pvType, String messageId, String itemNum, String isNew, String reqErrno, String content) {
        reportMessageDetail(String.valueOf(System.currentTimeMillis() / 1000), pvType, "1", "-1000", messageId, itemNum, isNew, reqErrno, content);
    }

    /**
     * This class adds no fields here; the caller's map is passed on directly.
     */
    public static void reportDomainDns(Map<String, String> map) {
        reportEvent("ino_domain_dns_p", map);
    }

    /**
     * Builds the nine-key message map without message_content and sends it under the given
     * eventName; acc_start_time comes from AccGlobalState, not from a parameter.
     */
    public static void reportMineAndMassageTo(String eventName, String time, String pvType, String pv, String buttonNum, String messageId, String itemNum, String isNew, String reqErrno) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("pv_type", pvType);
        hashMap.put("pv", pv);
        hashMap.put("pv_data_time", time);
        hashMap.put("acc_start_time", AccGlobalState.accStartTime);
        hashMap.put("message_button_num", buttonNum);
        hashMap.put("message_id", messageId);
        hashMap.put("message_item_num", itemNum);
        // Here too, isNew comes before reqErrno.
        hashMap.put("message_req_errno", reqErrno);
        hashMap.put("message_isnew", isNew);
        reportEvent(eventName, hashMap);
    }

    /**
     * Every other method in this class sends through here, so each of them asks for real-time
     * delivery with common parameters added.
     */
    public static void reportEvent(String eventName, Map<String, String> map) {
        reportEventWithOptions(eventName, map, true, true);
    }

    /**
     * The current user's openId and VIP type are looked up on every call. isRealTime and
     * addCommonParam are passed through unchanged.
     */
    public static void reportEventWithOptions(final String eventName, final Map<String, String> map, final boolean isRealTime, final boolean addCommonParam) {
        // Expects a non-null UserInfo with vipInfo set, since both are dereferenced directly; they
        // are read on each call, so a user change shows up in the next report.
        final UserInfo userInfo = MnaUser.instance.getUserInfo();
        ReportHelper.reportEvent(userInfo.getOpenId(), userInfo.vipInfo.getCurrentVipTypeWithTemp(), eventName, map, isRealTime, addCommonParam);
    }

    /**
     * Like reportDomainDns, this passes the caller's map straight through, here under the speed
     * event name.
     */
    public static void reportSpeed(Map<String, String> map) {
        reportEvent("ino_speed_report_p", map);
    }

    /**
     * Writes five keys into the caller's params map before sending, so that map is changed and any
     * existing values under those keys are overwritten.
     */
    public static void reportGameDomain(String gameAppId, String accStartTime, String dnsTime, String url, String rptType, HashMap<String, String> params) {
        params.put("game_appid", gameAppId);
        params.put("acc_start_time", accStartTime);
        params.put("dns_time", dnsTime);
        params.put("url", url);
        params.put("rpt_type", rptType);
        reportEvent("ino_game_domain_p", params);
    }

    /**
     * Key spellings differ between events (error_no here, errono in reportPrivilege), so take keys
     * from the matching method.
     */
    public static void reportNetwork(String url, String requestInfo, String requestType, String requestTime, String errorNo, String info) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("url", url);
        hashMap.put("request_info", requestInfo);
        hashMap.put("request_type", requestType);
        hashMap.put("request_time", requestTime);
        hashMap.put("error_no", errorNo);
        hashMap.put("info", info);
        reportEvent("ino_network", hashMap);
    }

    public static void reportSpeedOther(Map<String, String> map) {
        reportEvent("ino_speed_report_other_p", map);
    }

    /**
     * Each argument maps to exactly one key; unlike the message events, no AccGlobalState values
     * are added.
     */
    public static void reportProxyUpdate(String gameAppId, String accStartTime, String pvpStartTime, String proxyIp, String flag) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("game_appid", gameAppId);
        hashMap.put("acc_start_time", accStartTime);
        hashMap.put("pvp_start_time", pvpStartTime);
        hashMap.put("proxy_ip", proxyIp);
        hashMap.put("flag", flag);
        reportEvent("ino_proxy_update_info", hashMap);
    }

    /**
     * Arguments arrive in a different order from the order of the puts, which has no effect
     * because HashMap keeps no order.
     */
    public static void reportPrivilege(String gameAppId, String privId, String pvType, String errorNo, String info, String clbKey, String countryId, String provinceId, String packageName) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("priv_id", privId);
        hashMap.put("pv_type", pvType);
        hashMap.put("errono", errorNo);
        hashMap.put("info", info);
        hashMap.put("game_appid", gameAppId);
        hashMap.put("clb_key", clbKey);
        hashMap.put("country_id", countryId);
        hashMap.put("province_id", provinceId);
        hashMap.put("package_name", packageName);
        reportEvent("ino_privilege", hashMap);
    }

    public static void reportTraffic(Map<String, String> map) {
        reportEvent("ino_speed_traffic_info", map);
    }
}
