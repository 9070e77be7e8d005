/*
 * Holds one snapshot of network measurements and turns it into a stall cause, using -1, or "-" for
 * text, to mark values never filled. getNetworkName maps type codes to labels for networkType and
 * lastNetworkType. getKartinReason walks an ordered chain of thresholds over the delay, signal and
 * access-point fields and returns the first matching KartinReason. toString prints every field
 * plus that freshly computed reason. All fields are public and mutable, so a snapshot should be
 * fully filled before its reason is read.
 */
package com.mitator.xspeed.base.database.pvp;

public final class KartinInfo {

    public long j1Timestamp = -1;//数据来源时间
    public int j2CurNetType = -1; //1 :2G 、 2:3G 、 3:4G 、 4:wifi、0:unknown（无网络）
    public int j3Stage = -1;//0:时延检测为-1阶段，1:前向时延检测一阶段，2:前向时延检测二阶段
    public int j4ModifiedDirectDelay = -1;//修正之后的直连时延
    public int j5ModifiedForwardDelay = -1;//修正之后的加速线路时延值
    public int j6RouterDelay = -1;//直连时延
    public int j7DispatchMasterDelay = -1;//WIFI下调度服务器的时延值
    public int j8EdgeDelay = -1;//边缘时延值
    public int j9ReTestDelay = -1;//常规重测试值
    public int j10LastDelay = -1;//前一次常规重测试值
    /**
     * Starts at 1 rather than -1, and 1 falls inside the 0..1 band that getKartinReason reads as a
     * very weak signal on 3G, 4G or WiFi.
     */
    public int j11Rssi = 1;//手机信号强度1-5格
    public int j12NeighTerminalNum = -1;//每隔60秒的连接的终端，累加每个终端的值
    public int j13WifiChannelId;//wifi的信号值:1-14信道
    public int j14CurrentApNum = -1;//同一个热点的数目
    public int j15NeighApNum = -1;//相同wifi的信道各新号强度>-95dBm的Ap数量
    public int j16SearchApNum = -1;//相同名字的wifi个数
    public int j17LinkSpeed = -1;//wifi连接速率
    public int j18LastNetType = -1;//上一次网络类型
    public double j19Longitude = 0;//经度
    public double j20Latitude = 0;//纬度
    public int j21Dbm = -1;//4G模式下的信号强度dBm
    public int j22Nexthop = -1;//nextHop to fdi(1/0),
    //  nextHop到前向接入点，1 为是，0 为否，
    //  abs(Dcloud - Dfdi) < 3时，认为为直接到前向接入点，
    // 如果获取不到的Dcloud和Dfdi，则取值为-1
    public int j23Sinr = -1;//信号与干扰+噪声的比值，即信号的质量
    /**
     * Text fields use "-" as their unset marker, the same text getNetworkName returns for an
     * unknown code.
     */
    public String j24Cid = "-";//移动网络小区标识Id

    public String exportIp = "-";//国内终端ip
    public String speedIp = "-";//加速ip
    public String clientIp = "-";//客户端ip

    private KartinReason kartinReason;

    /**
     * Codes 0 to 4 get a label and any other value, including the -1 default, gives "-"; e.g.
     * j18LastNetType left at -1 makes lastNetworkType return "-".
     */
    private String getNetworkName(int netType) {
        String curNetwork;
        switch (netType) {
            case 0:
                curNetwork = "unknown或无网络";
                break;
            case 1:
                curNetwork = "2G";
                break;
            case 2:
                curNetwork = "3G";
                break;
            case 3:
                curNetwork = "4G";
                break;
            case 4:
                curNetwork = "WiFi";
                break;
            default:
                curNetwork = "-";
                break;
        }
        return curNetwork;
    }

    /**
     * 获取上次网络类型
     *
     * @return "unknown或无网络"、"2G"、"3G"、"4G"、"WiFi"、"-"
     */
    public String lastNetworkType() {
        return getNetworkName(j18LastNetType);
    }

    /**
     * 获取当前网络类型
     *
     * @return "unknown或无网络"、"2G"、"3G"、"4G"、"WiFi"、"-"
     */
    public String networkType() {
        return getNetworkName(j2CurNetType);
    }

