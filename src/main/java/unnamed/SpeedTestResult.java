/*
 * Process-wide singleton holding one speed-test result, filled through setters and read through
 * getters. It covers identifiers, timings, speeds, latency, jitter, network names, scores and a
 * channel list. The three style getters compare a score or an RSSI value with fixed thresholds and
 * write a localized label, a hex colour string and a colour int into reused StyledText fields.
 * Repeated calls return the same StyledText object, updated in place, so a caller holding an
 * earlier result sees it change.
 */
package unnamed;

import android.graphics.Color;

import androidx.annotation.ColorInt;

import com.mitator.xspeed.base.speed.test.AppResources;
import com.mitator.xspeed.core.MnaContext;

import java.util.List;

/**
 * 网络测速结果数据实体
 */
public class SpeedTestResult {
    private String testId; // 测试序列ID
    private String serverAddress; // 测速服务器地址
    private double downloadSpeed; // 下载速度
    private double latency;// 时延
    private long startTime; // 测速开始时间
    private long endTime; // 测速结束时间
    private BandUtils resultStatus; //测速结果状态
    private int packetCount; // 发包个数
    private String ispName; // 运营商名称
    private String deviceModel; // 手机型号
    private double uploadSpeed; // 上传速度
    private int terminalCount; // 终端数
    private String testHost; // 测试节点
    private int wifiScore; // wifi得分
    private int cellScore; // 小区得分
    private int wifiRssi; // wifi信号
    private int qualityScore;// 综合质量评分
    private double jitter; // 抖动

    private String networkName; // wifi名称
    private List<ChannelInfo> nodeList; // wifi通道及共享频段列表
    private final StyledText pingStyle = new StyledText();
    private final StyledText jitterStyle = new StyledText();
    private final StyledText latencyStyle = new StyledText();
    private final StyledText wifiSignalStyle = new StyledText();
    private final StyledText wifiTerminalStyle = new StyledText();
    private final StyledText cellStyle = new StyledText();
    /**
     * Wifi scores up to 12 show as normal terminal load; higher scores show as high.
     */
    private static final int WIFI_SCORE_THRESHOLD = 12;
    /**
     * Cell scores up to 5 show as normal; higher scores show as high.
     */
    public static final int SIGNAL_CELL_THRESHOLD = 5;

    public static final int WIFI_STRONG_THRESHOLD = -50;  // 信号强
    public static final int WIFI_WEAK_THRESHOLD = -75;    // 信号弱
    /**
     * 静态内部类实现单例
     */
    private static class InstanceHolder {
        /**
         * The holder class is loaded on the first getInstance call, so the JVM creates the
         * instance lazily and only once, without explicit locking.
         */
        private static final SpeedTestResult INSTANCE = new SpeedTestResult();

        static SpeedTestResult getInstance() {
            return INSTANCE;
        }
    }

    public static SpeedTestResult getInstance() {
        return InstanceHolder.getInstance();
    }

    public void setServerAddress(String serverAddress) {
        this.serverAddress = serverAddress;
    }

    public void setDownloadSpeed(double downloadSpeed) {
        this.downloadSpeed = downloadSpeed;
    }

