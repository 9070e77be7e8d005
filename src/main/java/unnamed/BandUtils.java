package unnamed;

/**
 * WiFi 频段：当前连接所在的频段，以及按频率判断频段的工具方法
 */
public enum BandUtils {
    /** 未知或未连接 WiFi */
    DEFAULT,
    /** 2.4GHz */
    BAND_24G,
    /** 5GHz */
    BAND_5G;

    /** 频率 (MHz) 是否在 2.4GHz 频段 */
    public static boolean is24GHz(int frequency) {
        return frequency > 2400 && frequency < 2500;
    }

    /** 频率 (MHz) 是否在 5GHz 频段 */
    public static boolean is5GHz(int frequency) {
        return frequency > 4900 && frequency < 5900;
    }

    /** 按频率 (MHz) 得到频段 */
    public static BandUtils of(int frequency) {
        if (is24GHz(frequency)) {
            return BAND_24G;
        }
        if (is5GHz(frequency)) {
            return BAND_5G;
        }
        return DEFAULT;
    }
}
