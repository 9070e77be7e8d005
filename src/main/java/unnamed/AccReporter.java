/*
 * Gathers acceleration-session data and hands it to reporting calls. Proxy details come from
 * VpnComm as a comma-separated "mutisetId,wifi,data" string, which getProxyInfo turns into
 * "value_id" pairs, using "-1000" as the placeholder for anything missing. Shared session values
 * live in static AccGlobalState fields. reportFlowStats, setProxyMutisetIds and the
 * update*ProxyInfo tasks write them, and putMutisetIds and reportFlowSavingEffect read them, so
 * the writers must run before a report or older values are sent. Client messages arrive as JSON
 * strings and are parsed into maps, and long payloads can be cut into chunks.
 */
package unnamed;

import android.text.TextUtils;

import com.mitator.xspeed.base.acc.core.gamestatus.GameStatusHelper;
import com.mitator.xspeed.base.acc.manager.AccStatusManager;
import com.mitator.xspeed.base.acc.manager.AccelerateManager;
import com.mitator.xspeed.base.acc.proxy.ProxyUpdateHelper;
import com.mitator.xspeed.core.MnaContext;
import com.talrolor.mnavpncomm.wrapper.VpnComm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AccReporter {
    /**
     * Number of comma-separated items per chunk in splitFlowData.
     */
    public static final int MAX_FLOW_CHUNK = 200;
    /**
     * Number of characters per chunk in splitLongString.
     */
    public static final int MAX_STRING_CHUNK = 1000;
    /**
     * Newest-first text log of error messages. It lives only in memory for the process, and
     * reportError also writes it to KeyValueStore.
     */
    public static String errorHistory = "";

    /**
     * Codes not listed here, such as 3, fall into the default branch and are named
     * "wifi_saving_flow", the same as code 2.
     */
    public static String getNetworkTypeName(int newNetType) {
        String name;
        switch (newNetType) {
            case 11:
                name = "double_wifi";
                break;
            case 2:
                name = "wifi_saving_flow";
                break;
            case 1:
                name = "wifi";
                break;
            case 14:
                name = "eth_wifi";
                break;
            case 5:
                name = "bluetooth_wifi";
                break;
            case 0:
                name = "mobile";
                break;
            default:
                name = "wifi_saving_flow";
                break;
        }
        return name;
    }

    /**
     * Returns the first comma field of the query. An empty query string yields "" rather than
     * "-1000", because split returns one empty element for it.
     */
    public static String getProxyIdForTarget(String target) {
        String proxyId;
        String[] split = VpnComm.getMutiSetIdAndProxyIpWithTarget(target, 0).split(",");
        if (split == null || split.length < 1) {
            proxyId = "-1000";
        } else {
            proxyId = split[0];
        }
        return proxyId;
    }

    /**
     * Copies each top-level key with its value as a string; optString turns nested objects into
     * their JSON text. Malformed or null input is printed and yields an empty map, never null.
     */
    public static HashMap<String, String> parseJsonToMap(String json) {
        HashMap<String, String> hashMap = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String next = keys.next();
                hashMap.put(next, jsonObject.optString(next));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hashMap;
    }

    /**
     * Any failure while collecting the fields returns "" instead of JSON. The
     * actual_acc_speed_mode value is the same string that getAccMode returns.
     */
    public static String buildAccInfoJson() {
        String result;
        try {
            JSONObject jsonObject = new JSONObject();
            String[] wifiAndDataNetInfo = getWifiAndDataNetInfo();
            jsonObject.put("wifi_channel_net_info", wifiAndDataNetInfo[0]);
            jsonObject.put("data_channel_net_info", wifiAndDataNetInfo[1]);
            jsonObject.put("acc_cloud_ip", CloudConnector.INSTANCE.currentAddress());
            jsonObject.put("acc_start_time", AccGlobalState.accStartTime);
            jsonObject.put("actual_acc_speed_mode", String.valueOf(AccelerateManager.INSTANCE.getCurrentFinalAccMode()));
            result = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }

    /**
     * Queries proxy info for the game VIP address; see getProxyInfo for the shape of the
     * three-element result.
     */
    public static String[] getWifiAndDataNetInfo() {
        return getProxyInfo(GameStatusHelper.INSTANCE.getSdkGameVip());
    }

    /**
     * Only the part before the first ':' is used as the target, so a host:port value queries just
     * the host. The "" argument is the fallback passed to NumberParser.getOrDefault for index 0.
     */
    public static String[] getProxyInfoForSpeedIp(String speedIp) {
        LogHelper.logWarning("getProxyInfoWithSpeedIp speedIp:" + speedIp);
        return getProxyInfo(NumberParser.getOrDefault(speedIp.split(":"), 0, ""));
    }

    /**
     * Returns {wifiValue_mutisetId, dataValue_networkInfo, mutisetId}. For a query of "7,a,b" the
     * result is {"a_7", "b_" plus the network info, "7"}. With fewer than three fields, every
     * value becomes "-1000", giving {"-1000_-1000", "-1000_" plus the network info, "-1000"}.
     */
    private static String[] getProxyInfo(String targetIp) {
        String queryInfo = VpnComm.getMutiSetIdAndProxyIpWithTarget(targetIp, 0);
        LogHelper.logWarning("getProxyInfo targetIp:" + targetIp + ",queryInfoStr:" + queryInfo);
        String[] split = queryInfo.split(",");
        String mutisetId;
        String wifiValue;
        String dataValue;
        if (split == null || split.length < 3) {
            mutisetId = "-1000";
            dataValue = "-1000";
            wifiValue = "-1000";
        } else {
            mutisetId = split[0];
            wifiValue = split[1];
            dataValue = split[2];
        }
        String[] proxyInfo = new String[3];
        StringBuilder sb = new StringBuilder();
        sb.append(wifiValue);
        sb.append("_");
        sb.append(mutisetId);
        String wifiNetInfo = sb.toString();
        StringBuilder dataBuilder = new StringBuilder();
        dataBuilder.append(dataValue);
        dataBuilder.append("_");
        dataBuilder.append(NetworkInfoProvider.getNetworkInfo());
        String dataNetInfo = dataBuilder.toString();
        StringBuilder logBuilder = new StringBuilder();
        logBuilder.append("getProxyInfo ");
        logBuilder.append("wifiNetInfo");
        logBuilder.append(wifiNetInfo);
        logBuilder.append(",dataNetInfo:");
        logBuilder.append(dataNetInfo);
        String logMessage = logBuilder.toString();
        proxyInfo[0] = wifiNetInfo;
        proxyInfo[1] = dataNetInfo;
        proxyInfo[2] = mutisetId;
        LogHelper.logDebug(logMessage);
        return proxyInfo;
    }


    /**
     * Stores the current time as the last delay time, which getAccEndTime later reports. It also
     * saves the getFlowStatPerPvp counters as strings, and reportFlowSavingEffect sends the two
     * 2003 values.
     */
    public static void reportFlowStats() {
        AccStatusManager.INSTANCE.setLastDelayTime(System.currentTimeMillis());
        long wifi2003 = VpnComm.getFlowStatPerPvp(102, 2003);
        long data2003 = VpnComm.getFlowStatPerPvp(202, 2003);
        long wifi1001 = VpnComm.getFlowStatPerPvp(102, 1001);
        long data1001 = VpnComm.getFlowStatPerPvp(202, 1001);
        AccGlobalState.flowWifi2003 = String.valueOf(wifi2003);
        AccGlobalState.flowData2003 = String.valueOf(data2003);
        AccGlobalState.flowWifi1001 = String.valueOf(wifi1001);
        AccGlobalState.flowData1001 = String.valueOf(data1001);
    }


    /**
     * The final acceleration mode in use, as the other reports send it in actual_acc_speed_mode.
     */
    public static String getAccMode() {
        return String.valueOf(AccelerateManager.INSTANCE.getCurrentFinalAccMode());
    }

    /**
     * Encodes the app's acceleration flag as the string "1" or "0".
     */
    public static String isAccelerating() {
        return AccStatusManager.INSTANCE.getAccFromApp() ? "1" : "0";
    }

    /**
     * A null app id is reported as "".
     */
    public static String getCurrentAccAppId() {
        AccelerateManager accelerateManager = AccelerateManager.INSTANCE;
        return accelerateManager.getCurAccAppId() != null ? accelerateManager.getCurAccAppId() : "";
    }


    /**
     * Converts the last delay time, which reportFlowStats sets to the current time, from
     * milliseconds to whole seconds.
     */
    public static String getAccEndTime() {
        AccStatusManager accStatusManager = AccStatusManager.INSTANCE;
        return String.valueOf(accStatusManager.getLastDelayTime() / 1000);
    }


    /**
     * Reads the status manager's getAccEndTime value in milliseconds and truncates it to seconds,
     * so 1999 ms becomes "1".
     */
    public static String getAccStartTime() {
        AccStatusManager accStatusManager = AccStatusManager.INSTANCE;
        return String.valueOf(accStatusManager.getAccEndTime() / 1000);
    }

    /**
     * Formats the result as "<vpnServerIp>:<statusCode>".
     */
    public static String getAccStatusPair() {
        AccStatusManager accStatusManager = AccStatusManager.INSTANCE;
        return accStatusManager.getVpnServerIp() + ":" + accStatusManager.getStatusCode();
    }

    /**
     * Always adds the four proxy ids set by setProxyMutisetIds. isSpeedIp then picks either the
     * speed-IP pair or the game-VIP pair of id and province, which the matching update*ProxyInfo
     * task fills in.
     */
    public static void putMutisetIds(Map<String, String> params, boolean isSpeedIp) {
        params.put("wifi_proxy_mutisetId", AccGlobalState.wifiProxyMutisetId);
        params.put("data_proxy_mutisetId", AccGlobalState.dataProxyMutisetId);
        params.put("wifi_mutisetId", AccGlobalState.wifiMutisetId);
        params.put("data_mutisetId", AccGlobalState.dataMutisetId);

        if (isSpeedIp) {
            params.put("speedIpMutisetId", AccGlobalState.speedIpMutisetId);
            params.put("speedIpProvince", AccGlobalState.speedIpProvince);
        } else {
            params.put("gameVipMutisetId", AccGlobalState.gameVipMutisetId);
            params.put("gameVipProvince", AccGlobalState.gameVipProvince);
        }
    }

    /**
     * Does nothing for a null or empty key. Any exception while collecting fields is printed and
     * swallowed, so callers never see a failure.
     */
    public static void reportAccInfo(String clientKey) {
        LogHelper.logDebug("report clientKey = " + clientKey);
        try {
            if (TextUtils.isEmpty(clientKey)) return;
            int curCfgAccType = AccConfigManager.INSTANCE.getCurrentConfig().getAccType();
            String[] wifiAndDataNetInfo = getWifiAndDataNetInfo();
            AccelerateManager accelerateManager = AccelerateManager.INSTANCE;

            String modeFlag;
            String modeExtra;
            // When the final mode is inactive the flag pair is "0" and "1". When it is active the
            // pair is "1" and "-1000".
            if (!AccModeSwitcher.isAccModeActive(accelerateManager.getCurrentFinalAccMode())) {
                modeFlag = "0";
                modeExtra = "1";
            } else {
                modeExtra = "-1000";
                modeFlag = "1";
            }

            // The parameters are positional. The type field is the configured acc type, the mode
            // value comes from the final mode, and the client key is parsed into a map last.
            GameReporter.reportStartAccCheck(
                    getCurrentAccAppId(),
                    AccGlobalState.accStartTime,
                    String.valueOf(AccModeSwitcher.getModeValue(accelerateManager.getCurrentFinalAccMode())),
                    getAccStartTime(),
                    "udp",
                    String.valueOf(curCfgAccType),
                    modeFlag,
                    modeExtra,
                    wifiAndDataNetInfo[0],
                    wifiAndDataNetInfo[1],
                    getAccStatusPair(),
                    parseJsonToMap(clientKey));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The exact message "ENJOY" is ignored. When MnaContext reports official, the message is added
     * to the front of errorHistory and stored under KEY_QUERY_CONTENT. Every message not ignored
     * then goes on to reportFlowSavingEffect.
     */
    public static void reportError(String clientKey) {
        LogHelper.logDebug("reportError:" + clientKey);
        try {
            if ("ENJOY".equals(clientKey)) {
                return;
            }
            if (MnaContext.INSTANCE.isOfficial()) {
                if (!"-1000".equals(getAccStartTime())) {
                    // Both getters return seconds, so they are multiplied back to milliseconds for
                    // TimeUtil.formatTime. Entries are separated by a blank line.
                    errorHistory = TimeUtil.formatTime(Long.parseLong(getAccStartTime()) * 1000) + "---" + TimeUtil.formatTime(Long.parseLong(getAccEndTime()) * 1000) + "\n" + clientKey + "\n\n" + errorHistory;
                } else {
                    errorHistory = clientKey + "\n\n" + errorHistory;
                }

                KeyValueStore.putString("KEY_QUERY_CONTENT", errorHistory);
            }
            reportFlowSavingEffect(clientKey);
        } catch (Exception e) {
            // A parse or storage failure is only logged, and the flow-saving report is then
            // skipped for this message.
            LogHelper.logInfo("reportError failed:" + e.getMessage());
        }
    }

    /**
     * Sends only messages that contain "FlowSavingEffect" and parse as JSON. Other text is logged
     * as a warning, and invalid JSON is logged and dropped.
     */
    private static void reportFlowSavingEffect(String clientKey) {
        if (clientKey != null && clientKey.length() > 0) {
            if (!clientKey.contains("FlowSavingEffect")) {
                LogHelper.logWarning("reportFlowSavingEffect not flowSavingEffect TYPE msg:" + clientKey);
            } else {
                try {
                    String[] wifiAndDataNetInfo = getWifiAndDataNetInfo();
                    JSONObject jsonObject = new JSONObject(clientKey);
                    // The AccGlobalState values are sent as they were last stored, and the "-1000"
                    // literals are this file's placeholder for absent values.
                    GameReporter.reportPvpAccSpeed(
                            AccGlobalState.reportType,
                            AccGlobalState.accStartTime,
                            getAccStartTime(),
                            getAccEndTime(),
                            getCurrentAccAppId(),
                            AccGlobalState.gameName,
                            "0", "-1000",
                            AccGlobalState.flowWifi2003,
                            AccGlobalState.flowData2003,
                            "-1000",
                            AccGlobalState.savingWifiStart,
                            AccGlobalState.savingWifiEnd,
                            AccGlobalState.savingDataStart,
                            AccGlobalState.savingDataEnd,
                            AccGlobalState.savingPacketCount,
                            getAccStatusPair(),
                            jsonObject,
                            wifiAndDataNetInfo[0],
                            wifiAndDataNetInfo[1],
                            "-1000",
                            "-1000",
                            "-1000",
                            "-1000",
                            AccGlobalState.savingExtra1,
                            AccGlobalState.savingExtra2,
                            AccGlobalState.savingExtra3
                    );
                } catch (Exception e) {
                    LogHelper.logInfo("reportFlowSavingEffect failed:" + e.getMessage());
                }
            }
        }
    }

    public static void reportGameDomain(String clientKey, String url, String gameDomain, String reportType) {
        LogHelper.logDebug("report gameDomain = " + gameDomain);
        // The timestamp is the current time in seconds. Only gameDomain is parsed as JSON; the other
        // arguments pass through positionally.
        ReportSender.reportGameDomain(clientKey, AccGlobalState.accStartTime, String.valueOf(System.currentTimeMillis() / 1000), url, reportType, parseJsonToMap(gameDomain));
    }

    public static void logException(Exception exception) {
        if (exception != null) {
            StackTraceElement[] stackTrace = exception.getStackTrace();
            exception.getMessage();
            if (stackTrace != null && stackTrace.length > 0) {
                for (StackTraceElement stackTraceElement : stackTrace) {
                    stackTraceElement.toString();
                }
            }
        }
    }


    /**
     * Reports only when every check passes: the stored isReportRegionLock flag is not 0 (it
     * defaults to 1), clientKey is non-empty, errorCode is one of the three codes, and the message
     * contains FORWARD. errorCode must be non-null, or equals throws.
     */
    public static void reportRegionLock(String errorCode, String clientKey) {
        int isReport = KeyValueStore.getInt("isReportRegionLock", 1); // 0 表示不上报
        if (isReport == 0) {
            return;
        }

        if (TextUtils.isEmpty(clientKey)) {
            return;
        }

        if (!(errorCode.equals("210000001") || errorCode.equals("210000002") || errorCode.equals("210000003"))) {
            return;
        }

        // 仅上报含 FORWARD 的消息, 字段以 | 分隔, 形如 key:value
        if (clientKey.contains("FORWARD")) {
            // Example: "FORWARD|domain:a.b|target_ip:x|process:p" gives domain "a.b", target_ip
            // "x" and process "p". The split limit of 2 keeps any ':' inside a value. Pieces
            // without a ':' and pieces with other keys are ignored.
            String[] split = clientKey.split("\\|");
            String domain = "";
            String target_ip = "";
            String process = "";
            for (String s : split) {
                String[] detail = s.split(":", 2);
                if (detail.length == 2) {
                    if ("domain".equals(detail[0])) {
                        domain = detail[1];
                    } else if ("target_ip".equals(detail[0])) {
                        target_ip = detail[1];
                    } else if ("process".equals(detail[0])) {
                        process = detail[1];
                    }
                }
            }

            // 按错误码区分上报类型
            String regionLockReportType;
            // Codes 210000002 and 210000003 each get their own report type, and 210000001 uses the
            // plain regionLock type.
            if (errorCode.equals("210000002")) {
                regionLockReportType = "regionLock_netfilx";
            } else if (errorCode.equals("210000003")) {
                regionLockReportType = "regionLock_spotify";
            } else {
                regionLockReportType = "regionLock";
            }

            // The selected server id is stored per error code, and "-1" is used when none was
            // saved.
            String ServerId = KeyValueStore.getString("KEY_ACC_CLB_SELECTED" + errorCode, "-1");
            String configServer = AccConfigManager.INSTANCE.getCurrentConfig().getConfigServer();
            String configRegion = AccConfigManager.INSTANCE.getCurrentConfig().getConfigRegion();

            ReportSender.reportPrivilege(errorCode, errorCode, regionLockReportType, "0", domain + "_" + target_ip, ServerId, configServer, configRegion, process);
        }
    }


    /**
     * Cuts a comma list into chunks of up to MAX_FLOW_CHUNK items, each item followed by a comma.
     * For example, 450 items make 3 chunks of 200, 200 and 50. split drops trailing empty items,
     * and null or empty input returns null rather than an empty list.
     */
    public static List<String> splitFlowData(StringBuilder contentStr) {
        if (contentStr == null || contentStr.length() <= 0) {
            return null;
        }

        List<String> list = new ArrayList<>();
        StringBuilder cutStr = new StringBuilder();
        String content = contentStr.toString();
        String[] originStrArr = content.split(",");
        int originStrCnt = originStrArr.length;
        int step = MAX_FLOW_CHUNK;
        // Ceiling division in integers: (450 + 199) / 200 = 3.
        int idx = (originStrCnt + step - 1) / step;
        int maxSize = 200;
        LogHelper.logDebug("splitFlowData originStrArr.length():" + originStrArr.length);
        for (int i = 0; i < idx; i++) {
            if (i == idx - 1) {
                // The last chunk takes the remainder, which is between 1 and 200 items.
                maxSize = originStrCnt - (step * i);
            }
            for (int j = 0; j < maxSize; j++) {
                cutStr.append(originStrArr[(step * i) + j] + ",");
            }
            list.add(cutStr.toString());
            // Clears the builder so the next chunk starts empty.
            cutStr.delete(0, cutStr.length());
        }
        LogHelper.logDebug("splitFlowData:" + list.size() + ",offsetCnt:" + idx);
        return list;
    }

    /**
     * Cuts by character index into pieces of MAX_STRING_CHUNK, so 2500 characters give 3 pieces of
     * 1000, 1000 and 500. Null or empty input returns null.
     */
    public static List<String> splitLongString(String str) {
        if (str == null || str.isEmpty()) {
            return null;
        }
        ArrayList<String> chunks = new ArrayList<>();
        int count = (str.length() + MAX_STRING_CHUNK - 1) / MAX_STRING_CHUNK;
        for (int i = 0; i < count; i++) {
            int chunkSize = MAX_STRING_CHUNK;
            int start = chunkSize * i;
            int end = chunkSize * (i + 1);
            if (end <= str.length()) {
                chunks.add(str.substring(start, end));
            } else {
                chunks.add(str.substring(start, str.length()));
            }
        }
        return chunks;
    }

    /**
     * Runs the cloud lookup on BackgroundExecutor, so this method returns before the fields
     * change, and putMutisetIds may send the old values until the task finishes. A null result
     * sets both fields to "-1000".
     */
    public static void updateGameVipProxyInfo(final String ip) {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ProxyUpdateHelper.CloudIpInfo ipMutisetIdAndProvinceFromCloud = ProxyUpdateHelper.INSTANCE.getIpMutisetIdAndProvinceFromCloud(ip);
                if (ipMutisetIdAndProvinceFromCloud != null) {
                    AccGlobalState.gameVipMutisetId = String.valueOf(ipMutisetIdAndProvinceFromCloud.getOperatorId());
                    AccGlobalState.gameVipProvince = ipMutisetIdAndProvinceFromCloud.getProvince();
                } else {
                    AccGlobalState.gameVipMutisetId = "-1000";
                    AccGlobalState.gameVipProvince = "-1000";
                }
            }
        });
    }

    /**
     * Stores the four proxy ids that putMutisetIds always sends.
     */
    public static void setProxyMutisetIds(String wifiProxyMutisetId, String dataProxyMutisetId, String wifiMutisetId, String dataMutisetId) {
        AccGlobalState.wifiProxyMutisetId = wifiProxyMutisetId;
        AccGlobalState.dataProxyMutisetId = dataProxyMutisetId;
        AccGlobalState.wifiMutisetId = wifiMutisetId;
        AccGlobalState.dataMutisetId = dataMutisetId;
    }

    /**
     * Works like updateGameVipProxyInfo, but writes the speed-IP fields that putMutisetIds sends
     * when isSpeedIp is true.
     */
    public static void updateSpeedIpProxyInfo(final String ip) {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ProxyUpdateHelper.CloudIpInfo ipMutisetIdAndProvinceFromCloud = ProxyUpdateHelper.INSTANCE.getIpMutisetIdAndProvinceFromCloud(ip);
                if (ipMutisetIdAndProvinceFromCloud != null) {
                    AccGlobalState.speedIpMutisetId = String.valueOf(ipMutisetIdAndProvinceFromCloud.getOperatorId());
                    AccGlobalState.speedIpProvince = ipMutisetIdAndProvinceFromCloud.getProvince();
                } else {
                    AccGlobalState.speedIpMutisetId = "-1000";
                    AccGlobalState.speedIpProvince = "-1000";
                }
            }
        });
    }
}
