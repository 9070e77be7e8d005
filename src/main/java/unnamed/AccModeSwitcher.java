package unnamed;

import com.mitator.xspeed.base.acc.manager.AccelerateManager;

/**
 * Acceleration modes in two spaces.
 * <p>
 * UI modes, as the user picks them: 0 auto (base station), 1 super e-sport (Wi-Fi and mobile data
 * both forward), 2 smart dual channel (flow saving, mobile data on standby).
 * <p>
 * Final modes, as the engine runs them (the codes {@link AccReporter#getNetworkTypeName} names):
 * 0 mobile, 1 Wi-Fi with mobile data both forwarding, 2 Wi-Fi saving flow, 5 Bluetooth plus Wi-Fi,
 * 11 dual Wi-Fi, 14 Ethernet plus Wi-Fi, 16 dual mobile, 20 vice channel only; 21 and 22 are the
 * dual-channel and vice-only modes as corrected for false acceleration, 8 the game network
 * optimisation mode. -1 means no mode yet.
 */
public class AccModeSwitcher {
    private static final String KEY_UI_ACC_MODE = "key_ui_acc_mode";

    public static final int UI_MODE_AUTO = 0;
    public static final int UI_MODE_ESPORT = 1;
    public static final int UI_MODE_SMART = 2;

    public static final int MODE_MOBILE = 0;
    public static final int MODE_WIFI_DUAL = 1;
    public static final int MODE_WIFI_SAVING = 2;
    public static final int MODE_BLUETOOTH = 5;
    public static final int MODE_GAME_OPTIMIZE = 8;
    public static final int MODE_DUAL_WIFI = 11;
    public static final int MODE_ETHERNET = 14;
    public static final int MODE_DUAL_MOBILE = 16;
    public static final int MODE_VICE_ONLY = 20;
    public static final int MODE_FALSE_ACC_DUAL = 21;
    public static final int MODE_FALSE_ACC_VICE = 22;

    // ==================== UI mode ====================

    public static int defaultAccMode() {
        return UI_MODE_SMART;
    }

    public static int getSelectUiMode() {
        int mode = KeyValueStore.getInt(KEY_UI_ACC_MODE, defaultAccMode());
        return (mode < UI_MODE_AUTO || mode > UI_MODE_SMART) ? defaultAccMode() : mode;
    }

    public static int getUiAccMode() {
        return getSelectUiMode();
    }

    public static void setUiAccMode(int uiMode) {
        KeyValueStore.putInt(KEY_UI_ACC_MODE, uiMode);
    }

    public static int currentUiMode() {
        return getSelectUiMode();
    }

    public static int currentMode() {
        return getSelectUiMode();
    }

    public static int getUserChooseWifiMode() {
        return getSelectUiMode();
    }

    public static int getUserChooseMutiMode() {
        return getSelectUiMode();
    }

    /** Modes 1 and 2 both keep a second channel; switching to or from auto restarts the VPN. */
    public static boolean isExtremeMode(int uiMode) {
        return uiMode == UI_MODE_ESPORT || uiMode == UI_MODE_SMART;
    }

    /** The mode that needs the eSportMode privilege. */
    public static boolean isESportMode(int uiMode) {
        return uiMode == UI_MODE_ESPORT;
    }

    /** The Wi-Fi final mode of a UI mode: e-sport runs both channels, the others save flow. */
    public static int toAccMode(int uiMode) {
        return uiMode == UI_MODE_ESPORT ? MODE_WIFI_DUAL : MODE_WIFI_SAVING;
    }

    // ==================== final mode ====================

    public static int getCurrentMode() {
        return AccelerateManager.INSTANCE.getCurrentFinalAccMode();
    }

    public static int getAccMode() {
        return getCurrentMode();
    }

    public static int getNetworkType() {
        return getCurrentMode();
    }

    /**
     * Final mode for a network type and the user's choice: a mobile-only network runs mode 0,
     * Ethernet mode 14, Wi-Fi the chosen mode (auto picks smart).
     */
    public static int getFinalAccMode(int netType, int userChooseMode) {
        if (NetworkFlags.isEthernetType(netType)) {
            return MODE_ETHERNET;
        }
        if (NetworkFlags.isWifi(netType) || NetworkFlags.isWifiType(netType)) {
            return userChooseMode == UI_MODE_AUTO ? MODE_WIFI_SAVING : toAccMode(userChooseMode);
        }
        return MODE_MOBILE;
    }

    /** A mode the engine does not know becomes the default smart mode. */
    public static int resolveAccMode(int accMode) {
        return accMode < 0 ? MODE_WIFI_SAVING : accMode;
    }

    public static int toVpnAccMode(int accMode) {
        return resolveAccMode(accMode);
    }

