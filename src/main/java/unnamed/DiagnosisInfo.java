/*
 * Holds the results of one network and device diagnosis as public fields and maps each item's
 * color level to either an Android color resource id or an HTML hex string. The scale is 0 good, 1
 * middle, 2 bad, and any other value none or disabled. Most getters recompute the mapping from the
 * matching *Color level and store it in a private cache field. toString prints those caches next
 * to the raw values, so a cache only reflects its level after its getter has run.
 */
package unnamed;

import com.mitator.xspeed.base.game.diagnose.DiagnoseResources;

public class DiagnosisInfo {
    /**
     * These hex strings are public and non-final, so changing one affects every instance and every
     * later lookup.
     */
    public static String HTML_COLOR_GOOD = "#03D7F6";
    public static String HTML_COLOR_MIDDLE = "#FEC775";
    public static String HTML_COLOR_BAD = "#F3595B";
    public static String HTML_COLOR_NONE = "#32466D";
    /**
     * Resource ids are copied from the diagnose resources once, when the class is initialized.
     */
    public static int COLOR_ID_GOOD = DiagnoseResources.Colors.dia_positive_color;
    public static int COLOR_ID_MIDDLE = DiagnoseResources.Colors.dia_middleColor_color;
    public static int COLOR_ID_BAD = DiagnoseResources.Colors.dia_negative_color;
    public static int COLOR_ID_DISABLED = DiagnoseResources.Colors.dia_disableColor_color;
    // 描述
    public int flag = 0;
    public String desc = "";
    public int netType = 3;
    // 信号强度
    public int signalLevel = 4;
    /**
     * signalColor and the other *Color ints are levels for colorForLevel and htmlColorForLevel,
     * not colors themselves, so the default 0 maps to the good color.
     */
    public int signalColor = 0;
    public String signalDesc = "";

    // 边缘网络信息
    public int edgeDelay = 0;
    public int edgeColor = 0;
    public String edgeDesc = "";

    // 上一跳信息
    public int routerDelay = 0;
    public int routerColor = 0;
    public String routerDesc = "";

    // wifi干扰信息
    public int wifiNeibs = 1;
    public int wifiNeibsColor = 0;
    public String wifiNeibsDesc = "";

    /**
     * Unlike the other items, bs starts at level 2, so until bsColor is set its getters return the
     * bad color.
     */
    public int bsDelay = 100;
    public int bsColor = 2;
    public String bsDesc = "";

    // 网关服务信息
    public int gsvrDelay = 0;
    public int gsvrColor = 0;
    public String gsvrDesc = "";

    // 网络信息
    public int netInfoState = 0;
    public String netInfoDesc = "";

    // 附加字段
    public int wifiNum = 0;

    //cpu使用率
    public int cpuUsagePercent = 0;
    public int cpuUsagePercentColor = 0;
    /**
     * Filled only by getCpuUsagePercentHtmlColor; until that runs it holds HTML_COLOR_NONE, even
     * though level 0 would map to the good color.
     */
    private String cpuUsagePercentHtmlColor = HTML_COLOR_NONE;
    public String cpuUsagePercentDesc = "";
    //内存使用率
    public int memUsagePercent = 0;
    public int memUsagePercentColor = 0;
    private String memUsagePercentHtmlColor = HTML_COLOR_NONE;
    public String memUsagePercentDesc = "";
    //流量下行速度
    public int trafficRateDownload = 0;
    public int trafficRateDownloadColor = 0;
    private String trafficRateDownloadHtmlColor = HTML_COLOR_NONE;
    public String trafficRateDownloadDesc = "";

    public int mJumpNetwork;
    /**
     * batteryLife is a double with no description or cached color; its level is mapped only by
     * getBatteryLifeColorId.
     */
    public double batteryLife;
    public int batteryLifeColor = 0;
    public int baiduPingDelay = 0;
    public int taobaoPingDelay = 0;

    /**
     * Each cache starts at the none or disabled color and is overwritten only when its getter
     * runs.
     */
    private String signalHtmlColor = HTML_COLOR_NONE;
    private int signalColorId = COLOR_ID_DISABLED;
    private String edgeHtmlColor = HTML_COLOR_NONE;
    private int edgeColorId = COLOR_ID_DISABLED;
    private String routerHtmlColor = HTML_COLOR_NONE;
    private int routerColorId = COLOR_ID_DISABLED;
    private String wifiNeibsHtmlColor = HTML_COLOR_NONE;
    private int wifiNeibsColorId = COLOR_ID_DISABLED;
    private String bsHtmlColor = HTML_COLOR_NONE;
    private int bsColorId = COLOR_ID_DISABLED;
    private String gsvrHtmlColor = HTML_COLOR_NONE;
    private int gsvrColorId = COLOR_ID_DISABLED;
    private int cpuUsagePercentColorId = COLOR_ID_DISABLED;
    private int memUsagePercentColorId = COLOR_ID_DISABLED;
    private int trafficRateDownloadColorId = COLOR_ID_DISABLED;


