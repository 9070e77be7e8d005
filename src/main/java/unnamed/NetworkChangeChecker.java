/*
 * Reacts to network type changes and SIM card changes by refreshing the proxy and, where needed,
 * re-preparing the network binding or lowering the UI acceleration mode. Both handlers compare
 * against lastNetType and lastLocalIp, which recordNetType seeds and the handlers overwrite. The
 * current acceleration mode is re-read from AccelerateManager at each check instead of being
 * cached. Call recordNetType first, since until then lastNetType is 0 and lastLocalIp is empty.
 */
package unnamed;

import com.mitator.xspeed.base.acc.entity.AccStatusViewModel;
import com.mitator.xspeed.base.acc.manager.AccStatusManager;
import com.mitator.xspeed.base.acc.manager.AccelerateManager;
import com.mitator.xspeed.base.acc.proxy.ProxyUpdateHelper;
import com.mitator.xspeed.base.vip.PrivilegeManager;
import com.mitator.xspeed.core.MnaContext;
import com.mitator.xspeed.core.user.MnaUser;
import com.talrolor.mnavpncomm.wrapper.VpnComm;

public class NetworkChangeChecker {
    
    private static final String TAG = "NetworkChangeCheck:::";

    // 最后一次保存的网络类型
    private int lastNetType;
    // 最后一次保存的本地IP
    private String lastLocalIp = "";

    /**
     * 记录网络类型
     */
    public void recordNetType(int netType) {
        lastNetType = netType;
        lastLocalIp = NetworkFlags.getLocalIp(MnaContext.INSTANCE.getAppContext());
    }

    /**
     * 处理网络切换
     */
    public void onNetworkChanged(String localSocksIP) {
        // 获取当前网络类型，若为有效网络，则动态更新代理
        int curNetType = NetworkFlags.getNetType(MnaContext.INSTANCE.getAppContext());
        // Only a change of type triggers work. For example, wifi to mobile refreshes the proxy and
        // resets the download redirect config, while mobile to mobile does nothing.
        if (curNetType != lastNetType) {
            LogHelper.logWarning(TAG + "updateProxyAfterNetChanged curNetType:" + curNetType + ",mLastNetType:" +
                    lastNetType);
            if (NetworkFlags.isWifi(curNetType)) {
                // WIFI更新动态代理
                ProxyUpdateHelper.INSTANCE.updateProxy();

            } else if (NetworkFlags.isMobile(curNetType)) {
                // 流量. 当有有效网络切换时，动态更新动态代理
                ProxyUpdateHelper.INSTANCE.updateProxy();

                VpnComm.setDownloadRedirectConfig("", "", "/INO/");
            }
        }
        // Stored after every call, including types that are neither wifi nor mobile. So wifi, then
        // no network, then wifi again refreshes the proxy on the last step.
        lastNetType = curNetType;

        NetworkFlags.isWifi(curNetType);
    }

    public void onSimCardChanged() {
        // 仅在这两种加速模式下处理切卡
        if (!AccModeSwitcher.isMobileAuxMode(AccelerateManager.INSTANCE.getCurrentFinalAccMode()) && !AccModeSwitcher.isSupportedMode(AccelerateManager.INSTANCE.getCurrentFinalAccMode())) {
            return;
        }


        // 获取当前网络类型
        int curNetType = NetworkFlags.getNetType(MnaContext.INSTANCE.getAppContext());

        // 获取Android SDK 网络属性判断
        NetworkChannelInfo networkInfo = NetworkChannelInfo.from(MnaContext.INSTANCE.getAppContext());

        if (AccModeSwitcher.isMobileAuxMode(AccelerateManager.INSTANCE.getCurrentFinalAccMode())) {
            if (NetworkFlags.isWifi(curNetType)) {
                if (!NetworkFlags.hasFlag(networkInfo.netTypes, NetworkChannelInfo.FLAG_MOBILE) && PreferredNetworkConfig.getInstance().shouldRebind()) {
                    // 重新准备网络
                    NetworkBindingManager.sPrepareNetworkStatus = false;
                    AccStatusManager.INSTANCE.setBindingType(0);
                    // prepareNetwork runs while this log message is built, after the prepare
                    // status and binding type have been reset, so removing the log line would also
                    // drop the call.
                    LogHelper.logWarning(TAG + "updateProxyAfterSimCardChanged prepareNetwork again ret:" + AccelerateManager
                            .INSTANCE.prepareNetwork());
                }
            }
        }

        // 本地IP有效且发生变化时切换代理
        String currentLocalIp = networkInfo.localIp;
        LogHelper.logDebug("updateProxyAfterSimCardChanged mLastLocalIp:" + lastLocalIp + ",currentLocalIp:" + currentLocalIp);
        // lastLocalIp changes only here, and only when both addresses pass isValidIp and differ,
        // so an invalid reading never replaces the stored one.
        if ((AccModeSwitcher.isMobileAuxMode(AccelerateManager.INSTANCE.getCurrentFinalAccMode())
                || AccModeSwitcher.isSupportedMode(AccelerateManager.INSTANCE.getCurrentFinalAccMode()))
                && IpAddressUtils.isValidIp(lastLocalIp) && IpAddressUtils.isValidIp(currentLocalIp)) {
            if (!currentLocalIp.equals(lastLocalIp)) {
                LogHelper.logWarning(TAG + "simcardChange 切卡更换代理");
                lastLocalIp = currentLocalIp;
                // The proxy is refreshed in mobile-aux mode on wifi and in either mode on mobile.
                // In supported mode on wifi, only the stored IP is updated.
                if (AccModeSwitcher.isMobileAuxMode(AccelerateManager.INSTANCE.getCurrentFinalAccMode()) &&
                        NetworkFlags.isWifi(curNetType)) {
                    // WIFI更新动态代理
                    ProxyUpdateHelper.INSTANCE.updateProxy();
                } else {
                    if (NetworkFlags.isMobile(curNetType)) {
                        // mobile 更新动态代理
                        ProxyUpdateHelper.INSTANCE.updateProxy();
                    }
                }

                if (AccState.INSTANCE.isAccelerating() && AccelerateManager.INSTANCE.getCurrentAccAppInfo() != null) {
                    if (AccelerateManager.INSTANCE.getCurrentAccAppInfo().isNew) {
                        LogHelper.logWarning("simcardChange isAccFree");
                        return;
                    }

                    // Applies when acceleration came from the app with UI mode 1 and the user
                    // lacks the eSportMode privilege. The UI mode then drops to 2 and a switch
                    // notice is posted. The running mode is hot-switched, and VpnComm told, only
                    // if the final mode is still 1.
                    if (AccStatusManager.INSTANCE.getAccFromApp() && AccModeSwitcher.getUiAccMode() == 1) {
                        boolean canAccByPrivilege = PrivilegeManager.INSTANCE.canAccByPrivilege(MnaUser.instance.getUserInfo(),
                                "eSportMode");
                        if (!canAccByPrivilege) {
                            LogHelper.logWarning("simcardChange ui dual mode");

                            AccModeSwitcher.setUiAccMode(2);
                            AccStatusViewModel.instance.getSwitch2FlowSavingMode().postValue(true);

                            if (AccelerateManager.INSTANCE.getCurrentFinalAccMode() == 1) {
                                LogHelper.logWarning("simcardChange actual dual mode");
                                int switchMode = AccModeSwitcher.toAccMode(2);
                                AccelerateManager.INSTANCE.hotSwitchMode(switchMode);

                                VpnComm.setAccMode(switchMode);
                            }
                        }
                    }
                }

            }
        }

    }

}
