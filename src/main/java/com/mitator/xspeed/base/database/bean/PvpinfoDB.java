/*
 * Maps one row of the ORMLite table pvpinfo to a plain object whose annotated fields become
 * columns: session timing, device load, network quality, acceleration results, match outcome and
 * battery levels. ORMLite creates instances through the implicit no-argument constructor and fills
 * the fields by reflection. Other code reads and writes them through the getters and setters or,
 * for the public fields, directly. Most measurements are Strings, so null means never set. The int
 * and boolean columns start at 0 and false, so an unset value cannot be told from a real zero.
 */
package com.mitator.xspeed.base.database.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The table name is fixed here rather than taken from the class name, so renaming the class keeps
 * the same table, while changing this string points every DAO built on the class at a different
 * table.
 */
@DatabaseTable(tableName = "pvpinfo")
public class PvpinfoDB {
    /**
     * The database assigns this key on insert; with no getter or setter, only ORMLite touches it,
     * and a new object holds 0 until ORMLite creates the row and writes the generated value back.
     */
    @DatabaseField(generatedId = true)
    private int id; // 实体与数据库表的映射关系
    //开始时间
    @DatabaseField
    String starttime;
    //sdk开始游戏时间
    @DatabaseField
    String sdkstarttime;
    // 结束时间
    @DatabaseField
    String endtime;
    // 经过时间
    @DatabaseField
    String duration;
    // 经过时长格式  "00:00:00"
    @DatabaseField
    String origtime;
    // 应用ID
    @DatabaseField
    String packagename;
    // 应用名称
    @DatabaseField
    String mAppName;
    // 全局ID
    @DatabaseField
    String devid;

    /**
     * Stored as an opaque String column beside devid; nothing in this class validates or derives
     * it, and it stays null until setOpenid is called.
     */
    @DatabaseField
    String openid;

    // 渠道一
    @DatabaseField
    String majorchannel;
    // 渠道二
    @DatabaseField
    String minorchannel;
    // 帧率 帧率累加ms
    @DatabaseField
    String fps;
    // 设备内存--MB
    @DatabaseField
    String memory;
    // CPU 使用率
    @DatabaseField
    String cpu;
    // 点击次数
    @DatabaseField
    String click;
    // 移动次数
    @DatabaseField
    String move;
    // 流量
    @DatabaseField
    String normalvalue;

    /**
     * Opaque String column; PvpHeroInfo carries a field of the same name, but nothing in this
     * class joins or checks the two.
     */
    @DatabaseField
    String pvpid;
    // 进入地图时间
    @DatabaseField
    String enterMapTime;
    // loadMapTime
    @DatabaseField
    String loadMapTime;
    // 上报的数据是否null
    @DatabaseField
    String sendcount;
    // 服务器返回的数据是否null
    @DatabaseField
    String receivecount;
    // 发送常规数据包数量
    @DatabaseField
    int networkKartinCount;
    // 丢包率大于10%的数据包数量
    @DatabaseField
    int qualityKartinCount;
    // 区别一机多卡
    @DatabaseField
    String singleNetwork;
    // 主界面状态  true 主界面   false 进入游戏
    @DatabaseField
    boolean flag;
    // 标识业务处理情况，0为成功创建订单，其它失败
    @DatabaseField
    public int unicomOrderStaus;
    // 网络信息
    @DatabaseField
    String network;
    // 通过sdk上报的网络类型可以区分是wifi（一机多卡）还是4g（双卡）
    @DatabaseField
    public String networkType;
    // mnaver 0表示业务流量，1表示4G网络，2表示wifi
    @DatabaseField
    String mnaver;
    // 是否是MVP
    @DatabaseField
    public boolean isMvp;
    // 第一个英雄分session
    @DatabaseField
    public String heroUrl;
    //英雄名称，KDA
    @DatabaseField
    public String kda;

    //（1）加速效果：pvpResult、speedInterval
    //
    //pvpResult    加速结果
    //
    //speedInterval    受损时段 加速卡顿时长
    @DatabaseField
    public int pvpResult;
    /**
     * Kept as a whole-number int, so a fractional duration has to be rounded before it is stored,
     * and an unset row reads back 0.
     */
    @DatabaseField
    public int speedInterval;
    /**
     * A separate column from speedInterval; nothing here copies one into the other, so each needs
     * its own setter call.
     */
    @DatabaseField
    public int sdkSpeedInterval;

    //（2）网络情况：netEffect、exceedRate
    //netEffect    网络状态
    //exceedRate        丢包率
    @DatabaseField
    public int netEffect;
    /**
     * Stored as an int, so the rate keeps no decimals, and its unit is whatever the caller passes
     * in.
     */
    @DatabaseField
    public int exceedRate;

    //（3）整体体验：accEffect、speedIp
    //
    //accEffect       加速状态
    //
    //speedIp        加速ip
    //
    @DatabaseField
    public int accEffect;
    /**
     * KartinInfo has fields with the same names that start as "-", but here an unset IP column
     * stays null.
     */
    @DatabaseField
    public String speedIp;

    //国内ip
    @DatabaseField
    public String exportIp;