    /**
     * Maps a level to a resource id: 0 to good, 1 to middle, 2 to bad, and any other value, such
     * as -1 or 3, to disabled.
     */
    private int colorForLevel(int level) {
        int result;
        switch (level) {
            case 0:
                result = COLOR_ID_GOOD;
                break;
            case 1:
                result = COLOR_ID_MIDDLE;
                break;
            case 2:
                result = COLOR_ID_BAD;
                break;
            default:
                result = COLOR_ID_DISABLED;
                break;
        }
        return result;
    }

    /**
     * Uses the same scale as colorForLevel but returns the HTML hex string, falling back to
     * HTML_COLOR_NONE for levels outside 0 to 2.
     */
    private String htmlColorForLevel(int level) {
        String result;
        switch (level) {
            case 0:
                result = HTML_COLOR_GOOD;
                break;
            case 1:
                result = HTML_COLOR_MIDDLE;
                break;
            case 2:
                result = HTML_COLOR_BAD;
                break;
            default:
                result = HTML_COLOR_NONE;
                break;
        }
        return result;
    }

    /**
     * The only getter that does not store its result, because there is no cached field for
     * battery.
     */
    public int getBatteryLifeColorId() {
        return colorForLevel(batteryLifeColor);
    }

    /**
     * Recomputes from bsColor on every call; with the default level 2 it returns COLOR_ID_BAD.
     */
    public int getBsColorId() {
        bsColorId = colorForLevel(bsColor);
        return bsColorId;
    }

    /**
     * Example: bsColor 1 returns HTML_COLOR_MIDDLE and also leaves that string in bsHtmlColor for
     * toString.
     */
    public String getBsHtmlColor() {
        bsHtmlColor = htmlColorForLevel(bsColor);
        return bsHtmlColor;
    }

    /**
     * Each call overwrites the cache, so changing cpuUsagePercentColor needs another call before
     * toString shows the new id.
     */
    public int getCpuUsagePercentColorId() {
        cpuUsagePercentColorId = colorForLevel(cpuUsagePercentColor);
        return cpuUsagePercentColorId;
    }

    public String getCpuUsagePercentHtmlColor() {
        cpuUsagePercentHtmlColor = htmlColorForLevel(cpuUsagePercentColor);
        return cpuUsagePercentHtmlColor;
    }

    public int getEdgeColorId() {
        edgeColorId = colorForLevel(edgeColor);
        return edgeColorId;
    }

    public String getEdgeHtmlColor() {
        edgeHtmlColor = htmlColorForLevel(edgeColor);
        return edgeHtmlColor;
    }

    public int getGsvrColorId() {
        gsvrColorId = colorForLevel(gsvrColor);
        return gsvrColorId;
    }

    public String getGsvrHtmlColor() {
        gsvrHtmlColor = htmlColorForLevel(gsvrColor);
        return gsvrHtmlColor;
    }

    /**
     * Maps the level memUsagePercentColor, not the percentage memUsagePercent, so a usage of 90
     * still reads as good while its level stays 0.
     */
    public int getMemUsagePercentColorId() {
        memUsagePercentColorId = colorForLevel(memUsagePercentColor);
        return memUsagePercentColorId;
    }

    public String getMemUsagePercentHtmlColor() {
        memUsagePercentHtmlColor = htmlColorForLevel(memUsagePercentColor);
        return memUsagePercentHtmlColor;
    }

    public int getRouterColorId() {
        routerColorId = colorForLevel(routerColor);
        return routerColorId;
    }

    public String getRouterHtmlColor() {
        routerHtmlColor = htmlColorForLevel(routerColor);
        return routerHtmlColor;
    }

    /**
     * Uses signalColor rather than signalLevel; the default signalLevel of 4 plays no part in the
     * color.
     */
    public int getSignalColorId() {
        signalColorId = colorForLevel(signalColor);
        return signalColorId;
    }

    public String getSignalHtmlColor() {
        signalHtmlColor = htmlColorForLevel(signalColor);
        return signalHtmlColor;
    }

    /**
     * Example: trafficRateDownloadColor 5 lies outside 0 to 2 and gives COLOR_ID_DISABLED.
     */
    public int getTrafficRateDownloadColorId() {
        trafficRateDownloadColorId = colorForLevel(trafficRateDownloadColor);
        return trafficRateDownloadColorId;
    }

