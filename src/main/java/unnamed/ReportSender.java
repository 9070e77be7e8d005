package unnamed;

import com.mitator.xspeed.core.user.MnaUser;
import com.mitator.xspeed.data.user.UserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds analytics events and sends them through ReportHelper. Timestamps are Unix seconds
 * (currentTimeMillis / 1000), and the global state is read at call time.
 */
public class ReportSender {
    public static void reportAppStart(String str) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("app_start_mode", str);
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
     * Arguments are forwarded in order: time, pv_type, pv, button num, message id, item num,
     * isnew, req errno.
     */
    public static void reportMineAndMassage(String str, String str2, String str3, String str4, String str5, String str6, String str7, String str8) {
        reportMineAndMassageTo("ino_mine_and_massage_p", str, str2, str3, str4, str5, str6, str7, str8);
    }

    /**
     * Logs the same event name as reportMineAndMassage, plus message_content. Argument order:
     * time, pv_type, pv, button, id, item, isnew, errno, content.
     */
    public static void reportMessageDetail(String str, String str2, String str3, String str4, String str5, String str6, String str7, String str8, String str9) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("pv_type", str2);
        hashMap.put("pv", str3);
        hashMap.put("pv_data_time", str);
        hashMap.put("acc_start_time", AccGlobalState.accStartTime);
        hashMap.put("message_button_num", str4);
        hashMap.put("message_id", str5);
        hashMap.put("message_item_num", str6);
        // Parameter order puts isnew (str7) before errno (str8), unlike the key order here.
        hashMap.put("message_req_errno", str8);
        hashMap.put("message_isnew", str7);
        hashMap.put("message_content", str9);
        reportEvent("ino_mine_and_massage_p", hashMap);
    }

    public static void reportMessage(String str, String str2) {
        // "-1000" fills every message field that does not apply. pv is always "1".
        reportMineAndMassage(String.valueOf(System.currentTimeMillis() / 1000), str, "1", "-1000", "-1000", "-1000", "-1000", str2);
    }

    public static void reportMessageButton(String str, String str2, String str3) {
        // str2 becomes message_id; the button number stays "-1000".
        reportMineAndMassage(String.valueOf(System.currentTimeMillis() / 1000), str, "1", "-1000", str2, "-1000", "-1000", str3);
    }

    public static void reportMessageItem(String str, String str2, String str3, String str4) {
        // str2 is message_id, str3 is the item number, and isnew stays "-1000".
        reportMineAndMassage(String.valueOf(System.currentTimeMillis() / 1000), str, "1", "-1000", str2, str3, "-1000", str4);
    }

    public static void reportPv(String str, String str2, String str3, String str4, String str5) {
        // Like reportPvData, but isnew is fixed at "-1000".
        reportMessageDetail(String.valueOf(System.currentTimeMillis() / 1000), str, "1", "-1000", str2, str3, "-1000", str4, str5);
    }

    public static void reportPvData(String str, String str2, String str3, String str4, String str5, String str6) {
        reportMessageDetail(String.valueOf(System.currentTimeMillis() / 1000), str, "1", "-1000", str2, str3, str4, str5, str6);
    }

    public static void reportDomainDns(Map<String, String> map) {
        reportEvent("ino_domain_dns_p", map);
    }

    public static void reportMineAndMassageTo(String str, String str2, String str3, String str4, String str5, String str6, String str7, String str8, String str9) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("pv_type", str3);
        hashMap.put("pv", str4);
        hashMap.put("pv_data_time", str2);
        hashMap.put("acc_start_time", AccGlobalState.accStartTime);
        hashMap.put("message_button_num", str5);
        hashMap.put("message_id", str6);
        hashMap.put("message_item_num", str7);
        // Here too, str8 maps to isnew and str9 to errno.
        hashMap.put("message_req_errno", str9);
        hashMap.put("message_isnew", str8);
        reportEvent(str, hashMap);
    }

    public static void reportEvent(String str, Map<String, String> map) {
        reportEventWithOptions(str, map, true, true);
    }

    /**
     * The current user's openId and VIP type are looked up on every call. z and z2 are passed
     * through unchanged.
     */
    public static void reportEventWithOptions(final String str, final Map<String, String> map, final boolean z, final boolean z2) {
        final UserInfo userInfo = MnaUser.instance.getUserInfo();
        ReportHelper.reportEvent(userInfo.getOpenId(), userInfo.vipInfo.getCurrentVipTypeWithTemp(), str, map, z, z2);
    }

    public static void reportSpeed(Map<String, String> map) {
        reportEvent("ino_speed_report_p", map);
    }

    /**
     * Writes into the caller's map, overwriting any existing values for these keys, before
     * reporting it.
     */
    public static void reportGameDomain(String str, String str2, String str3, String str4, String str5, HashMap<String, String> hashMap) {
        hashMap.put("game_appid", str);
        hashMap.put("acc_start_time", str2);
        hashMap.put("dns_time", str3);
        hashMap.put("url", str4);
        hashMap.put("rpt_type", str5);
        reportEvent("ino_game_domain_p", hashMap);
    }

    public static void reportNetwork(String str, String str2, String str3, String str4, String str5, String str6) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("url", str);
        hashMap.put("request_info", str2);
        hashMap.put("request_type", str3);
        hashMap.put("request_time", str4);
        hashMap.put("error_no", str5);
        hashMap.put("info", str6);
        reportEvent("ino_network", hashMap);
    }

    public static void reportSpeedOther(Map<String, String> map) {
        reportEvent("ino_speed_report_other_p", map);
    }

    public static void reportProxyUpdate(String str, String str2, String pvpStartTime, String proxyIp, String str5) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("game_appid", str);
        hashMap.put("acc_start_time", str2);
        hashMap.put("pvp_start_time", pvpStartTime);
        hashMap.put("proxy_ip", proxyIp);
        hashMap.put("flag", str5);
        reportEvent("ino_proxy_update_info", hashMap);
    }

    public static void reportPrivilege(String str, String str2, String str3, String str4, String str5, String str6, String str7, String str8, String str9) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("priv_id", str2);
        hashMap.put("pv_type", str3);
        hashMap.put("errono", str4);
        hashMap.put("info", str5);
        hashMap.put("game_appid", str);
        hashMap.put("clb_key", str6);
        hashMap.put("country_id", str7);
        hashMap.put("province_id", str8);
        hashMap.put("package_name", str9);
        reportEvent("ino_privilege", hashMap);
    }

    public static void reportTraffic(Map<String, String> map) {
        reportEvent("ino_speed_traffic_info", map);
    }
}
