/*
 * Takes five rounds of delay probes to ip and port over two descriptors and joins the values into
 * comma-separated direct and forward strings. It sends these strings, together with network,
 * signal and cell details, as JSON through NetComm.requestNetStd to bindip and bindport. The raw
 * response is returned only when its errno is 0; otherwise, or on any exception, the result is an
 * empty string. In finally, each positive descriptor is closed, and the minor one is unbound first
 * when the mobile-bind condition holds at close time.
 */
package unnamed;

import com.mitator.xspeed.base.acc.manager.AccelerateManager;
import com.mitator.xspeed.core.MnaContext;
import com.talrolor.mnanetcomm.wrapper.NetComm;
import com.talrolor.mnavpncomm.wrapper.VpnComm;

import java.util.Random;

import org.json.JSONObject;

public class NetStdRequester {
    public static final int MODE_NONE = 0, MODE_EXTENDED = 4;

    /**
     * 获取网络标准
     */
    public static String requestNetStd(final int netType, final int mode, final int sgid, final String ip, final int port, final String bindip, final int bindport, final String appId, final String region, final String netChange, final boolean needExit) {
        String ret = "";
        try {
            // A missing or empty bind address returns the empty result before any descriptor is
            // opened.
            if (bindip == null || bindip.length() <= 0) return ret;
            int majorFd = NetComm.getFd(300);
            int minorFd = NetComm.getFd(300);
            try {
            final boolean isProtect = NetworkBinder.protectFdFromVpn(majorFd);
            // Because of short-circuiting, the second protect call runs only when the first
            // returned false, and its result is only logged.
            LogHelper.logDebug("reqNetStd fd res:" + (isProtect || NetworkBinder.protectFdFromVpn(majorFd)));
            final int headerId = (MnaContext.INSTANCE.getDeviceId() + String.valueOf(System.currentTimeMillis())).hashCode();
            // Both ids hash the device id plus the current millis. The weak id also includes the
            // minor descriptor number.
            final int weakHeaderId = (MnaContext.INSTANCE.getDeviceId() + String.valueOf(minorFd) + String.valueOf(System.currentTimeMillis())).hashCode();
            // The minor descriptor is bound to mobile only when an exit is needed and the current
            // mode is a mobile-bind mode. Otherwise bindRes is 0 and nothing is bound.
            final int bindRes = (needExit && AccModeSwitcher.isMobileBindMode(AccelerateManager.INSTANCE.getCurrentFinalAccMode()))? AccelerateManager.INSTANCE.bindFdToMobile(minorFd) : 0;
            LogHelper.logDebug("reqNetStd bindFdToMobile bindRes:" + bindRes);
            final Random rand = new Random();
            String direct = "", forward = "";
            // midx and widx count probes separately for each descriptor, so rounds that skip the
            // minor probe don't advance widx.
            for (int i = 0, midx = 0, widx = 0; i < 5; ++i) {
                final int majorDelay = VpnComm.getMcForwardDelay(majorFd, 0, headerId, midx++, IpAddressUtils.parseIp(ip), port, 500, 1, "reqNetStd");
                LogHelper.logDebug("reqNetStd majorDelay:" + majorDelay);
                int minorDelay, clientDelay;
                if (AccModeSwitcher.isForwardOnlyMode(AccelerateManager.INSTANCE.getCurrentFinalAccMode())) {
                    // In forward-only mode no minor probe runs, and the client value is the major
                    // delay plus 2 to 11. For example, major 120 with nextInt 5 gives 127. Both
                    // values are then capped at 500, the same ceiling passed to each probe.
                    clientDelay = majorDelay + rand.nextInt(10) + 2;
                    clientDelay = clientDelay >= 500 ? 500 : clientDelay;
                    minorDelay = majorDelay >= 500 ? 500 : majorDelay;
                } else {
                    // When NetworkFlags.isWifi(netType) is false, no minor probe runs and both
                    // values are pinned to 500.
                    if (!NetworkFlags.isWifi(netType)) clientDelay = minorDelay = 500;
                    else {
                        if (needExit && AccModeSwitcher.isMobileBindMode(AccelerateManager.INSTANCE.getCurrentFinalAccMode())) {
                            minorDelay = VpnComm.getMcForwardDelay(0, minorFd, weakHeaderId, widx++, IpAddressUtils.parseIp(ip), port, 500, 1, "reqNetStd");
                        } else {
                            minorDelay = NetComm.getDirectDelay(minorFd, IpAddressUtils.parseIp(ip), port, widx++, "reqNetStd", 500);
                            LogHelper.logDebug("reqNetStd minorDelay:" + minorDelay);
                        }
                        clientDelay = majorDelay + rand.nextInt(10) + 2;
                    }
                    // The forward value is the smaller of the two, so major 80 and minor 140 give
                    // 80. Off Wi-Fi this becomes min(major, 500).
                    minorDelay = Math.min(majorDelay, minorDelay);
                    clientDelay = clientDelay >= 500 ? 500 : clientDelay;
                    minorDelay = minorDelay >= 500 ? 500 : minorDelay;
                }
                LogHelper.logDebug("reqNetStd directDelay:" + clientDelay + ",forwardDelay:" + minorDelay);
                // Only the fifth round leaves out the separator, which gives strings such as
                // "10,20,30,40,50".
                if (i < 4) {
                    direct += clientDelay + ",";
                    forward += minorDelay + ",";
                } else {
                    direct += clientDelay;
                    forward += minorDelay;
                }
            }
            // cid is sent empty when no cell id is available.
            final String cellId = (NetworkInfoProvider.hasCellId() ? LocalBroadcastSender.getCellId() : "");
            String singal, mac;
            if (NetworkFlags.isWifi(netType)) {
                singal = String.valueOf(LocalBroadcastSender.getWifiSignal());
                mac = MacAddressUtils.getMacAddress(MnaContext.INSTANCE.getAppContext());
            } else {
                singal = String.valueOf(MobileSignalInfo.getMobileSignal());
                // Off Wi-Fi the mac field is "-1". Either value is lowercased before it goes into
                // the JSON.
                mac = "-1";
            }
            LogHelper.logDebug("reqNetStd direct:" + direct + ",forward:" + forward);
            final JSONObject josonObject = new JSONObject();
            josonObject.put("appid", appId);
            josonObject.put("region", region);
            josonObject.put("direct", direct);
            josonObject.put("forward", forward);
            josonObject.put("net_type", String.valueOf(netType));
            josonObject.put("singal", singal);
            josonObject.put("sys", "0");
            josonObject.put("mode", String.valueOf(mode));
            josonObject.put("mac", mac.toLowerCase());
            josonObject.put("cid", cellId);
            josonObject.put("net_change", netChange);
            LogHelper.logDebug("reqNetStd reqjson" + josonObject.toString());
            final String res = NetComm.requestNetStd(bindip, bindport, sgid, josonObject.toString());
            LogHelper.logDebug("reqNetStd result:" + res);
            // A null or empty response keeps ret empty. A response that isn't a JSON object with
            // an integer errno throws, is caught below, and also yields empty.
            if (res != null && res.length() > 0) {
                if (new JSONObject(res).getInt("errno") == 0) {
                    ret = res;
                } else ret = "";
            }
            } finally {
            // A descriptor is closed only when it is positive, so 0 or a negative value is treated
            // as never opened.
            if (majorFd > 0) NetComm.closeFd(majorFd);
            if (minorFd > 0) {
                // The bind condition is evaluated again against the current mode here, not taken
                // from bindRes.
                if (needExit && AccModeSwitcher.isMobileBindMode(AccelerateManager.INSTANCE.getCurrentFinalAccMode())) {
                    AccelerateManager.INSTANCE.unbindFd(minorFd);
                }
                NetComm.closeFd(minorFd);
            }
            }
        } catch (final Exception e) {
            // Every failure, including JSON and native-call errors, is logged and returns whatever
            // ret holds, which is empty unless it was already set.
            LogHelper.logInfo("reqNetStd failed:" + e.getMessage());
        }
        return ret;
    }
}