    public String getTrafficRateDownloadHtmlColor() {
        trafficRateDownloadHtmlColor = htmlColorForLevel(trafficRateDownloadColor);
        return trafficRateDownloadHtmlColor;
    }

    /**
     * Maps the level wifiNeibsColor, not the neighbor count wifiNeibs, to a resource id.
     */
    public int getWifiNeibsColorId() {
        wifiNeibsColorId = colorForLevel(wifiNeibsColor);
        return wifiNeibsColorId;
    }


    /**
     * Prints the raw values and levels first, then the cached color fields; battery appears only
     * as its level, since it has no cache.
     */
    @Override
    public String toString() {
        return "DiagnosisInfo{" +
                "flag=" + flag +
                "desc='" + desc + '\'' +
                "netType=" + netType +
                "signalLevel=" + signalLevel +
                "signalColor=" + signalColor +
                "signalDesc='" + signalDesc + '\'' +
                "edgeDelay=" + edgeDelay +
                "edgeColor=" + edgeColor +
                "edgeDesc='" + edgeDesc + '\'' +
                "routerDelay=" + routerDelay +
                "routerColor=" + routerColor +
                "routerDesc='" + routerDesc + '\'' +
                "wifiNeibs=" + wifiNeibs +
                "wifiNeibsColor=" + wifiNeibsColor +
                "wifiNeibsDesc='" + wifiNeibsDesc + '\'' +
                "bsDelay=" + bsDelay +
                "bsColor=" + bsColor +
                "bsDesc='" + bsDesc + '\'' +
                "gsvrDelay=" + gsvrDelay +
                "gsvrColor=" + gsvrColor +
                "gsvrDesc='" + gsvrDesc + '\'' +
                "netInfoState=" + netInfoState +
                "netInfoDesc='" + netInfoDesc + '\'' +
                "wifiNum=" + wifiNum +
                "cpuUsagePercent=" + cpuUsagePercent +
                "cpuUsagePercentColor=" + cpuUsagePercentColor +
                "cpuUsagePercentDesc='" + cpuUsagePercentDesc + '\'' +
                "memUsagePercent=" + memUsagePercent +
                "memUsagePercentColor=" + memUsagePercentColor +
                "memUsagePercentDesc='" + memUsagePercentDesc + '\'' +
                "trafficRateDownload=" + trafficRateDownload +
                "trafficRateDownloadColor=" + trafficRateDownloadColor +
                "trafficRateDownloadDesc='" + trafficRateDownloadDesc + '\'' +
                "mJumpNetwork=" + mJumpNetwork +
                "batteryLife=" + batteryLife +
                "batteryLifeColor=" + batteryLifeColor +
                "baiduPingDelay=" + baiduPingDelay +
                "taobaoPingDelay=" + taobaoPingDelay +
                "signalHtmlColor='" + signalHtmlColor + '\'' +
                "signalColorId=" + signalColorId +
                "edgeHtmlColor='" + edgeHtmlColor + '\'' +
                "edgeColorId=" + edgeColorId +
                "routerHtmlColor='" + routerHtmlColor + '\'' +
                "routerColorId=" + routerColorId +
                "wifiNeibsHtmlColor='" + wifiNeibsHtmlColor + '\'' +
                "wifiNeibsColorId=" + wifiNeibsColorId +
                "bsHtmlColor='" + bsHtmlColor + '\'' +
                "bsColorId=" + bsColorId +
                "gsvrHtmlColor='" + gsvrHtmlColor + '\'' +
                "gsvrColorId=" + gsvrColorId +
                "cpuUsagePercentHtmlColor='" + cpuUsagePercentHtmlColor + '\'' +
                "cpuUsagePercentColorId=" + cpuUsagePercentColorId +
                "memUsagePercentHtmlColor='" + memUsagePercentHtmlColor + '\'' +
                "memUsagePercentColorId=" + memUsagePercentColorId +
                "trafficRateDownloadHtmlColor='" + trafficRateDownloadHtmlColor + '\'' +
                "trafficRateDownloadColorId=" + trafficRateDownloadColorId +
                '}';
    }

    /**
     * Refreshes the cached wifiNeibsHtmlColor from wifiNeibsColor in the same way as the other
     * HTML getters; for example, level 2 gives HTML_COLOR_BAD.
     */
    public String getWifiNeibsHtmlColor() {
        wifiNeibsHtmlColor = htmlColorForLevel(wifiNeibsColor);
        return wifiNeibsHtmlColor;
    }
}
