/*
 * Builds flat string maps that describe acceleration sessions, matches and network checks, and
 * hands each one to ReportSender under a fixed event name. Every method is static. The only shared
 * state is the gameLoginReported flag: reportGameLogin sets it and resetGameLoginFlag clears it.
 * Most methods mix the caller's arguments with values read from shared singletons at the moment of
 * sending, such as the current final acceleration mode, the acceleration source, the PVP id, the
 * open id and cell info. Those values reflect state at send time, not when the arguments were
 * gathered. reportCloseVpnNoRecv and reportStartAccCheck write into a map the caller supplies; the
 * others create their own.
 */
package unnamed;

import com.mitator.xspeed.base.acc.core.gamestatus.GameStatusHelper;
import com.mitator.xspeed.base.acc.manager.AccStatusManager;
import com.mitator.xspeed.base.acc.manager.AccelerateManager;
import com.mitator.xspeed.base.applist.data.GameDisplayManager;
import com.mitator.xspeed.base.countryline.AccCountryLineManager;
import com.mitator.xspeed.base.vip.VipManager;
import com.mitator.xspeed.games.DomesticOverseaAccManager;
import com.tencent.mocmna.base.gamehelper.status.GameMain;
import com.tencent.mocmna.base.gamehelper.status.GameUser;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * 加速与游戏状态数据上报
 */
public class GameReporter {
    /**
     * Writes its fields into the caller's map and sends that map as ino_close_vpn_no_recv.
     * Same-named keys the caller already set are overwritten, and any other keys the caller added
     * travel with the report. The map keeps the new entries after return and must not be null,
     * because put is called on it directly.
     */
    public static void reportCloseVpnNoRecv(String gameAppid,
                                            String pvpId,
                                            String gameStatus,
                                            String isFront,
                                            String cck_new,
                                            String isCloseVpnNoRecvNew,
                                            String accStartTime,
                                            String mobileMu,
                                            String wifiMu,
                                            String msg_type,
                                            HashMap<String, String> map) {
        map.put("game_appid", gameAppid);
        map.put("game_pvpid", pvpId);
        map.put("game_status", gameStatus);
        map.put("is_front", isFront);
        map.put("cck_new", cck_new);
        map.put("is_close_vpn_no_recv_new", isCloseVpnNoRecvNew);
        map.put("acc_start_time", accStartTime);
        // The final acceleration mode is read from AccelerateManager while the report is built, so
        // it can differ from the mode in effect when the caller captured the other arguments.
        map.put("actual_acc_speed_mode",
                String.valueOf(AccelerateManager.INSTANCE.getCurrentFinalAccMode()));

        map.put("wifi_channel_net_info", mobileMu);
        map.put("data_channel_net_info", wifiMu);
        map.put("msg_type", msg_type);

        // Sent with plain reportEvent, without the fast and force options that reportEndAccSpeed
        // uses.
        ReportSender.reportEvent("ino_close_vpn_no_recv", map);
    }