    /**
     * 获取卡顿原因
     *
     * @return {@link KartinReason}
     */
    public KartinReason getKartinReason() {
        // Branches are tested in a fixed order and the first match wins, so reordering them
        // changes results; nothing is cached, and each call recomputes from the current fields.
        int currentNetType = j2CurNetType;

        // Stage 0 or 3 returns START_STAGE before the network type is read, and a type of 1
        // returns MOBILE_2G next, ahead of every signal test.
        if (j3Stage == 0 || j3Stage == 3) {//启动阶段  0:时延检测为-1阶段，1:前向时延检测一阶段，2:前向时延检测二阶段
            return KartinReason.START_STAGE;//启动阶段导致的卡顿
        } else if (currentNetType == 1) {//终端在2G模式下
            return KartinReason.MOBILE_2G;//当前网络为2G
        }

        switch (currentNetType) {
            case 2://3G/4G
            case 3:
                // Signal bands nest: 0..1 is tested first, so the later 0..2 and 0..3 tests only
                // catch exactly 2 and 3, and a negative j11Rssi skips every band.
                if (j11Rssi >= 0 && j11Rssi <= 1) {//3G/4G信号极弱
                    return KartinReason.MOBILE_SIGNAL_VERY_WEAK;
                } else if (currentNetType != j18LastNetType) {
                    //end wifi cellular switching
                    return KartinReason.NETWORK_CHANGE;
                } else if (j11Rssi >= 0 && j11Rssi <= 2) {
                    // Reached only once the type equals j18LastNetType, so rssi 2 right after a
                    // type switch yields NETWORK_CHANGE instead.
                    return KartinReason.MOBILE_SIGNAL_WEAK;
                } else if (j11Rssi >= 0 && j11Rssi <= 3) {//3G/4G信号次强
                    return KartinReason.MOBILE_SIGNAL_LITTLE_WEAK;
                } else if (j9ReTestDelay > 500 && ((j3Stage == 2 && j4ModifiedDirectDelay >= 500) || (j3Stage == 1 && j5ModifiedForwardDelay >= 500))) {
                    // Needs j9ReTestDelay above 500 plus the current stage's delay at 500 or more,
                    // direct in stage 2 and forward in stage 1; e.g. stage 2, j9 600, j4 550 lands
                    // here.
                    return KartinReason.BACKBONE_NETWORK_UNSTABLE;//骨干网不稳定或丢包
                } else if (j10LastDelay < 200 && j9ReTestDelay > j10LastDelay + 100) {
                    // Fires when the previous retest was under 200 and the new one exceeds it by
                    // more than 100: j10 150 and j9 260 qualifies since 260 > 250, while both at
                    // -1 gives -1 > 99 and fails.
                    return KartinReason.BACKBONE_NETWORK_HIGH_DELAY;//骨干网络环境时延较高
                } else if (currentNetType == 2 && (j8EdgeDelay > 120 || j7DispatchMasterDelay > 120)) {
                    return KartinReason.BASE_STATION_BUSY;//基站繁忙
                } else if (currentNetType == 3 && (j8EdgeDelay > 100 || j7DispatchMasterDelay > 100)) {
                    // 3G needs edge or dispatch delay above 120 and 4G above 100; both tests are
                    // strict, so exactly 100 on 4G falls through to MOBILE_OTHER.
                    return KartinReason.BASE_STATION_BUSY;//基站繁忙
                } else {
                    return KartinReason.MOBILE_OTHER;//3G/4G其它原因
                }
            case 4://wifi
                if (j11Rssi >= 0 && j11Rssi <= 1) {//wifi信号极弱，warning level == 1
                    return KartinReason.WIFI_SIGNAL_VERY_WEAK;
                } else if (currentNetType != j18LastNetType) {
                    //end wifi cellular switching
                    return KartinReason.NETWORK_CHANGE;
                } else if (j11Rssi >= 0 && j11Rssi <= 2) {
                    return KartinReason.WIFI_SIGNAL_WEAK;
                } else if (j6RouterDelay >= 30) {
                    // Unlike the mobile chain, WiFi checks router and exit delays before the
                    // backbone tests, and the router test is inclusive, so exactly 30 already
                    // matches.
                    return KartinReason.ROUTER_BUSY;
                } else if (j8EdgeDelay >= 50 || j7DispatchMasterDelay >= 50) {
                    return KartinReason.EXPORT_HIGH_DELAY;//wifi环境导致出口时延较高
                } else if (j9ReTestDelay > 500 && ((j3Stage == 2 && j4ModifiedDirectDelay >= 500) || (j3Stage == 1 && j5ModifiedForwardDelay >= 500))) {
                    return KartinReason.BACKBONE_NETWORK_UNSTABLE;//骨干网不稳定或丢包
                } else if (j10LastDelay < 200 && j9ReTestDelay > j10LastDelay + 100) {
                    return KartinReason.BACKBONE_NETWORK_HIGH_DELAY;//骨干网络环境时延较高
                } else if (j11Rssi >= 0 && j11Rssi <= 3) {
                    return KartinReason.WIFI_UNSTABLE;
                } else if (j15NeighApNum + j14CurrentApNum > 6) {
                    // Adds the neighbouring and same-hotspot AP counts; with both at the -1
                    // default the sum is -2, so this only fires once real counts above 6 are
                    // filled in.
                    return KartinReason.CHANNEL_INTERFERENCE;
                } else if (j12NeighTerminalNum > 8) {
                    return KartinReason.TOO_MANY_TERMINALS;
                } else {
                    return KartinReason.WIFI_OTHER;
                }
            default:
                // Any type other than 2, 3 or 4 lands here, including 0 and the -1 default; type 1
                // never does, since it returned earlier.
                return KartinReason.OTHER;
        }
    }

