/*
 * Defines the literal strings for report events and fields as public static final String constants
 * that callers read by name. Each one is a compile-time constant, so the Java compiler copies the
 * literal into every class that reads it. A changed value therefore reaches those classes only
 * after they are recompiled. String comparison is exact and case-sensitive, and the values mix
 * snake_case with camelCase, so each key must be used exactly as spelled here. Several constant
 * names hold the same literal, and those aliases yield identical keys.
 */
package unnamed;

/**
 * Event names and field keys used in reports.
 */
public class ReportKeys {
    /**
     * The ino_ prefix and the _p suffix are part of the literal, so code that matches this key
     * must include both.
     */
    public final static String inoCheckVpnStatusP = "ino_check_vpn_status_p";
    public final static String vpnStatus = "vpn_status";
    /**
     * The literal is camelCase, unlike its snake_case neighbours; a key spelled cur_tunnel_net
     * would not match it.
     */
    public final static String curTunnelNet = "curTunnelNet";
    public final static String pv = "pv";
    /**
     * up_lost has split counterparts major_up_lost and minor_up_lost. The downward set is
     * lost_down, major_down_lost and minor_down_lost, and its plain key puts lost first, so each
     * must be spelled as written.
     */
    public final static String upLost = "up_lost";
    public final static String viewTime = "view_time";
    public final static String isFront = "is_front";
    public final static String voiceVolume = "voiceVolume";
    public final static String appFeedback = "app_feedback";
    public final static String isStartFromApp = "isStartFromApp";
    /**
     * pvpType and pvpTypeStr are separate keys; the Str suffix is part of the second literal.
     */
    public final static String pvpType = "pvpType";
    /**
     * pvDataTimeAlt holds the same pv_data_time literal, while pvpDataTime's pvp_data_time is a
     * different key that differs by one letter.
     */
    public final static String pvDataTime = "pv_data_time";
    public final static String majorUpLost = "major_up_lost";
    public final static String firstTime = "first_time";
    public final static String cckNew = "cck_new";
    public final static String voiceName = "voiceName";
    public final static String inoCloseVpnNoRecv = "ino_close_vpn_no_recv";
    public final static String gameAssist = "game_assist";
    public final static String pvpNum = "pvpNum";
    public final static String exceptionReqErrorCode = "exception_req_error_code";
    public final static String minorUpLost = "minor_up_lost";
    public final static String videoTime = "video_time";
    public final static String isCloseVpnNoRecvNew = "is_close_vpn_no_recv_new";
    public final static String isServerMsg = "isServerMsg";
    public final static String inoSvipEvent = "ino_svip_event";
    public final static String gameAppid = "game_appid";
    public final static String pvpTypeStr = "pvpTypeStr";
    /**
     * typeAlt holds the same literal, so either constant produces the key type.
     */
    public final static String type = "type";
    public final static String lostDown = "lost_down";
    /**
     * erro_no, errono, errno and error_no are four distinct literals; only errorNo and errorNoAlt
     * share one of them.
     */
    public final static String erroNo = "erro_no";
    public final static String msgType = "msg_type";
    /**
     * The constant name writes Tts, but the literal is mnaTTSErrCode with capitals, and only the
     * literal is matched. The same gap between name and value holds for mnaTtsErrInfo,
     * clientSendTtsTime, clientRecvTtsTime, isInterruptBd, amsEcpm and ykyEcpm.
     */
    public final static String mnaTtsErrCode = "mnaTTSErrCode";
    public final static String inoVoicedownloadEvent = "ino_voicedownload_event";
    public final static String pvpid = "pvpid";
    public final static String isUnicomQos = "isUnicomQos";
    public final static String mutisetid = "mutisetid";
    public final static String majorDownLost = "major_down_lost";
    public final static String loginType = "login_type";
    public final static String eventKey = "event_key";
    public final static String mnaTtsErrInfo = "mnaTTSErrInfo";
    public final static String inoVideoXysReback = "ino_video_xys_reback";
    /**
     * acc_speed_mode, actual_acc_speed_mode, old_acc_mode, new_acc_mode and the camelCase accMode
     * are five separate keys.
     */
    public final static String accSpeedMode = "acc_speed_mode";
    public final static String voiceinfo = "voiceinfo";
    /**
     * Each IP key is its own literal: dst_ip, acc_cloud_ip, proxy_ip, proxyip, speed_ip,
     * wifi_speed_ip, mobile_speed_ip, push_ip, vpn_ip, exclient_ip, dns_ip, freeflow_ip, group_ip
     * and innerip. Only speedIp and speedIpAlt share one value.
     */
    public final static String dstIp = "dst_ip";
    public final static String minorDownLost = "minor_down_lost";
    public final static String zhInfo = "zh_info";
    public final static String sceneId = "scene_id";
    public final static String filesErrCode = "filesErrCode";
    public final static String inoAmsP = "ino_ams_p";
    /**
     * clb_key, clb_key_name, acc_clb_key, master_clb, slave_clb and clb_line_info are distinct
     * snake_case literals, and clbName and recommendClb are separate camelCase ones.
     */
    public final static String clbKey = "clb_key";
    public final static String isTrulyAcc = "isTrulyAcc";
    /**
     * master_net and slave_net are a pair. net, old_net and new_net, defined elsewhere here, are
     * separate keys.
     */
    public final static String masterNet = "master_net";
    public final static String downPacket = "down_packet";
    public final static String tqInfo = "tq_info";
    public final static String eventV = "event_v";
    public final static String filesErrInfo = "filesErrInfo";
    public final static String inoNetwork = "ino_network";
    public final static String clbKeyName = "clb_key_name";
    public final static String accCloudIp = "acc_cloud_ip";
    public final static String slaveNet = "slave_net";
    public final static String routerDelay = "router_delay";
    public final static String todyTask = "tody_task";
    public final static String eventInfo = "event_info";
    /**
     * ttsErrCode and mnaTTSErrCode are different keys; adding a prefix changes the match.
     */
    public final static String ttsErrCode = "ttsErrCode";
    public final static String inoForecastEvent = "ino_forecast_event";
    public final static String countryId = "country_id";
    public final static String vipReqErrMsg = "vip_req_err_msg";
    public final static String masterClb = "master_clb";
    public final static String terminals = "terminals";
    public final static String privId = "priv_id";
    public final static String actionTime = "action_time";
    public final static String ttsErrInfo = "ttsErrInfo";
    /**
     * Each video_search_ key is a separate literal, so search, del_key, del_history, back,
     * history_click and result never collide.
     */
    public final static String videoSearchSearch = "video_search_search";
    public final static String provinceId = "province_id";
    public final static String refreshTime = "refresh_time";
    public final static String slaveClb = "slave_clb";
    public final static String exportDelay = "export_delay";
    /**
     * pv_type is held by three constants, pvType, pvTypeAlt and pvTypeAlt2, so any of them yields
     * the same key. pvp_type is not among them; pvpType is camelCase.
     */
    public final static String pvType = "pv_type";
    public final static String docId = "doc_id";
    public final static String extraError = "extraError";
    public final static String videoSearchDelKey = "video_search_del_key";
    public final static String packageName = "package_name";
    public final static String refreshButtonNum = "refresh_button_num";
    public final static String isrefresh = "isrefresh";
    public final static String signal = "signal";
    public final static String errono = "errono";
    public final static String docType = "doc_type";
    public final static String clientReciveTime = "clientReciveTime";
    public final static String videoSearchDelHistory = "video_search_del_history";
    public final static String accClbKey = "acc_clb_key";
    public final static String downRefreshNum = "down_refresh_num";
    public final static String clientkey = "clientkey";
    public final static String memory = "memory";
    /**
     * info is held by three constants, info, infoAlt and infoAlt2, and all of them give the same
     * key.
     */
    public final static String info = "info";
    public final static String docBiz = "doc_biz";
    public final static String clientSendTtsTime = "clientSendTTSTime";
    public final static String videoSearchBack = "video_search_back";
    public final static String actualAccSpeedMode = "actual_acc_speed_mode";
    public final static String pvpDataNum = "pvp_data_num";
    /**
     * clientkey_tcp extends clientkey with a suffix, so exact matching keeps them apart, while
     * prefix matching would not.
     */
    public final static String clientkeyTcp = "clientkey_tcp";
    public final static String networkFlow = "network_flow";
    /**
     * flagAlt holds the same literal, so both constants produce flag.
     */
    public final static String flag = "flag";
    public final static String userAction = "user_action";
    public final static String clientRecvTtsTime = "clientRecvTTSTime";
    public final static String videoSearchHistoryClick = "video_search_history_click";
    public final static String accResult = "acc_result";
    public final static String pvpDetailNum = "pvp_detail_num";
    /**
     * bindfd2mobile_errno and bind2mobile_error are separate literals; they differ in more than
     * one place.
     */
    public final static String bindfd2mobileErrno = "bindfd2mobile_errno";
    public final static String net = "net";
    /**
     * proxy_ip and proxyip differ only by the underscore, so they are different keys.
     */
    public final static String proxyIp = "proxy_ip";
    public final static String playAction = "play_action";
    public final static String insertQueneListTime = "insertQueneListTime";
    public final static String videoSearchResult = "video_search_result";
    public final static String accSingleChannelErrorCode = "acc_single_channel_error_code";
    public final static String pvpPerformanceNum = "pvp_performance_num";
    public final static String speedIp = "speed_ip";
    public final static String wifiSpeedIp = "wifi_speed_ip";
    public final static String games = "games";
    public final static String subCh = "sub_ch";
    public final static String broadCastTime = "broadCastTime";
    /**
     * The trailing _1 is part of the literal.
     */
    public final static String inoZidTest1 = "ino_zid_test_1";
    public final static String accStartTime = "acc_start_time";
    public final static String pvpDataTime = "pvp_data_time";
    public final static String dataType = "data_type";
    public final static String mobileSpeedIp = "mobile_speed_ip";
    public final static String inoSmartPublishP = "ino_smart_publish_p";
    public final static String timeLong = "time_long";
    public final static String broadCastFinishTime = "broadCastFinishTime";
    public final static String inoOaidChannelP = "ino_oaid_channel_p";
    /**
     * Same literal as speedIp, so both constants produce speed_ip; changing only one value would
     * split them into two keys.
     */
    public final static String speedIpAlt = "speed_ip";
    public final static String pvpDataShare = "pvp_data_share";
    public final static String time = "time";
    public final static String pushIp = "push_ip";
    public final static String tirggle = "tirggle";
    public final static String dataSource = "data_source";
    public final static String ttsVoiceDuration = "ttsVoiceDuration";
    public final static String lang = "lang";
    public final static String wifiChannelNetInfo = "wifi_channel_net_info";
    public final static String pvpDataBatchRead = "pvp_data_batch_read";
    public final static String configs = "configs";
    public final static String sendInterval = "send_interval";
    public final static String report = "report";
    /**
     * Same literal as gameAppid. game_pvpid is a different key.
     */
    public final static String gameAppidAlt = "game_appid";
    public final static String isInterruptBd = "isInterruptBD";
    public final static String devid = "devid";
    public final static String dataChannelNetInfo = "data_channel_net_info";
    public final static String speedModeNum = "speed_mode_num";
    public final static String initTotalKartinRate = "init_total_kartin_rate";
    public final static String wifiDelayOffset = "wifi_delay_offset";
    public final static String eventCode = "event_code";
    /**
     * Same literal as type.
     */
    public final static String typeAlt = "type";
    public final static String sdkReciveTime = "sdkReciveTime";
    public final static String devkey = "devkey";
    public final static String clbLineInfo = "clb_line_info";
    public final static String netInfoNum = "net_info_num";
    public final static String saveTotalPkg = "save_total_pkg";
    public final static String mobileDelayOffset = "mobile_delay_offset";
    public final static String eventTime = "event_time";
    /**
     * actionAlt holds the same literal, so both constants produce action.
     */
    public final static String action = "action";
    public final static String sdkSendTime = "sdkSendTime";
    public final static String appId = "app_id";
    public final static String iplistErrno = "iplist_errno";
    public final static String versionUpdateNum = "version_update_num";
    public final static String successFailSync = "success_fail_sync";
    public final static String battery = "battery";
    public final static String hardwareOs = "hardware_os";
    /**
     * result is separate from resultmsg, acc_result, share_result and check_result; exact matching
     * tells them apart.
     */
    public final static String result = "result";
    public final static String sceneCreateTime = "sceneCreateTime";
    public final static String appVersion = "app_version";
    public final static String proxyErrno = "proxy_errno";
    public final static String updateNum = "update_num";
    public final static String openCloseCount = "open_close_count";
    public final static String domainDelay = "domain_delay";
    public final static String hasCloseVpn = "hasCloseVpn";
    public final static String resultmsg = "resultmsg";
    public final static String sceneSendTime = "sceneSendTime";
    public final static String userid = "userid";
    public final static String speedErrno = "speed_errno";
    public final static String termServiceNum = "term_service_num";
    public final static String openCloseDuration = "open_close_duration";
    public final static String changeNetTime = "change_net_time";
    public final static String proxyip = "proxyip";
    public final static String table = "table";
    public final static String inoSpeedReportP = "ino_speed_report_p";
    public final static String netType = "net_type";
    /**
     * The digits are part of the literal, so qos_1f_errno and qos_2f_errno are distinct keys.
     */
    public final static String qos1fErrno = "qos_1f_errno";
    public final static String aboutNum = "about_num";
    public final static String aboveMaxOpenDurationCount = "above_max_open_duration_count";
    /**
     * old_net and new_net are a pair of keys, the same old/new pattern as
     * old_multisetid/new_multisetid, old_dttype/new_dttype and old_acc_mode/new_acc_mode.
     */
    public final static String oldNet = "old_net";
    public final static String operatorType = "operatorType";
    public final static String pageIndex = "pageIndex";
    public final static String inoSpeedReportOtherP = "ino_speed_report_other_p";
    public final static String vpnIp = "vpn_ip";
    public final static String qos2fErrno = "qos_2f_errno";
    public final static String keepLiveNum = "keep_live_num";
    public final static String kartinRates = "kartin_rates";
    public final static String newNet = "new_net";
    public final static String realConfig = "realConfig";
    public final static String adId = "adId";
    public final static String inoSpeedTrafficInfo = "ino_speed_traffic_info";
    public final static String xgToken = "xg_token";
    public final static String iplistCnt = "iplist_cnt";
    public final static String keepLiveSlidebar = "keep_live_slidebar";
    public final static String delaysDist = "delays_dist";
    public final static String oldMultisetid = "old_multisetid";
    /**
     * camelCase literal; the snake_case acc_mode does not appear among these values.
     */
    public final static String accMode = "accMode";
    public final static String rspAdId = "rspAdId";
    public final static String totalTime = "totalTime";
    public final static String inoStartappP = "ino_startapp_p";
    public final static String rdm = "rdm";
    public final static String bind2mobileError = "bind2mobile_error";
    public final static String userqaButton = "userqa_button";
    public final static String remoteSaveTotalCount = "remote_save_total_count";
    public final static String newMultisetid = "new_multisetid";
    public final static String tcpRecv = "tcpRecv";
    public final static String platform = "platform";
    public final static String summaryId = "summaryId";
    public final static String inoStartAccSpeedP = "ino_start_acc_speed_p";
    public final static String singleWifi = "single_wifi";
    public final static String bluetoothMac = "bluetooth_mac";
    public final static String userSetting = "user_setting";
    /**
     * udp_send_pcks, udp_recv_pcks, udp_send_byte and udp_recv_byte form a send/receive by
     * packets/bytes grid. The wifi_ keys follow the same pattern, and the camelCase udpRecv and
     * tcpRecv are separate from all of them.
     */
    public final static String udpSendPcks = "udp_send_pcks";
    public final static String oldDttype = "old_dttype";
    public final static String udpRecv = "udpRecv";
    public final static String rspAdCnt = "rspAdCnt";
    public final static String gameName = "gameName";
    public final static String inoEndAccSpeedP = "ino_end_acc_speed_p";
    public final static String exclientIp = "exclient_ip";
    public final static String pcell = "pcell";
    /**
     * user_setting is a key of its own and also the leading part of every user_setting_* key.
     * Prefix matching would catch them all, while exact matching keeps them apart.
     */
    public final static String userSettingAutoAcc = "user_setting_auto_acc";
    public final static String udpRecvPcks = "udp_recv_pcks";
    public final static String newDttype = "new_dttype";
    public final static String delayArr = "delayArr";
    public final static String priceCompareCfg = "priceCompareCfg";
    /**
     * isApp, isStartFromApp and is_acc_from_app are three separate keys, the first two camelCase
     * and the last snake_case.
     */
    public final static String isApp = "isApp";
    public final static String inoStartAccCkP = "ino_start_acc_ck_p";
    public final static String uuid = "uuid";
    public final static String appMemLeftTotal = "app_mem_left_total";
    public final static String userSettingPhoneDistrubAccing = "user_setting_phone_distrub_accing";
    public final static String udpSendByte = "udp_send_byte";
    public final static String mobileMultisetid = "mobile_multisetid";
    public final static String appname = "appname";
    public final static String priceCompareRet = "priceCompareRet";
    public final static String speedDelay = "speedDelay";
    public final static String inoPvpAccSpeedP = "ino_pvp_acc_speed_p";
    public final static String regType = "reg_type";
    public final static String accStopTime = "acc_stop_time";
    public final static String userSettingPhoneDistrub = "user_setting_phone_distrub";
    public final static String udpRecvByte = "udp_recv_byte";
    public final static String oldAccMode = "old_acc_mode";
    public final static String feedback = "feedback";
    public final static String amsEcpm = "amsECPM";
    public final static String reduceTimes = "reduceTimes";
    public final static String inoMineAndMassageP = "ino_mine_and_massage_p";
    public final static String phoneno = "phoneno";
    public final static String vpnStop = "vpn_stop";
    public final static String userSettingNotifyDistrub = "user_setting_notify_distrub";
    public final static String wifiSendPcks = "wifi_send_pcks";
    public final static String newAccMode = "new_acc_mode";
    public final static String detail = "detail";
    public final static String ykyEcpm = "ykyECPM";
    public final static String clbName = "clbName";
    public final static String inoFlowdataP = "ino_flowdata_p";
    public final static String isAccFromApp = "is_acc_from_app";
    /**
     * pvp_start_time pairs with pvp_end_time, while acc_start_time pairs with acc_stop_time, so
     * the two pairs use different words for the end.
     */
    public final static String pvpStartTime = "pvp_start_time";
    public final static String userSettingDoubleSend = "user_setting_double_send";
    public final static String wifiRecvPcks = "wifi_recv_pcks";
    public final static String dnsTime = "dns_time";
    /**
     * Same literal as pvDataTime.
     */
    public final static String pvDataTimeAlt = "pv_data_time";
    public final static String reqAdCnt = "reqAdCnt";
    public final static String reduceLatency = "reduceLatency";
    public final static String inoGameCheckNetP = "ino_game_check_net_p";
    public final static String routedDnsServer = "routed_dns_server";
    public final static String pvpEndTime = "pvp_end_time";
    public final static String userSettingNotifyDistrubNotClose = "user_setting_notify_distrub_not_close";
    public final static String wifiSendByte = "wifi_send_byte";
    public final static String domain = "domain";
    /**
     * Second of the three constants holding pv_type.
     */
    public final static String pvTypeAlt = "pv_type";
    public final static String adOrderCfg = "adOrderCfg";
    public final static String stability = "stability";
    public final static String inoPvpDataShareP = "ino_pvp_data_share_p";
    public final static String useBset = "useBset";
    public final static String switchWifi4g = "switch_wifi_4g";
    public final static String userSettingCleanMemory = "user_setting_clean_memory";
    public final static String wifiRecvByte = "wifi_recv_byte";
    public final static String dnsIp = "dns_ip";
    /**
     * Same literal as pv.
     */
    public final static String pvAlt = "pv";
    public final static String adTagId = "adTagId";
    public final static String appTraffic = "appTraffic";
    public final static String inoChangeNetP = "ino_change_net_p";
    public final static String gameCountry = "game_country";
    public final static String wifiPacket = "wifi_packet";
    public final static String userSettingCancelNotify = "user_setting_cancel_notify";
    public final static String offsetCnt = "offset_cnt";
    public final static String url = "url";
    public final static String voiceInit = "voice_init";
    public final static String confType = "confType";
    /**
     * The origin-prefixed camelCase keys originWifiTraffic, originCellTraffic, originSpeedDelay,
     * originReduceLatency and originStability each sit beside a key without the prefix. Each is a
     * separate literal.
     */
    public final static String wifiTraffic = "wifiTraffic";
    public final static String inoGameInfoP = "ino_game_info_p";
    public final static String userArea = "user_area";
    public final static String dataPacket = "data_packet";
    public final static String userSettingEndCall = "user_setting_end_call";
    public final static String speedOffsetTime = "speed_offset_time";
    public final static String rptType = "rpt_type";
    public final static String voiceUse = "voice_use";
    /**
     * Same literal as adId; rspAdId is a different key.
     */
    public final static String adIdAlt = "adId";
    public final static String originWifiTraffic = "originWifiTraffic";
    public final static String inoDomainDnsP = "ino_domain_dns_p";
    public final static String foreignNationalAcc = "foreign_national_acc";
    public final static String normalvalue = "normalvalue";
    public final static String keepLiveSettingNum = "keep_live_setting_num";
    public final static String shareTime = "share_time";
    /**
     * Same literal as flag.
     */
    public final static String flagAlt = "flag";
    public final static String voiceUpdate = "voice_update";
    public final static String userProfile = "userProfile";
    public final static String cellTraffic = "cellTraffic";
    public final static String inoNetCheckP = "ino_net_check_p";
    public final static String sdkDoubleTunnel = "sdkDoubleTunnel";
    public final static String kartinDecr = "kartin_decr";
    public final static String keepLiveDialogCancelNum = "keep_live_dialog_cancel_num";
    public final static String shareButton = "share_button";
    public final static String mobile = "mobile";
    public final static String voiceDl = "voice_dl";
    public final static String forbidShakeEnable = "forbidShakeEnable";
    public final static String originCellTraffic = "originCellTraffic";
    public final static String inoGameDomainP = "ino_game_domain_p";
    public final static String reportTime = "report_time";
    public final static String directAvg = "direct_avg";
    public final static String keepLiveDialogOkNum = "keep_live_dialog_ok_num";
    public final static String shareChannel = "share_channel";
    public final static String innerip = "innerip";
    public final static String voiceDlsucc = "voice_dlsucc";
    public final static String castErrorCode = "castErrorCode";
    public final static String ipTraffic = "ipTraffic";
    public final static String inoNewaccBackP = "ino_newacc_back_p";
    /**
     * Second of the three constants holding info.
     */
    public final static String infoAlt = "info";
    public final static String forwardAvg = "forward_avg";
    public final static String keepLiveHelpNum = "keep_live_help_num";
    public final static String shareResult = "share_result";
    public final static String errno = "errno";
    public final static String voiceDlerror = "voice_dlerror";
    public final static String castErrorInfo = "castErrorInfo";
    public final static String networkChangeInfo = "networkChangeInfo";
    public final static String inoFlowRqtOrder = "ino_flow_rqt_order";
    public final static String eventType = "event_type";
    public final static String accEffect = "acc_effect";
    public final static String dualWifiSwitch = "dual_wifi_switch";
    public final static String shareScore = "share_score";
    /**
     * Third constant holding info.
     */
    public final static String infoAlt2 = "info";
    public final static String voiceDel = "voice_del";
    /**
     * Same literal as action.
     */
    public final static String actionAlt = "action";
    public final static String recommendClb = "recommendClb";
    public final static String inoAppEvent = "ino_app_event";
    /**
     * event_info is held by eventInfo, eventInfoAlt and eventInfoAlt2, so all three give one key.
     */
    public final static String eventInfoAlt = "event_info";
    public final static String netEffect = "net_effect";
    public final static String myTime = "my_time";
    public final static String checkResult = "check_result";
    public final static String freeflowIp = "freeflow_ip";
    public final static String voicePraise = "voice_praise";
    public final static String num = "num";
    public final static String originSpeedDelay = "originSpeedDelay";
    public final static String inoVideoPv = "ino_video_pv";
    public final static String errorNo = "error_no";
    public final static String wifiSendPvpPcks = "wifi_send_pvp_pcks";
    public final static String messageButtonNum = "message_button_num";
    public final static String checkResultDetail = "check_result_detail";
    /**
     * Same literal as eventType.
     */
    public final static String eventTypeAlt = "event_type";
    public final static String voiceUnpraise = "voice_unpraise";
    public final static String isBack = "isBack";
    public final static String originReduceLatency = "originReduceLatency";
    public final static String inoVideoPlay = "ino_video_play";
    public final static String appStartMode = "app_start_mode";
    public final static String wifiRecvPvpPcks = "wifi_recv_pvp_pcks";
    public final static String messageReqErrno = "message_req_errno";
    public final static String checkStartTime = "check_start_time";
    public final static String recordStartTime = "record_start_time";
    public final static String voiceMsg = "voice_msg";
    public final static String tssVoice = "tssVoice";
    public final static String originStability = "originStability";
    public final static String inoTaskInfo = "ino_task_info";
    public final static String appStartTime = "app_start_time";
    public final static String mobileSendPvpPcks = "mobile_send_pvp_pcks";
    public final static String messageContent = "message_content";
    /**
     * server_delay, major_server_delay and minor_server_delay are distinct keys, and high_delay
     * with its major_ and minor_ forms follows the same pattern.
     */
    public final static String serverDelay = "server_delay";
    public final static String gameBeginTime = "game_begin_time";
    public final static String voiceInvite = "voice_invite";
    public final static String content = "content";
    public final static String groupIp = "group_ip";
    public final static String inoPrivilege = "ino_privilege";
    /**
     * Same literal as platform.
     */
    public final static String platformAlt = "platform";
    public final static String mobileRecvPvpPcks = "mobile_recv_pvp_pcks";
    public final static String messageId = "message_id";
    public final static String majorServerDelay = "major_server_delay";
    /**
     * Third constant holding event_info.
     */
    public final static String eventInfoAlt2 = "event_info";
    public final static String voiceInviteCancel = "voice_invite_cancel";
    public final static String name = "name";
    public final static String makeDelays = "make_delays";
    public final static String inoLogin = "ino_login";
    public final static String errorCode = "error_code";
    public final static String qosflag = "qosflag";
    public final static String messageTime = "message_time";
    public final static String minorServerDelay = "minor_server_delay";
    /**
     * Same literal as errorNo, so both produce error_no.
     */
    public final static String errorNoAlt = "error_no";
    public final static String voiceInvitePv = "voice_invite_pv";
    public final static String gameType = "game_type";
    public final static String trafficInfo = "traffic_info";
    public final static String inoProxyUpdateInfo = "ino_proxy_update_info";
    public final static String firstErrno = "first_errno";
    public final static String directNormalValue = "direct_normal_value";
    public final static String messageItemNum = "message_item_num";
    public final static String highDelay = "high_delay";
    public final static String selectGid = "select_gid";
    public final static String voiceInviteTicket = "voice_invite_ticket";
    public final static String sceneType = "scene_type";
    public final static String seq = "seq";
    public final static String inoFeatrueReport = "ino_featrue_report";
    public final static String getErrno = "get_errno";
    public final static String accNormalValue = "acc_normal_value";
    public final static String messageIsnew = "message_isnew";
    public final static String majorHighDelay = "major_high_delay";
    public final static String videoId = "video_id";
    public final static String voicePvp = "voice_pvp";
    public final static String forecastType = "forecast_type";
    public final static String udpTraffic = "udpTraffic";
    public final static String appInstalledGames = "app_installed_games";
    public final static String messageErrno = "message_errno";
    /**
     * Same literal as messageContent.
     */
    public final static String messageContentAlt = "message_content";
    public final static String messageScene = "message_scene";
    public final static String minorHighDelay = "minor_high_delay";
    public final static String rpType = "rp_type";
    public final static String gamePvpid = "game_pvpid";
    public final static String voiceType = "voiceType";
    public final static String inoBaseEvent = "ino_base_event";
    public final static String applistIscache = "applist_iscache ";
    public final static String openid = "openid";
    /**
     * Third constant holding pv_type.
     */
    public final static String pvTypeAlt2 = "pv_type";
    public final static String upPacket = "up_packet";
    public final static String listId = "list_id";
    public final static String gameStatus = "game_status";
    /**
     * voiceType and voiceRate are camelCase, while the other voice keys use the snake_case voice_
     * prefix, so the two styles never match each other.
     */
    public final static String voiceRate = "voiceRate";
}
