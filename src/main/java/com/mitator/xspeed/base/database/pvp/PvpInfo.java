/*
 * Holds the record of one game match: its timing, average latency and frame rate, battery
 * readings, network and address details, and the raw samples collected during play, kept as text
 * in StringBuilders and as integer lists. Most numeric fields start at -1 and most text fields at
 * "" or "-", so any value left at its default was never set. getNetworkType reads the digit codes
 * in networkType through hasMobile and hasWifi and maps them to a NetworkType label. toString
 * prints every field for logging.
 */
package com.mitator.xspeed.base.database.pvp;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

/**
 * Serializable, so every field here is written with the object, including the builders and lists.
 * The lists are Vector instances, so each single add or get is synchronized, but a loop over a
 * list is not.
 */
public final class PvpInfo implements Serializable {
    /**
     * 60000 read as milliseconds is one minute.
     */
    public static final int MAP_LOADING_MILLS = 60000;

    //所属文件名
    public String mFileName = "";
    //所属包名
    public String mPackageName = "";
    /**
     * Starts as "" here, while the separate appName field below starts as "-".
     */
    public String mAppName = "";
    //本场对局id
    public String pvpid = "";
    //平均延迟
    public float avgDelay = -1;
    //平均帧率
    public float avgFps = -1;
    //对局开始时间
    public long startTime = -1;
    //结束时间
    public long endTime = -1;
    //加载地图时间
    public long loadMapTime = -1;
    //进入地图时间
    public long enterMapTime = -1;
    //加速时间间隔
    public int speedInterval = -1;
    //sdk中加速了多少时间
    public int sdkSpeedInterval = -1;

    /**
     * Starts at -1 like the other times and counts, so a negative value means no duration was
     * recorded.
     */
    public  long duration =  -1;//客户端统计时长

    /**
     * A string of digit codes rather than a single code: any of '1', '2' or '3' counts as mobile
     * and '4' counts as WiFi. For example, "14" gives MOBILE_WIFI, "3" gives MOBILE, and the
     * default "0" gives UNKNOWN.
     */
    public String networkType = "0";
    //网络卡顿次数
    public int networkKartinCount = -1;
    //质量卡顿次数
    public int qualityKartinCount = -1;
    //起始电量
    public int batteryStart = -1;
    //结束电量
    public int batteryEnd = -1;
    //帧率间隔，每隔多久采集一次
    public int fpsInterval = -1;
    //点击间隔，每隔多久采集一次
    public int moveClickInterval = -1;

    //底盘普通数据
    public StringBuilder normalvalueBuilder = new StringBuilder();
    //底盘异常数据1
    public StringBuilder majorvalueBuilder = new StringBuilder();
    //底盘异常数据2
    public StringBuilder minorvalueBuilder = new StringBuilder();
    //底盘加速前暂停的累积延迟
    public StringBuilder accBeforeNotHandledDelayListBuilder = new StringBuilder();

    //跳变异常构造
    public StringBuilder jumpvalueBuilder = new StringBuilder();
    //内存构造
    public StringBuilder memoryBuilder = new StringBuilder();
    //fps构造
    public StringBuilder fpsBuilder = new StringBuilder();
    //cpu构造
    public StringBuilder cpuBuilder = new StringBuilder();
    //移动数据构造
    public StringBuilder moveBuilder = new StringBuilder();
    //解析后
    public String moveBuilderString = moveBuilder.toString();
    //点击数据构造
    public StringBuilder clickBuilder = new StringBuilder();
    //底盘数据延迟
    public List<Integer> delayList = new Vector<Integer>();
    //帧率数据
    public List<Integer> fpsList = new Vector<Integer>();
    //cpu数据
    public List<Integer> cpuList = new Vector<Integer>();
    //host内存数据
    public List<Integer> memList = new Vector<Integer>();
    //wifi下延迟数据
    public List<Integer> delaywifiList = new Vector<Integer>();
    //4/3/2G下延迟数据
    public List<Integer> delay4gList = new Vector<Integer>();
    //移动数据
    public List<Integer> moveList = new Vector<Integer>();
    //点击数据
    public List<Integer> clickList = new Vector<Integer>();
    //收包数量
    public String receivePackCount = "";
    //pvp数据来源
    public String pvpDataFrom = "";
    //出口ip
    public String exportIp = "-";
    //加速ip
    public String speedIp = "-";
    //客户端ip
    public String clientIp = "-";
    //应用名
    public String appName = "-";
    //包名
    public String packageName = "-";
    //网络
    public String network = "0";
    //网络单种情况
    public String singleNetwork = "-";
    //数据库中是否读取过pvpsum表
    public boolean hasRead = false;
    //pvp加速方式
    public String pvpacctype = "";
    //游戏appid
    public String pvpGameAppID = "";
    //卡顿次数
    public int kartinDecNums = -1;
    //直通平均延迟
    public String directAvg = "";
    //加速平均延迟
    public String forwardAvg = "";
    //是否有加速效果
    public int netEffect = -1;
    /**
     * Starts at -1 like netEffect above, so -1 means no value was set.
     */
    public int accEffect = -1;
    //sdk开始时间
    public long sdkStartTime = -1;
    //联通订购状态
    public int unicomOrderStaus = 0;
    //对局结果
    public int pvpResult = 0;
    //英雄头像url
    public String heroUrl = "";
    //open id 用户识别是否是一个人
    public String openid = "";
    //kda
    public String kda = "";
    //是否是mvp
    public boolean isMvp = false;
    /**
     * A Vector, so appends made from different threads do not corrupt the list.
     */
    public List<KartinInfo> kartinInfoList = new Vector<>();//卡顿信息
    /**
     * Each constant carries the label that getName returns; UNKNOWN shows "-", which matches the
     * "-" default used by the text fields.
     */
    public enum NetworkType {
        MOBILE("4G"), WIFI("WiFi"), MOBILE_WIFI("4G<->WiFi"), UNKNOWN("-");