    /**
     * Same free-form String style as speedIp and exportIp, with no format check on the address
     * text.
     */
    @DatabaseField
    public String clientIp;


    //4G网络连接数量，数据来源于卡顿检测
    @DatabaseField
    public int kartinDecNums;

    /**
     * 终端移动点击次数
     */
    @DatabaseField
    public int moveClickInterval;

    /**
     * 主线程移动事件Move事件时间戳的Json串，如:[154345554,1846644453]
     */
    @DatabaseField
    public String moveBuilderString;

    /**
     * 进入正式对战，到上报pvp信息，中间经历多少次Fps采集
     */
    @DatabaseField
    public int fpsInterval;

    /**
     * 业务流量速率，上报给服务器的速度，网络波动时的速度，字串，如:1.3Mbps
     */
    @DatabaseField
    public String directAvg;

    /**
     * 加速流量速率，上报给服务器的速度，网络波动时的速度，字串，如: 1.4Mbps
     */
    @DatabaseField
    public String forwardAvg;

    /**
     * 电量信息，开始游戏电量
     */
    @DatabaseField
    public int batteryStart;

    /**
     * 电量信息，结束游戏电量
     */
    @DatabaseField
    public int batteryEnd;

    /**
     * 赛尔数据上报方式，如：button    button,friend,normal,search_one_more
     */
    @DatabaseField
    public String pvpDataFrom;

    /**
     * 账号类型
     */
    @DatabaseField
    public String pvpacctype;

    /**
     * 游戏ID
     */
    @DatabaseField
    public String gameAppId;

    /**
     * Returns the raw int; by the field comment 0 marks a created order and anything else a
     * failure, and a row whose status was never set also reads back 0.
     */
    public int getUnicomOrderStaus() {
        return unicomOrderStaus;
    }

