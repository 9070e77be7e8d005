/*
 * Reads the device's current cellular registration through the system telephony service to tell
 * mainland from elsewhere, and maps operator codes to the OPERATOR_* ids and their display names.
 * The location check tries the network country ISO first and falls back to the MCC prefix of the
 * network operator string, giving LOCATION_UNKNOWN when neither is there. The two operator methods
 * are plain lookups meant to be chained: getOperatorIdByCode turns a code such as "46001" into
 * OPERATOR_CHINA_UNICOM, and getOperatorNameById turns that id into its label.
 */
package unnamed;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.mitator.xspeed.core.MnaContext;

/**
 * 蜂窝网络信息：所在国家/地区与运营商
 */
public final class CellInfoHelper {
    /** 网络定位在中国大陆以外 */
    public static final int LOCATION_OVERSEAS = 0;
    /** 网络定位在中国大陆 */
    public static final int LOCATION_MAINLAND = 1;
    /** 没有蜂窝网络信息，无法判断 */
    public static final int LOCATION_UNKNOWN = -1;

    /**
     * These ids are what getOperatorIdByCode returns and what getOperatorNameById accepts; any
     * other int gets the unknown label.
     */
    public static final int OPERATOR_UNKNOWN = 0;
    public static final int OPERATOR_CHINA_MOBILE = 1;
    public static final int OPERATOR_CHINA_UNICOM = 2;
    public static final int OPERATOR_CHINA_TELECOM = 3;
    public static final int OPERATOR_CHINA_BROADNET = 4;

    /**
     * Compared case-insensitively, so "CN" and "cn" both count as mainland.
     */
    private static final String MAINLAND_ISO = "cn";
    /**
     * Matched as the first three characters of the network operator string, so "46001" counts as
     * mainland and "31026" does not.
     */
    private static final String MAINLAND_MCC = "460";

    private CellInfoHelper() {
    }

    /**
     * 根据当前注册的蜂窝网络判断所在地区：优先看网络国家码，其次看网络 MCC
     *
     * @return {@link #LOCATION_MAINLAND}、{@link #LOCATION_OVERSEAS} 或 {@link #LOCATION_UNKNOWN}
     */
    public static int getNetworkLocationStatus() {
        TelephonyManager tm = (TelephonyManager) MnaContext.INSTANCE.getAppContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        // The service lookup can give null, and that is reported as unknown rather than guessed.
        if (tm == null) {
            return LOCATION_UNKNOWN;
        }
        String iso = tm.getNetworkCountryIso();
        // A non-empty ISO code always decides on its own; any value other than "cn", e.g. "us",
        // gives LOCATION_OVERSEAS, and the MCC is never checked.
        if (!TextUtils.isEmpty(iso)) {
            return MAINLAND_ISO.equalsIgnoreCase(iso) ? LOCATION_MAINLAND : LOCATION_OVERSEAS;
        }
        String networkOperator = tm.getNetworkOperator();
        // A string shorter than three characters cannot hold an MCC, so it stays unknown.
        if (networkOperator != null && networkOperator.length() >= 3) {
            return networkOperator.startsWith(MAINLAND_MCC) ? LOCATION_MAINLAND : LOCATION_OVERSEAS;
        }
        return LOCATION_UNKNOWN;
    }

    /**
     * 由 MCC+MNC（如 "46000"）得到运营商编号
     */
    public static int getOperatorIdByCode(String code) {
        // Needed because a Java switch on a null String throws NullPointerException.
        if (code == null) {
            return OPERATOR_UNKNOWN;
        }
        // Matching is exact, so a code with surrounding spaces or any code not listed falls
        // through to OPERATOR_UNKNOWN.
        switch (code) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
            case "46008":
            case "46013":
                return OPERATOR_CHINA_MOBILE;
            case "46001":
            case "46006":
            case "46009":
            case "46010":
                return OPERATOR_CHINA_UNICOM;
            case "46003":
            case "46005":
            case "46011":
            case "46012":
                return OPERATOR_CHINA_TELECOM;
            case "46015":
                return OPERATOR_CHINA_BROADNET;
            default:
                return OPERATOR_UNKNOWN;
        }
    }

    /**
     * 运营商编号对应的名称
     */
    public static String getOperatorNameById(int operatorId) {
        switch (operatorId) {
            case OPERATOR_CHINA_MOBILE:
                return "中国移动";
            case OPERATOR_CHINA_UNICOM:
                return "中国联通";
            case OPERATOR_CHINA_TELECOM:
                return "中国电信";
            case OPERATOR_CHINA_BROADNET:
                return "中国广电";
            default:
                return "未知";
        }
    }
}
