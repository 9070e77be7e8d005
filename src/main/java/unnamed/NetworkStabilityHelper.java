/*
 * Fetches a network-stability rule from a remote service and keeps its "decrease" value in the
 * shared static decreaseConfig. Each of the three entry points resolves a report host, uses port
 * 31002 in release builds and 31001 otherwise, calls NetStdRequester.requestNetStd and parses the
 * JSON reply. They differ in which acceleration mode, speed address and version they send, and in
 * whether an empty reply falls back to a configured rule. updateNetworkStabilityAsync runs on the
 * background executor and gathers all its inputs from the current acceleration state.
 */
package unnamed;

import com.mitator.xspeed.acc.config.AccConfig;
import com.mitator.xspeed.base.acc.manager.AccStatusManager;
import com.mitator.xspeed.base.acc.manager.AccelerateManager;
import com.mitator.xspeed.base.countryline.AccCountryLineManager;
import com.mitator.xspeed.core.MnaContext;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkStabilityHelper {
    public static  void loadNetworkStabilityPara(String speedIp, int speedPort, int accMode, int nettype, String gameid, String proxyArea,boolean isDualSim) {
        String reportIP = IpAddressUtils.resolveHost("ino.qq.com");
        int reportPort = 31001;
        if (MnaContext.INSTANCE.isRelease()) {
            reportPort = 31002;
        }
        // Maps the mode to a test type. A supported mode is sent as 0; otherwise modes 5 and 11
        // become 2, and any other mode passes through unchanged. For example, 5 becomes 2 only
        // when it is not a supported mode.
        int testAccType  = accMode;
        if(AccModeSwitcher.isSupportedMode(accMode)) {
            testAccType = 0;
        } else if (accMode == 5 || accMode == 11) {
            testAccType = 2;
        }
        LogHelper.logDebug("NetworkStabilityHelper getNetworkStabilityPara start");
        // The response string comes back from this call directly. The third argument is 0 and the
        // version is fixed to "0" here.
        String ret = NetStdRequester.requestNetStd(nettype, testAccType,0, speedIp,speedPort,reportIP, reportPort, gameid, proxyArea, "0",isDualSim);
        LogHelper.logDebug( "NetworkStabilityHelper getNetworkStabilityPara end");
        // 解析规则
        try {
            // A null or empty reply falls back to the config rule for the raw accMode, not for
            // testAccType. A reply without "decrease" throws JSONException, which is caught below
            // and leaves decreaseConfig unchanged.
            if (ret!= null && ret.length() > 0) {
                JSONObject dataObj = new JSONObject(ret);
                decreaseConfig = dataObj.getString("decrease");
            } else {
                decreaseConfig = AccConfigManager.INSTANCE.getCurrentConfig().getRuleForIndex(accMode);
            }
        }catch(Exception e) {
            LogHelper.logWarning( "NetworkStabilityHelper getNetworkStabilityPara exception:"+e.getMessage());

        }
     }

    /**
     * Holds the most recent decrease rule. It starts at this built-in value and is overwritten
     * only when one of the three methods parses a usable reply.
     */
    public static String decreaseConfig = "7_10_80_8";

    /**
     * Unlike loadNetworkStabilityPara, this sends accMode unchanged, reads the network type from
     * the app context and passes the caller's version. On a null, empty or unparsable reply it
     * leaves decreaseConfig as it was instead of falling back to the config rule.
     */
    public static void refreshNetworkStability(int accMode,String speedIp,int speedPort,String gameid, String proxyArea,String version,boolean isDualSim) {
        String reportIP = IpAddressUtils.resolveHost("ino.qq.com");
        int reportPort = MnaContext.INSTANCE.isRelease() ? 31002 : 31001;
        int nettype = NetworkFlags.getNetworkType(MnaContext.INSTANCE.getAppContext());
        String ret = NetStdRequester.requestNetStd(nettype, accMode,0, speedIp,speedPort,reportIP, reportPort, gameid, proxyArea, version,isDualSim);
        if (ret != null) {
            // 解析规则
            try {
                if (ret.length() > 0) {
                    JSONObject dataObj = new JSONObject(ret);
                    decreaseConfig = dataObj.getString("decrease");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void updateNetworkStabilityAsync() {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Exits quietly when acceleration is off or no app is current.
                if(!AccState.INSTANCE.isAccelerating() || AccelerateManager.INSTANCE.getCurrentAccAppInfo() == null) {
                    return;
                }
                // The app id string is parsed to an int for this lookup, but it is passed as a
                // string to the line lookups and the request below.
                AccConfig config = AccelerateManager.INSTANCE.getWifiSetId(NumberParser.parseInt(AccelerateManager.INSTANCE.getCurrentAccAppInfo().appId), "1.1.1.1");

                String speedIp;
                int speedPort;
                // With proxyIndex 0, the speed address comes from the app's line, whose key
                // getUserSelectClbKey returns when given the recommended key as its second
                // argument. If that line has no address, the config's own is used. Any other index
                // uses the VPN server IP, with getStatusCode as the port.
                if (config.proxyIndex == 0) {
                    SpeedIpPort ipInfo = AccCountryLineManager.INSTANCE.getClbSpeedIpPort(AccelerateManager.INSTANCE.getCurrentAccAppInfo().appId, AccCountryLineManager.INSTANCE.getUserSelectClbKey(AccelerateManager.INSTANCE.getCurrentAccAppInfo().appId,AccCountryLineManager.INSTANCE.getRecommendClbKey(AccelerateManager.INSTANCE.getCurrentAccAppInfo().appId)));

                    if (ipInfo != null) {
                        speedIp = ipInfo.getIp();
                        speedPort = ipInfo.getPort();
                    }else{
                        speedIp = config.getSpeedIp();
                        speedPort = config.getSpeedPort();
                    }
                }else{
                    speedIp = AccStatusManager.INSTANCE.getVpnServerIp();
                    speedPort = AccStatusManager.INSTANCE.getStatusCode();
                }

                String reportIP = IpAddressUtils.resolveHost("ino.qq.com");
                int reportPort = MnaContext.INSTANCE.isRelease() ? 31002 : 31001;
                int nettype = NetworkFlags.getNetworkType(MnaContext.INSTANCE.getAppContext());
                String version;
                if (NetworkFlags.isNetworkFlagOn(nettype)) {
                    version = "0";
                }else {
                    version = "1";
                }
                // The proxy area is fixed to "0" and the dual-SIM flag comes from whether the
                // current app is a dual-channel game. The reply is handled as in
                // refreshNetworkStability.
                String ret = NetStdRequester.requestNetStd(nettype,
                        AccelerateManager.INSTANCE.getCurrentFinalAccMode(), 0, speedIp, speedPort,
                        reportIP, reportPort,
                        AccelerateManager.INSTANCE.getCurrentAccAppInfo().appId, "0", version, com.mitator.xspeed.base.acc.manager.AccAppInfoExtKt.isDualChannelGame(AccelerateManager.INSTANCE.getCurrentAccAppInfo()));
                if (ret != null) {
                    // 解析规则
                    try {
                        if (ret.length() > 0) {
                            JSONObject dataObj = new JSONObject(ret);
                            decreaseConfig = dataObj.getString("decrease");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