    public void setUnicomOrderStaus(int unicomOrderStaus) {
        this.unicomOrderStaus = unicomOrderStaus;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getSdkstarttime() {
        return sdkstarttime;
    }

    public void setSdkstarttime(String sdkstarttime) {
        this.sdkstarttime = sdkstarttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getOrigtime() {
        return origtime;
    }

    public void setOrigtime(String origtime) {
        this.origtime = origtime;
    }

    public String getPackagename() {
        return packagename;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    /**
     * The accessor name mirrors the field name mAppName exactly, including the lower-case m after
     * get.
     */
    public String getmAppName() {
        return mAppName;
    }

    public void setmAppName(String mAppName) {
        this.mAppName = mAppName;
    }

    public String getDevid() {
        return devid;
    }

    public void setDevid(String devid) {
        this.devid = devid;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getMajorchannel() {
        return majorchannel;
    }

    public void setMajorchannel(String majorchannel) {
        this.majorchannel = majorchannel;
    }

    public String getMinorchannel() {
        return minorchannel;
    }

    public void setMinorchannel(String minorchannel) {
        this.minorchannel = minorchannel;
    }

    /**
     * Per the field comment this holds frame time accumulated in milliseconds, but as text, so any
     * arithmetic on it needs parsing first.
     */
    public String getFps() {
        return fps;
    }

    public void setFps(String fps) {
        this.fps = fps;
    }

    public String getMemory() {
        return memory;
    }

    public void setMemory(String memory) {
        this.memory = memory;
    }

    public String getCpu() {
        return cpu;
    }

    public void setCpu(String cpu) {
        this.cpu = cpu;
    }

    public String getClick() {
        return click;
    }

    public void setClick(String click) {
        this.click = click;
    }

    public String getMove() {
        return move;
    }

    public void setMove(String move) {
        this.move = move;
    }

    public String getNormalvalue() {
        return normalvalue;
    }

    public void setNormalvalue(String normalvalue) {
        this.normalvalue = normalvalue;
    }

    public String getPvpid() {
        return pvpid;
    }

    public void setPvpid(String pvpid) {
        this.pvpid = pvpid;
    }

    public String getEnterMapTime() {
        return enterMapTime;
    }

    public void setEnterMapTime(String enterMapTime) {
        this.enterMapTime = enterMapTime;
    }

    public String getLoadMapTime() {
        return loadMapTime;
    }

    public void setLoadMapTime(String loadMapTime) {
        this.loadMapTime = loadMapTime;
    }

    /**
     * Despite the name the value is a String column, so callers comparing or summing counts must
     * parse it first.
     */
    public String getSendcount() {
        return sendcount;
    }

    public void setSendcount(String sendcount) {
        this.sendcount = sendcount;
    }

    public String getReceivecount() {
        return receivecount;
    }

    public void setReceivecount(String receivecount) {
        this.receivecount = receivecount;
    }

    public int getNetworkKartinCount() {
        return networkKartinCount;
    }

    /**
     * The setter replaces the stored count rather than adding to it, so any accumulation has to
     * happen before the value is passed in.
     */
    public void setNetworkKartinCount(int networkKartinCount) {
        this.networkKartinCount = networkKartinCount;
    }

    public int getQualityKartinCount() {
        return qualityKartinCount;
    }

    public void setQualityKartinCount(int qualityKartinCount) {
        this.qualityKartinCount = qualityKartinCount;
    }

    public String getSingleNetwork() {
        return singleNetwork;
    }

    public void setSingleNetwork(String singleNetwork) {
        this.singleNetwork = singleNetwork;
    }

    /**
     * Per the field comment, true means the main screen and false means in game; a fresh object
     * reads false until set.
     */
    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public String getNetworkType() {
        return networkType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public String getMnaver() {
        return mnaver;
    }

    public void setMnaver(String mnaver) {
        this.mnaver = mnaver;
    }

    public boolean isMvp() {
        return isMvp;
    }

    /**
     * The field is named isMvp but the accessors are isMvp/setMvp, the JavaBean form for a
     * property called mvp; writes to the public field skip this setter.
     */
    public void setMvp(boolean mvp) {
        isMvp = mvp;
    }

    public String getHeroUrl() {
        return heroUrl;
    }

    public void setHeroUrl(String heroUrl) {
        this.heroUrl = heroUrl;
    }

    public String getKda() {
        return kda;
    }

    public void setKda(String kda) {
        this.kda = kda;
    }

    public int getPvpResult() {
        return pvpResult;
    }

    public void setPvpResult(int pvpResult) {
        this.pvpResult = pvpResult;
    }

    public int getSpeedInterval() {
        return speedInterval;
    }

    public void setSpeedInterval(int speedInterval) {
        this.speedInterval = speedInterval;
    }

    public int getNetEffect() {
        return netEffect;
    }

    public void setNetEffect(int netEffect) {
        this.netEffect = netEffect;
    }

    public int getExceedRate() {
        return exceedRate;
    }

    public void setExceedRate(int exceedRate) {
        this.exceedRate = exceedRate;
    }

    public int getAccEffect() {
        return accEffect;
    }

    public void setAccEffect(int accEffect) {
        this.accEffect = accEffect;
    }

    public String getSpeedIp() {
        return speedIp;
    }

    public void setSpeedIp(String speedIp) {
        this.speedIp = speedIp;
    }

    public String getExportIp() {
        return exportIp;
    }

    public void setExportIp(String exportIp) {
        this.exportIp = exportIp;
    }

    public String getClientIp() {
        return clientIp;
    }

    public void setClientIp(String clientIp) {
        this.clientIp = clientIp;
    }


    public int getSdkSpeedInterval() {
        return sdkSpeedInterval;
    }

    public void setSdkSpeedInterval(int sdkSpeedInterval) {
        this.sdkSpeedInterval = sdkSpeedInterval;
    }


    public int getKartinDecNums() {
        return kartinDecNums;
    }

    public void setKartinDecNums(int kartinDecNums) {
        this.kartinDecNums = kartinDecNums;
    }

    public int getMoveClickInterval() {
        return moveClickInterval;
    }

    public void setMoveClickInterval(int moveClickInterval) {
        this.moveClickInterval = moveClickInterval;
    }

    /**
     * Returns the JSON array text as stored; this class never parses it, so malformed text is kept
     * and returned unchanged.
     */
    public String getMoveBuilderString() {
        return moveBuilderString;
    }

    public void setMoveBuilderString(String moveBuilderString) {
        this.moveBuilderString = moveBuilderString;
    }

    public int getFpsInterval() {
        return fpsInterval;
    }

    public void setFpsInterval(int fpsInterval) {
        this.fpsInterval = fpsInterval;
    }

    /**
     * Rate strings such as 1.3Mbps carry their unit inside the text, so the value cannot be sorted
     * or averaged without parsing.
     */
    public String getDirectAvg() {
        return directAvg;
    }

    public void setDirectAvg(String directAvg) {
        this.directAvg = directAvg;
    }

    public String getForwardAvg() {
        return forwardAvg;
    }

    public void setForwardAvg(String forwardAvg) {
        this.forwardAvg = forwardAvg;
    }

    /**
     * Start and end levels are separate ints, and any drain figure is the caller's subtraction,
     * e.g. 80 at start and 65 at end gives 15.
     */
    public int getBatteryStart() {
        return batteryStart;
    }

    public void setBatteryStart(int batteryStart) {
        this.batteryStart = batteryStart;
    }

    public int getBatteryEnd() {
        return batteryEnd;
    }

    public void setBatteryEnd(int batteryEnd) {
        this.batteryEnd = batteryEnd;
    }

    /**
     * Returns whatever source label was set; the field comment lists button, friend, normal and
     * search_one_more, but nothing here limits it to those.
     */
    public String getPvpDataFrom() {
        return pvpDataFrom;
    }

    public void setPvpDataFrom(String pvpDataFrom) {
        this.pvpDataFrom = pvpDataFrom;
    }

    public String getPvpacctype() {
        return pvpacctype;
    }

    public void setPvpacctype(String pvpacctype) {
        this.pvpacctype = pvpacctype;
    }

    public String getGameAppId() {
        return gameAppId;
    }

    public void setGameAppId(String gameAppId) {
        this.gameAppId = gameAppId;
    }
}