    /**
     * Builds the end-of-acceleration report in a new map from the arguments plus values read from
     * shared managers at call time. It sends the map as ino_end_acc_speed_p through
     * reportEventWithOptions, which receives the fast and force flags unchanged. The pvp flag
     * decides whether five match-related fields are added.
     */
    public static void reportEndAccSpeed(String appStartTime, String accSpeedMode,
                                         String accStartTime, String gameAppId,
                                         String accStopTime, String vpnStop,
                                         String errorCode,
                                         boolean fast, boolean force, boolean pvp,
                                         String pvpStartTime, String switchWifi4g,
                                         String wifiPacket, String dataPacket,
                                         String normalvalue, String speedIp, String wifiMu, String dataMu) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("app_start_time", appStartTime);
        map.put("acc_speed_mode", accSpeedMode);
        map.put("actual_acc_speed_mode", String.valueOf(AccelerateManager.INSTANCE.getCurrentFinalAccMode()));
        map.put("acc_start_time", accStartTime);
        map.put("acc_stop_time", accStopTime);
        map.put("vpn_stop", vpnStop);
        map.put("error_code", errorCode);
        map.put("speed_ip", speedIp);
        map.put("game_appid", gameAppId);
        // pvpid is not a parameter here; it is taken from GameUser at send time. The openid below
        // is looked up the same way for gameAppId.
        map.put("pvpid", GameUser.INSTANCE.getPVPIdReport());
        map.put("pcell", NetworkInfoProvider.getPcell());
        // AccReporter.isAccelerating returns a String, which is stored as is under
        // is_acc_from_app.
        String isAcceleratingFromApp = AccReporter.isAccelerating();
        map.put("is_acc_from_app", isAcceleratingFromApp);
        map.put("wifi_channel_net_info", wifiMu);
        map.put("data_channel_net_info", dataMu);
        map.put("routed_dns_server",AccStatusManager.INSTANCE.getAccSource());
        // This value comes from GameDisplayManager's own state, not from gameAppId, so passing a
        // different appid does not change it.
        map.put("foreign_national_acc", DomesticOverseaAccManager.INSTANCE.getReportInfo(
                GameDisplayManager.INSTANCE.isGameSupportDomesticOverseaAcc()));
        map.put("acc_clb_key", AccCountryLineManager.INSTANCE.getReportClbKey(gameAppId));
        map.put("openid", GameUser.INSTANCE.getGameOpenId(gameAppId));
        // When pvp is false these five keys are left out entirely rather than sent empty, and
        // pvpStartTime and the packet arguments are ignored. For example, pvp=false sends no
        // pvp_start_time key at all.
        if (pvp) {
            map.put("pvp_start_time", pvpStartTime);
            map.put("switch_wifi_4g", switchWifi4g);
            map.put("wifi_packet", wifiPacket);
            map.put("data_packet", dataPacket);
            map.put("normalvalue", normalvalue);
        }
        ReportSender.reportEventWithOptions("ino_end_acc_speed_p", map, fast, force);
    }

    /**
     * Sends the pending delay text from AccGlobalState as a game_delay entry of
     * ino_mine_and_massage_p. The text is copied into a local once, so the checks and the sent
     * value agree even if the shared field changes meanwhile. gameAppId is used only to look up
     * the open id.
     */
    public static void reportGameDelayMessage(String gameAppId) {
        //上报游戏延迟消息
        String messageContent = AccGlobalState.messageContent;
        // Nothing is sent when the message is null or empty, or equals the literal "-1000". For
        // example, messageContent "-1000" returns here before any lookup.
        if (messageContent == null ||
                messageContent.isEmpty()) {
            return;
        }
        if ("-1000".equals(messageContent)) {
            return;
        }
        String gameOpenId = GameUser.INSTANCE.getGameOpenId(gameAppId);
        Map<String, String> map = new HashMap<>();
        map.put("pv_type", "game_delay");
        // A null open id is replaced by "-1000". An empty one is sent as the empty string, since
        // only null is checked.
        map.put("message_id", gameOpenId == null ? "-1000" : gameOpenId);
        map.put("pvpid", GameUser.INSTANCE.getPVPIdReport());
        map.put("message_content", messageContent);
        ReportSender.reportEvent("ino_mine_and_massage_p", map);
    }

    /**
     * Sends ino_game_info_p from a new map. It combines the caller's timing, mode and network
     * arguments with values read at call time: PVP id, cell info, accelerating status, the
     * report-enabled flag, acceleration source, domestic/overseas info, CLB key and the open id
     * for gameAppId.
     */
    public static void reportGameInfo(String gameAppId, String accStartTime,
                                      String pvpStartTime, String accSpeedMode,
                                      String mobileMu, String wifiMu, String speedIp) {
        Map<String, String> map = new HashMap<>();
        map.put("game_appid", gameAppId);
        map.put("pvpid", GameUser.INSTANCE.getPVPIdReport());
        map.put("acc_start_time", accStartTime);
        map.put("pvp_start_time", pvpStartTime);
        map.put("acc_speed_mode", accSpeedMode);
        map.put("actual_acc_speed_mode",
                String.valueOf(AccelerateManager.INSTANCE.getCurrentFinalAccMode()));
        map.put("wifi_channel_net_info", mobileMu);
        map.put("data_channel_net_info", wifiMu);
        map.put("speed_ip", speedIp);
        map.put("pcell", NetworkInfoProvider.getPcell());
        String isAcceleratingFromApp = AccReporter.isAccelerating();
        map.put("is_acc_from_app", isAcceleratingFromApp);
        // isTrulyAcc is "1" when AccStatusManager reports enabled and "0" otherwise; the other
        // reports in this class use the same encoding.
        map.put("isTrulyAcc", AccStatusManager.INSTANCE.getReportEnabled() ? "1" : "0");
        map.put("routed_dns_server", AccStatusManager.INSTANCE.getAccSource());
        map.put("foreign_national_acc",
                DomesticOverseaAccManager.INSTANCE.getReportInfo(
                        GameDisplayManager.INSTANCE.isGameSupportDomesticOverseaAcc()));
        map.put("acc_clb_key", AccCountryLineManager.INSTANCE.getReportClbKey(gameAppId));
        map.put("openid", GameUser.INSTANCE.getGameOpenId(gameAppId));
        // putMutisetIds receives the finished map just before sending, with false as its flag.
        // reportSpeedDelay and reportPvpAccSpeed pass false as well.
        AccReporter.putMutisetIds(map, false);

        ReportSender.reportEvent("ino_game_info_p", map);
    }

    /**
     * Guard for reportGameLogin: set when a login report is sent and cleared only by
     * resetGameLoginFlag. volatile makes a write from one thread visible to later reads on other
     * threads.
     */
    private static volatile boolean gameLoginReported;

    /**
     * The flag is set only after a non-empty open id is found, so calls made before the id is
     * known do not use up the report. For example, a first call with no id returns, a later call
     * with an id sends and sets the flag, and further calls stop at the first check until
     * resetGameLoginFlag runs.
     */
    public static void reportGameLogin(String gameAppId) {
        if (gameLoginReported) {
            return;
        }
        String gameOpenId =
                GameUser.INSTANCE.getGameOpenId(gameAppId);
        if (gameOpenId == null || gameOpenId.isEmpty()) {
            return;
        }
        gameLoginReported = true;
        Map<String, String> map = new HashMap<>();
        map.put("pv_type", "gameLogin");
        map.put("message_id", gameOpenId);
        ReportSender.reportEvent("ino_mine_and_massage_p", map);
    }

    /**
     * Re-arms reportGameLogin so that its next call with a known open id sends again.
     */
    public static void resetGameLoginFlag() {
        gameLoginReported = false;
    }

    /**
     * Builds the match report ino_pvp_acc_speed_p from the arguments, game-module details from
     * GameMain, the tunnel state from AccStatusManager and other call-time values. It then merges
     * every entry of jsonObject on top before sending.
     */
    public static void reportPvpAccSpeed(String appStartTime, String accStartTime,
                                         String pvpStartTime, String pvpEndTime,
                                         String gameAppId, String accSpeedMode,
                                         String accResult, String switchWifi4g,
                                         String wifiPacket, String dataPacket,
                                         String normalvalue, String kartinDecr,
                                         String directAvg, String forwardAvg,
                                         String accEffect, String netEffect, String speedIp,
                                         JSONObject jsonObject,
                                         String wifiMu,
                                         String wifi_channel_net_info,
                                         String wifi_send_pvp_pcks,
                                         String wifi_recv_pvp_pcks,
                                         String mobile_send_pvp_pcks,
                                         String mobile_recv_pvp_pcks,
                                         String qosflag,
                                         String va_direct_normal_value,
                                         String va_acc_normal_value) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("app_start_time", appStartTime);
        map.put("acc_start_time", accStartTime);
        map.put("acc_speed_mode", accSpeedMode);
        map.put("actual_acc_speed_mode",
                String.valueOf(AccelerateManager.INSTANCE.getCurrentFinalAccMode()));
        map.put("acc_result", accResult);
        map.put("pvp_start_time", pvpStartTime);
        map.put("pvp_end_time", pvpEndTime);
        map.put("game_appid", gameAppId);
        map.put("switch_wifi_4g", switchWifi4g);
        map.put("wifi_packet", wifiPacket);
        map.put("data_packet", dataPacket);
        map.put("normalvalue", normalvalue);
        map.put("kartin_decr", kartinDecr);
        map.put("direct_avg", directAvg);
        map.put("forward_avg", forwardAvg);
        map.put("acc_effect", accEffect);
        map.put("net_effect", netEffect);
        map.put("speed_ip", speedIp);

        map.put("wifi_channel_net_info", wifiMu);
        map.put("data_channel_net_info", wifi_channel_net_info);
        map.put("wifi_send_pvp_pcks", wifi_send_pvp_pcks);
        map.put("wifi_recv_pvp_pcks", wifi_recv_pvp_pcks);
        map.put("mobile_send_pvp_pcks", mobile_send_pvp_pcks);
        map.put("mobile_recv_pvp_pcks", mobile_recv_pvp_pcks);
        map.put("qosflag", qosflag);
        map.put("direct_normal_value", va_direct_normal_value);
        map.put("acc_normal_value", va_acc_normal_value);
        map.put("pcell", NetworkInfoProvider.getPcell());
        map.put("openid", GameUser.INSTANCE.getGameOpenId(gameAppId));
        map.put("pvpid", GameUser.INSTANCE.getPVPIdReport());
        // pvpType, pvpNum and pvpTypeStr each call GameMain's getGameModule separately, so each
        // field reflects the module at the moment of its own call.
        map.put("pvpType", GameMain.INSTANCE.getGameModule().getReportPvpType());
        map.put("pvpNum",
                String.valueOf(GameMain.INSTANCE.getGameModule().getPlayerNum()));
        map.put("pvpTypeStr", GameMain.INSTANCE.getGameModule().getModuleString());
        // The tunnel state code from AccStatusManager is turned into a name by
        // TunnelNetUtils.networkTypeName before it is stored.
        map.put("curTunnelNet",
                TunnelNetUtils.networkTypeName(AccStatusManager.INSTANCE.getStateCode()));
        map.put("is_acc_from_app", AccReporter.isAccelerating());
        map.put("isTrulyAcc", AccStatusManager.INSTANCE.getReportEnabled() ? "1" : "0");
        map.put("routed_dns_server", AccStatusManager.INSTANCE.getAccSource());
        map.put("foreign_national_acc",
                DomesticOverseaAccManager.INSTANCE.getReportInfo(
                        GameDisplayManager.INSTANCE.isGameSupportDomesticOverseaAcc()));
        map.put("sdkDoubleTunnel", GameStatusHelper.INSTANCE.getSdkDoubleTunnel());
        map.put("acc_clb_key", AccCountryLineManager.INSTANCE.getReportClbKey(gameAppId));
        AccReporter.putMutisetIds(map, false);

        // The JSON entries are merged after all fixed keys, so a JSON key such as "speed_ip"
        // overwrites the value set above. optString gives non-string values a text form; for
        // example, a number 12 becomes "12". A null jsonObject simply skips the merge.
        if (jsonObject != null) {
            Iterator<String> it = jsonObject.keys();
            String key;
            String value;
            while (it.hasNext()) {
                key = it.next();
                value = jsonObject.optString(key);
                map.put(key, value);
            }
        }

        ReportSender.reportEvent("ino_pvp_acc_speed_p", map);
    }

    /**
     * Sends ino_speed_delay_report_p from a new map in which each argument goes to one fixed key.
     * cmocMcLag, the only numeric argument, is stored under start_time via String.valueOf; for
     * example, 1500 becomes "1500". No manager state is read here except through putMutisetIds.
     */
    public static void reportSpeedDelay(String  gameAppid,
                                        long cmocMcLag,
                                        String newIpList,
                                        String proxyIp,
                                        String jsonStartIp,
                                        String jsonGameStart,
                                        String jsonGameEnd,
                                        String jsonPrivateProbe,
                                        String jsonUsual,
                                        String accWifiRecvPvpPcks,
                                        String accWifiSendPvpPcks) {
        HashMap < String, String > map = new HashMap <> ();
        map.put("summaryId", gameAppid);
        map.put("start_time", String.valueOf(cmocMcLag));
        map.put("speed_ip", newIpList);
        map.put("wifi_delays",proxyIp);
        map.put("cell_delays", jsonStartIp);
        map.put("normal_delays", jsonGameStart);
        map.put("speed_delays", jsonGameEnd);
        map.put("wifi_forward_delays", jsonPrivateProbe);
        map.put("cell_forward_delays", jsonUsual);
        map.put("ping_delays", accWifiRecvPvpPcks);
        map.put("bind_status", accWifiSendPvpPcks);

        AccReporter.putMutisetIds(map, false);

        ReportSender.reportEvent("ino_speed_delay_report_p", map);
    }

    /**
     * Reports a network switch as ino_change_net_p. The caller supplies old and new values for
     * network, multiset id, dttype and acceleration mode, and these are paired with call-time
     * values from AccelerateManager and AccStatusManager.
     */
    public static void reportChangeNet(String appStartTime, String accStartTime,
                                       String pvpStartTime, String currTime,
                                       String rawNet, String currNet,
                                       String rawWifiMultisetid,
                                       String currWifiMultisetid,
                                       String rawDttype, String currDttype,
                                       String currMobileMultisetid,
                                       String wifiMu,
                                       String wifi_channel_net_info,
                                       String rawAccMode, String currAccMode) {
        HashMap <String, String> map = new HashMap<>();
        map.put("app_start_time",appStartTime);
        map.put("acc_start_time",accStartTime);
        map.put("pvp_start_time",pvpStartTime);
        map.put("change_net_time",currTime);
        map.put("old_net",rawNet);
        map.put("new_net",currNet);
        map.put("old_multisetid",rawWifiMultisetid);
        map.put("new_multisetid",currWifiMultisetid);
        map.put("old_dttype",rawDttype);
        map.put("new_dttype",currDttype);
        map.put("mobile_multisetid",currMobileMultisetid);
        // acc_speed_mode is derived here rather than passed in: the current final mode is mapped
        // through AccModeSwitcher.toSpeedMode. actual_acc_speed_mode below stores a separate,
        // unmapped reading of the same mode.
        map.put("acc_speed_mode",String.valueOf(
                AccModeSwitcher.toSpeedMode(AccelerateManager.INSTANCE.getCurrentFinalAccMode())));
        map.put("actual_acc_speed_mode",
                String.valueOf(AccelerateManager.INSTANCE.getCurrentFinalAccMode()));
        map.put("wifi_channel_net_info", wifiMu);
        map.put("data_channel_net_info", wifi_channel_net_info);
        map.put("isTrulyAcc", AccStatusManager.INSTANCE.getReportEnabled() ? "1" : "0");
        map.put("old_acc_mode", rawAccMode);
        map.put("new_acc_mode", currAccMode);
        map.put("routed_dns_server", AccStatusManager.INSTANCE.getAccSource());
        map.put("foreign_national_acc",
                DomesticOverseaAccManager.INSTANCE.getReportInfo(
                        GameDisplayManager.INSTANCE.isGameSupportDomesticOverseaAcc()));

        ReportSender.reportEvent("ino_change_net_p", map);
    }

    /**
     * Fills the caller's map and sends it as ino_start_acc_ck_p. The map must not be null; any
     * other keys the caller added go along, and the map keeps the added entries afterward.
     */
    public static void reportStartAccCheck(String gameAppid,
                                           String accStartTime,
                                           String accResultNew,
                                           String msg,
                                           String type,
                                           String mutisetid,
                                           String masterNet,
                                           String slaveNet,
                                           String masterClb,
                                           String slaveClb,
                                           String speedIp,
                                           HashMap<String, String> map) {
        map.put("game_appid", gameAppid);
        map.put("acc_start_time", accStartTime);
        map.put("acc_speed_mode", accResultNew);
        map.put("actual_acc_speed_mode",
                String.valueOf(AccelerateManager.INSTANCE.getCurrentFinalAccMode()));
        map.put("pvp_start_time", msg);
        map.put("type", type);
        map.put("mutisetid", mutisetid);
        map.put("master_net", masterNet);
        map.put("slave_net", slaveNet);
        map.put("master_clb", masterClb);
        map.put("slave_clb", slaveClb);
        // masterClb and slaveClb are each stored twice: under their own keys and under the
        // channel-info keys the other reports use.
        map.put("wifi_channel_net_info", masterClb);
        map.put("data_channel_net_info", slaveClb);
        map.put("speed_ip", speedIp);
        map.put("isTrulyAcc", AccStatusManager.INSTANCE.getReportEnabled() ? "1" : "0");
        map.put("routed_dns_server", AccStatusManager.INSTANCE.getAccSource());
        map.put("foreign_national_acc",
                DomesticOverseaAccManager.INSTANCE.getReportInfo(
                        GameDisplayManager.INSTANCE.isGameSupportDomesticOverseaAcc()));
        map.put("openid", GameUser.INSTANCE.getGameOpenId(gameAppid));

        ReportSender.reportEvent("ino_start_acc_ck_p", map);
    }

    /**
     * Builds ino_start_acc_speed_p when acceleration starts. It combines the caller's result and
     * per-stage error codes with call-time values, including the cloud address from
     * CloudConnector, the VIP request error message, useBset from AccGlobalState and the CLB key
     * for gameAppid.
     */
    public static void reportStartAccSpeed(  String gameAppid,
                                             String accSpeedMode,
                                             String accResultNew,
                                             String dsc,
                                             String accStartTime,
                                             String speedIp,
                                             String wifiMu,
                                             String wifi_channel_net_info,
                                             String iplist_errno,
                                             String proxy_errno,
                                             String speed_errno,
                                             String qos_1f_errno,
                                             String qos_2f_errno,
                                             String iplist_cnt,
                                             String bind2mobileErrno,
                                             String queueMaxCost,
                                             String appMemLeftTotal) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("game_appid", gameAppid);
        map.put("pvpid", GameUser.INSTANCE.getPVPIdReport());
        map.put("acc_speed_mode", accSpeedMode);
        map.put("actual_acc_speed_mode",
                String.valueOf(AccelerateManager.INSTANCE.getCurrentFinalAccMode()));
        map.put("acc_result", accResultNew);
        map.put("acc_single_channel_error_code", dsc);
        map.put("acc_start_time", accStartTime);
        map.put("speed_ip", speedIp);
        map.put("wifi_channel_net_info", wifiMu);
        map.put("data_channel_net_info", wifi_channel_net_info);
        map.put("iplist_errno", iplist_errno);
        map.put("proxy_errno", proxy_errno);
        map.put("speed_errno", speed_errno);
        map.put("qos_1f_errno", qos_1f_errno);
        map.put("qos_2f_errno", qos_2f_errno);
        map.put("iplist_cnt", iplist_cnt);
        map.put("bind2mobile_error", bind2mobileErrno);
        map.put("bluetooth_mac", queueMaxCost);
        map.put("pcell", NetworkInfoProvider.getPcell());
        map.put("app_mem_left_total", appMemLeftTotal);
        map.put("is_acc_from_app", AccReporter.isAccelerating());
        map.put("routed_dns_server", AccStatusManager.INSTANCE.getAccSource());
        map.put("useBset", AccGlobalState.useBset);
        map.put("isTrulyAcc", AccStatusManager.INSTANCE.getReportEnabled() ? "1" : "0");
        map.put("foreign_national_acc",
                DomesticOverseaAccManager.INSTANCE.getReportInfo(
                        GameDisplayManager.INSTANCE.isGameSupportDomesticOverseaAcc()));
        map.put("openid", GameUser.INSTANCE.getGameOpenId(gameAppid));
        map.put("acc_cloud_ip", CloudConnector.INSTANCE.currentAddress());
        map.put("vip_req_err_msg", VipManager.INSTANCE.getReportVipReqErrMsg());
        map.put("acc_clb_key", AccCountryLineManager.INSTANCE.getReportClbKey(gameAppid));

        ReportSender.reportEvent("ino_start_acc_speed_p", map);
    }

    /**
     * Sends the network check result as ino_game_check_net_p. Unlike the other reports, game_appid
     * is not an argument but whatever GameDisplayManager.getChooseAccGameAppId returns. The two
     * channel-info keys come from AccReporter rather than from the caller.
     */
    public static void reportGameCheckNet(String appStartTime,
                                          String checkResult,
                                          String checkResultDetail,
                                          String checkStartTime,
                                          String avgCost,
                                          String hCost,
                                          String dCost,
                                          String highDelay,
                                          String majorHighDelay,
                                          String minorHighDelay,
                                          String directNormalValue,
                                          String nCost,
                                          String nQcount,
                                          String nMaxCost,
                                          String nTimeoutSum,
                                          String nTimeoutRatio,
                                          String nLossRatio,
                                          String nPcket,
                                          String maxCpuCost,
                                          String terminals,
                                          String usage,
                                          String signal,
                                          String memory,
                                          String networkFlow,
                                          String net,
                                          String wifiSpeedIp,
                                          String mobileSpeedIp,
                                          String pushIp,
                                          String sendInterval,
                                          String wifiDelayOffset,
                                          String mobileDelayOffset,
                                          String clbLineInfo) {
        HashMap<String, String> map = new HashMap<>();
        map.put("app_start_time",appStartTime);
        map.put("check_result",checkResult);
        map.put("check_result_detail",checkResultDetail);
        map.put("check_start_time",checkStartTime);
        map.put("server_delay",avgCost);
        map.put("major_server_delay", hCost);
        map.put("minor_server_delay", dCost);
        map.put("high_delay", highDelay);
        map.put("major_high_delay", majorHighDelay);
        map.put("minor_high_delay", minorHighDelay);
        map.put("up_packet",directNormalValue);
        map.put("up_lost",nCost);
        map.put("major_up_lost", nQcount);
        map.put("minor_up_lost", nMaxCost);
        map.put("lost_down",nTimeoutSum );
        map.put("major_down_lost", nTimeoutRatio);
        map.put("minor_down_lost", nLossRatio);
        map.put("down_packet", nPcket);
        map.put("router_delay", maxCpuCost);
        map.put("terminals", terminals);
        map.put("export_delay", usage);
        map.put("signal", signal);
        map.put("memory", memory);
        map.put("network_flow", networkFlow);
        map.put("net", net);
        map.put("wifi_speed_ip", wifiSpeedIp);
        map.put("mobile_speed_ip", mobileSpeedIp);
        map.put("push_ip", pushIp);
        map.put("send_interval", sendInterval);
        map.put("wifi_delay_offset", wifiDelayOffset);
        map.put("mobile_delay_offset", mobileDelayOffset);
        map.put("pcell", NetworkInfoProvider.getPcell());
        map.put("actual_acc_speed_mode",
                String.valueOf(AccelerateManager.INSTANCE.getCurrentFinalAccMode()));
        map.put("game_appid", GameDisplayManager.INSTANCE.getChooseAccGameAppId());
        // The returned array must have at least two elements: index 0 fills wifi_channel_net_info
        // and index 1 fills data_channel_net_info. A shorter array throws
        // ArrayIndexOutOfBoundsException here, before anything is sent.
        String[] mus = AccReporter.getProxyInfoForSpeedIp(wifiSpeedIp);
        map.put("wifi_channel_net_info", mus[0]);
        map.put("data_channel_net_info", mus[1]);
        map.put("clb_line_info", clbLineInfo);
        map.put("foreign_national_acc", DomesticOverseaAccManager.INSTANCE.getReportInfo(
                GameDisplayManager.INSTANCE.isGameSupportDomesticOverseaAcc()));
        // This is the only method in this class that passes true to putMutisetIds.
        AccReporter.putMutisetIds(map, true);
        ReportSender.reportEvent("ino_game_check_net_p", map);
    }

    /**
     * Sends ino_check_vpn_status_p containing only the eight caller arguments under camelCase
     * keys. No manager state, cell info or ids are added.
     */
    public static void reportCheckVpnStatus(String hasCloseVpn, String proxyip, String operatorType, String realConfig, String accMode, String tcpRecv, String udpRecv, String delayArr) {
        Map<String, String> map = new HashMap<>();
        map.put("hasCloseVpn", hasCloseVpn);
        map.put("proxyip", proxyip);
        map.put("operatorType", operatorType);
        map.put("realConfig", realConfig);
        map.put("accMode", accMode);
        map.put("tcpRecv", tcpRecv);
        map.put("udpRecv", udpRecv);
        map.put("delayArr", delayArr);
        ReportSender.reportEvent("ino_check_vpn_status_p", map);
    }
}