    public void setLatency(double latency) {
        this.latency = latency;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setResultStatus(BandUtils resultStatus) {
        this.resultStatus = resultStatus;
    }

    public void setIspName(String ispName) {
        this.ispName = ispName;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setUploadSpeed(double uploadSpeed) {
        this.uploadSpeed = uploadSpeed;
    }

    public void setTerminalCount(int terminalCount) {
        this.terminalCount = terminalCount;
    }

    public void setTestHost(String testHost) {
        this.testHost = testHost;
    }

    public void setCellScore(int cellScore) {
        this.cellScore = cellScore;
    }

    public void setWifiScore(int wifiScore) {
        this.wifiScore = wifiScore;
    }

    public void setQualityScore(int qualityScore) {
        this.qualityScore = qualityScore;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setJitter(double jitter) {
        this.jitter = jitter;
    }

    public void setNodeList(List<ChannelInfo> nodeList) {
        this.nodeList = nodeList;
    }

    public void setNetworkName(String networkName) {
        this.networkName = networkName;
    }

    public void setWifiRssi(int wifiRssi) {
        this.wifiRssi = wifiRssi;
    }

    /**
     * Private, so code outside this class can get the result only through getInstance.
     */
    private SpeedTestResult() {

    }

    public String getTestId() {
        return testId;
    }

    public int getPacketCount() {
        return packetCount;
    }

    public String getServerAddress() {
        return serverAddress;
    }

    public double getDownloadSpeed() {
        return downloadSpeed;
    }

    public double getLatency() {
        return latency;
    }

    public long getStartTime() {
        return startTime;
    }

    public BandUtils getResultStatus() {
        return resultStatus;
    }

    public String getIspName() {
        return ispName;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public double getUploadSpeed() {
        return uploadSpeed;
    }

    public int getTerminalCount() {
        return terminalCount;
    }

    public String getTestHost() {
        return testHost;
    }

    public StyledText getCellStyle() {
        // A score of 5 is still normal and green, while 6 turns red.
        if(getCellScore() <= SIGNAL_CELL_THRESHOLD){
            // The label comes from string resources, and the subtext carries the same colour as a
            // hex string.
            cellStyle.setStyle(MnaContext.INSTANCE.getStringById(AppResources.StringRes.tab_speedtest_ap_normal), "#00ff00", Color.GREEN);
        }else{
            cellStyle.setStyle(MnaContext.INSTANCE.getStringById(AppResources.StringRes.tab_speedtest_ap_high), "#ff0000", Color.RED);
        }
        return cellStyle;
    }

    public int getCellScore() {
        return cellScore;
    }

    public StyledText getWifiTerminalStyle() {
        // A score of exactly 12 is normal and green, while 13 turns red.
        if(getWifiScore() <= WIFI_SCORE_THRESHOLD){
            wifiTerminalStyle.setStyle(MnaContext.INSTANCE.getStringById(AppResources.StringRes.tab_speedtest_wifi_terminal_normal), "#00ff00", Color.GREEN);
        }else{
            wifiTerminalStyle.setStyle(MnaContext.INSTANCE.getStringById(AppResources.StringRes.tab_speedtest_wifi_terminal_high), "#ff0000", Color.RED);
        }
        return wifiTerminalStyle;
    }

    public int getWifiScore() {
        return wifiScore;
    }

    public int getQualityScore() {
        return qualityScore;
    }

    public long getEndTime() {
        return endTime;
    }

    public double getJitter() {
        return jitter;
    }

    public List<ChannelInfo> getNodeList() {
        return nodeList;
    }

    public String getNetworkName() {
        return networkName;
    }

    public StyledText getWifiSignalStyle() {
        // Strong needs an RSSI from -50 up to -1 inclusive, so -50 is strong and -51 is weak. The
        // < 0 test also puts an unset field, which defaults to 0, on the weak side.
        if(getWifiRssi() >= WIFI_STRONG_THRESHOLD && getWifiRssi() < 0 ){
            wifiSignalStyle.setStyle(MnaContext.INSTANCE.getStringById(AppResources.StringRes.tab_speedtest_wifi_signal_strong), "#00ff00", Color.GREEN);
        }else{
            wifiSignalStyle.setStyle(MnaContext.INSTANCE.getStringById(AppResources.StringRes.tab_speedtest_wifi_signal_week), "#ff0000", Color.RED);
        }
        return wifiSignalStyle;
    }

    public int getWifiRssi() {
        return wifiRssi;
    }

    public void setTestId(String testId) {
        this.testId = testId;
    }

    public void setPacketCount(int packetCount) {
        this.packetCount = packetCount;
    }

    /**
     * A non-static inner class, so each instance is tied to its outer SpeedTestResult. Its public
     * mutable fields are normally set together through setStyle.
     */
    public class StyledText{
        public String subtext;

        @ColorInt
        public int color;

        public String text;

        public void setStyle(String text, String subtext, @ColorInt int color) {
            this.text = text;
            this.subtext = subtext;
            this.color = color;
        }
    }
}