    @Override
    public String toString() {
        // Calls getKartinReason on each use, so the printed reason tracks the fields as they stand
        // when toString runs.
        return "KartinInfo{" +
                "j1_timestamp=" + j1Timestamp +
                "j2_curNetType=" + j2CurNetType +
                "j3_stage=" + j3Stage +
                "j4_modifiedDirectDelay=" + j4ModifiedDirectDelay +
                "j5_modifiedForwardDelay=" + j5ModifiedForwardDelay +
                "j6_routerDelay=" + j6RouterDelay +
                "j7_dispatchMasterDelay=" + j7DispatchMasterDelay +
                "j8_edgeDelay=" + j8EdgeDelay +
                "j9_reTestDelay=" + j9ReTestDelay +
                "j10_lastDelay=" + j10LastDelay +
                "j11_rssi=" + j11Rssi +
                "j12_neighTerminalNum=" + j12NeighTerminalNum +
                "j13_wifiChannelId=" + j13WifiChannelId +
                "j14_currentApNum=" + j14CurrentApNum +
                "j15_neighApNum=" + j15NeighApNum +
                "j16_searchApNum=" + j16SearchApNum +
                "j17_linkSpeed=" + j17LinkSpeed +
                "j18_lastNetType=" + j18LastNetType +
                "j19_longitude=" + j19Longitude +
                "j20_latitude=" + j20Latitude +
                "j21_dbm=" + j21Dbm +
                "j22_nexthop=" + j22Nexthop +
                "j23_sinr=" + j23Sinr +
                "j24_cid='" + j24Cid + "'" +
                "exportIp='" + exportIp + "'" +
                "speedIp='" + speedIp + "'" +
                "clientIp='" + clientIp + "'" +
                "kartinReason=" + getKartinReason() +
                "}";
    }

    /**
     * 卡顿原因
     */
    public enum KartinReason {
        /**
         * getKartinReason picks constants by name, so their declaration order only affects
         * ordinal() and the order of values().
         */
        MOBILE_SIGNAL_VERY_WEAK("移动网络信号极弱(小于1格)"),
        NETWORK_CHANGE("手机网络发生切换"),
        MOBILE_SIGNAL_WEAK("移动网络信号较弱"),
        BASE_STATION_BUSY("当前基站负载较高"),
        MOBILE_SIGNAL_LITTLE_WEAK("移动网络信号较弱(小于3格)"),
        BACKBONE_NETWORK_UNSTABLE("骨干网不稳定或丢包"),
        BACKBONE_NETWORK_HIGH_DELAY("骨干网延时较高"),
        MOBILE_OTHER("3G/4G下其他原因"),
        WIFI_SIGNAL_VERY_WEAK("WiFi信号极弱(信号小于1格)"),
        WIFI_SIGNAL_WEAK("WiFi 信号较弱(信号小于2格)"),
        ROUTER_BUSY("路由器负载高"),
        EXPORT_HIGH_DELAY("WiFi热点或者交换机出口慢"),
        WIFI_UNSTABLE("WiFi信号不稳定"),
        CHANNEL_INTERFERENCE("Wifi信道干扰"),
        TOO_MANY_TERMINALS("Wifi热点连接终端数较多"),
        WIFI_OTHER("Wifi下其他原因"),
        MOBILE_2G("当前网络为2G"),
        OTHER("其他原因"),
        START_STAGE("启动阶段"),
        UNKNOWN("-");

        private String mDescription;

        KartinReason(String description) {
            this.mDescription = description;
        }

        public String getDescription() {
            return mDescription;
        }
    }
}