        private final String mName;

        private NetworkType(String name) {
            mName = name;
        }

        public String getName() {
            return mName;
        }
    }

    /**
     * Null counts as no mobile network, and so does any string that has none of '1', '2' or '3'.
     */
    private boolean hasMobile(String networkType) {
        return (networkType != null) && (networkType.contains("1") || networkType.contains("2")
            || networkType.contains("3"));
    }

    /**
     * Null gives false, so getNetworkType never dereferences a null networkType.
     */
    private boolean hasWifi(String networkType) {
        return (networkType != null) && networkType.contains("4");
    }

    /**
     * Mobile is tested first and WiFi is checked inside each branch, which makes the four outcomes
     * exclusive: both gives MOBILE_WIFI, only mobile gives MOBILE, only WiFi gives WIFI, and
     * neither gives UNKNOWN.
     */
    public NetworkType getNetworkType() {
        // UNKNOWN stays when networkType is null, "0", or holds only other characters such as "5".
        NetworkType type = NetworkType.UNKNOWN;
        if (hasMobile(networkType)) {
            if (hasWifi(networkType)) {
                type = NetworkType.MOBILE_WIFI;
            } else {
                type = NetworkType.MOBILE;
            }
        } else {
            if (hasWifi(networkType)) {
                type = NetworkType.WIFI;
            }
        }

        return type;
    }

    /**
     * Sets only the file name. Every other field keeps its declared default.
     */
    public PvpInfo(String fileName) {
        mFileName = fileName;
    }

    /**
     * Leaves mFileName as "", along with all the other defaults.
     */
    public PvpInfo()
    {

    }

    @Override
    public String toString() {
        // Entries are joined with no separator, so the output reads like
        // "mFileName='a'mPackageName='b'…". The builders print their current text and the lists
        // print in bracketed form.
        return "PvpInfo{" +
                "mFileName='" + mFileName + '\'' +
                "mPackageName='" + mPackageName + '\'' +
                "mAppName='" + mAppName + '\'' +
                "pvpid='" + pvpid + '\'' +
                "avgDelay=" + avgDelay +
                "avgFps=" + avgFps +
                "startTime=" + startTime +
                "endTime=" + endTime +
                "loadMapTime=" + loadMapTime +
                "enterMapTime=" + enterMapTime +
                "speedInterval=" + speedInterval +
                "sdkSpeedInterval=" + sdkSpeedInterval +
                "duration=" + duration +
                "networkType='" + networkType + '\'' +
                "networkKartinCount=" + networkKartinCount +
                "qualityKartinCount=" + qualityKartinCount +
                "batteryStart=" + batteryStart +
                "batteryEnd=" + batteryEnd +
                "fpsInterval=" + fpsInterval +
                "moveClickInterval=" + moveClickInterval +
                "normalvalueBuilder=" + normalvalueBuilder +
                "majorvalueBuilder=" + majorvalueBuilder +
                "minorvalueBuilder=" + minorvalueBuilder +
                "accBeforeNotHandledDelayListBuilder=" + accBeforeNotHandledDelayListBuilder +
                "jumpvalueBuilder=" + jumpvalueBuilder +
                "memoryBuilder=" + memoryBuilder +
                "fpsBuilder=" + fpsBuilder +
                "cpuBuilder=" + cpuBuilder +
                "moveBuilder=" + moveBuilder +
                "moveBuilderString='" + moveBuilderString + '\'' +
                "clickBuilder=" + clickBuilder +
                "delayList=" + delayList +
                "fpsList=" + fpsList +
                "cpuList=" + cpuList +
                "memList=" + memList +
                "delaywifiList=" + delaywifiList +
                "delay4gList=" + delay4gList +
                "moveList=" + moveList +
                "clickList=" + clickList +
                "receivePackCount='" + receivePackCount + '\'' +
                "pvpDataFrom='" + pvpDataFrom + '\'' +
                "exportIp='" + exportIp + '\'' +
                "speedIp='" + speedIp + '\'' +
                "clientIp='" + clientIp + '\'' +
                "appName='" + appName + '\'' +
                "packageName='" + packageName + '\'' +
                "network='" + network + '\'' +
                "singleNetwork='" + singleNetwork + '\'' +
                "hasRead=" + hasRead +
                "pvpacctype='" + pvpacctype + '\'' +
                "pvpGameAppID='" + pvpGameAppID + '\'' +
                "kartinDecNums=" + kartinDecNums +
                "directAvg='" + directAvg + '\'' +
                "forwardAvg='" + forwardAvg + '\'' +
                "netEffect=" + netEffect +
                "accEffect=" + accEffect +
                "sdkStartTime=" + sdkStartTime +
                "unicomOrderStaus=" + unicomOrderStaus +
                "pvpResult=" + pvpResult +
                "heroUrl='" + heroUrl + '\'' +
                "openid='" + openid + '\'' +
                "kda='" + kda + '\'' +
                "isMvp=" + isMvp +
                "kartinInfoList=" + kartinInfoList +
                '}';
    }
}