    /** acc_speed_mode of the reports: the UI mode a final mode belongs to. */
    public static int toSpeedMode(int accMode) {
        switch (accMode) {
            case MODE_WIFI_DUAL:
            case MODE_FALSE_ACC_DUAL:
                return UI_MODE_ESPORT;
            case MODE_WIFI_SAVING:
            case MODE_VICE_ONLY:
            case MODE_FALSE_ACC_VICE:
                return UI_MODE_SMART;
            default:
                return accMode < 0 ? UI_MODE_AUTO : accMode;
        }
    }

    public static boolean isDefaultSpeedMode(int accMode) {
        return toSpeedMode(accMode) == UI_MODE_AUTO;
    }

    public static int getModeValue(int accMode) {
        return accMode;
    }

    public static boolean isAccModeActive(int accMode) {
        return accMode >= 0;
    }

    /** Only 1 and 2 hot-switch into each other; every other mode needs a restart. */
    public static boolean isLockedMode(int accMode) {
        return accMode != MODE_WIFI_DUAL && accMode != MODE_WIFI_SAVING;
    }

    /** Both channels forward every packet. */
    public static boolean isDualChannelMode(int accMode) {
        return accMode == MODE_WIFI_DUAL || accMode == MODE_FALSE_ACC_DUAL;
    }

    public static boolean isSpecialAccMode(int accMode) {
        return isDualChannelMode(accMode);
    }

    /** Only the vice channel forwards; the main tunnel is off. */
    public static boolean isViceChannelOnly(int accMode) {
        return accMode == MODE_VICE_ONLY || accMode == MODE_FALSE_ACC_VICE;
    }

    public static boolean isViceMode(int accMode) {
        return isViceChannelOnly(accMode);
    }

    /** Every mode but plain mobile keeps a second channel. */
    public static boolean isNeedViceChannel(int accMode) {
        return accMode > MODE_MOBILE;
    }

    public static boolean isNeedRequestViceChannel(int accMode) {
        return isNeedViceChannel(accMode);
    }

    public static boolean isDoubleTunnelMode(int accMode) {
        return isNeedViceChannel(accMode);
    }

    public static boolean isSingleChannelMode(int accMode) {
        return !isNeedViceChannel(accMode);
    }

    public static boolean isForwardOnlyMode(int accMode) {
        return !isNeedViceChannel(accMode);
    }

    /** The second channel is mobile data. */
    public static boolean isMobileAuxMode(int accMode) {
        return accMode == MODE_WIFI_DUAL || accMode == MODE_WIFI_SAVING || accMode == MODE_VICE_ONLY
                || accMode == MODE_FALSE_ACC_DUAL || accMode == MODE_FALSE_ACC_VICE;
    }

    public static boolean isMobileBindMode(int accMode) {
        return isMobileAuxMode(accMode);
    }

    public static boolean isWifiMobileMode(int accMode) {
        return isMobileAuxMode(accMode);
    }

    /** Wi-Fi with mobile data as the second channel (single Wi-Fi). */
    public static boolean isSingleMode(int accMode) {
        return isMobileAuxMode(accMode);
    }

    /** Two Wi-Fi links. */
    public static boolean isDualMode(int accMode) {
        return accMode == MODE_DUAL_WIFI;
    }

    public static boolean isDualWifiMode(int accMode) {
        return accMode == MODE_DUAL_WIFI;
    }

    public static boolean isEthernetMode(int accMode) {
        return accMode == MODE_ETHERNET;
    }

    public static boolean isDualMobileMode(int accMode) {
        return accMode == MODE_DUAL_MOBILE;
    }

    /** Traffic goes over mobile data alone. */
    public static boolean isMobileMode(int accMode) {
        return accMode == MODE_MOBILE;
    }

    public static boolean isMobileOnlyMode(int accMode) {
        return accMode == MODE_MOBILE || isViceChannelOnly(accMode);
    }

    public static boolean isMobileChannelMode(int accMode) {
        return accMode == MODE_MOBILE;
    }

    public static boolean isCellularMode(int accMode) {
        return accMode == MODE_MOBILE;
    }

    public static boolean isCellularAccMode(int accMode) {
        return accMode == MODE_MOBILE;
    }

    public static boolean isAccelerateMode(int accMode) {
        return accMode == MODE_MOBILE;
    }

    /** Modes whose main channel is mobile data, tested as mode 0. */
    public static boolean isSupportedMode(int accMode) {
        return accMode == MODE_MOBILE || accMode == MODE_DUAL_MOBILE;
    }

    /** Modes whose main channel is Wi-Fi. */
    public static boolean isWifiMode(int accMode) {
        return accMode == MODE_WIFI_DUAL || accMode == MODE_WIFI_SAVING || accMode == MODE_BLUETOOTH
                || accMode == MODE_DUAL_WIFI || accMode == MODE_ETHERNET || accMode == MODE_FALSE_ACC_DUAL;
    }

    public static boolean isWifiAccMode(int accMode) {
        return isWifiMode(accMode);
    }
}
