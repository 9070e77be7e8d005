/*
 * Holds the switches and limits that govern crash and log reporting: which crash kinds are
 * captured, day and record limits, retention, the process name, and the listener and strategy
 * objects. All of it is plain state, set through setters and read through getters, with no side
 * effects. Nearly every accessor synchronizes on the instance; setSizeLimit, getSizeLimit,
 * setEnableCustom and isEnableCustom do not. Two setters reject non-positive input and keep the
 * old value, while the rest store whatever they get. toString summarizes only the day limit, merge
 * flag and tag.
 */
package unnamed;

import com.tencent.bugly.proguard.av;
import com.tencent.bugly.proguard.be;
import com.tencent.bugly.proguard.bm;

import java.util.Locale;

/**
 * 日志上报配置。
 */
public class ReportConfig {
    /**
     * Not synchronized, unlike most accessors here, and the same holds for getSizeLimit and the
     * enableCustom pair.
     */
    @Deprecated
    public void setSizeLimit(int sizeLimit) {
        this.sizeLimit = sizeLimit;
    }

    /**
     * No range check, unlike setDayLimit and setMaxRecords.
     */
    @Deprecated
    public synchronized void setInterval(int interval) {
        this.interval = interval;
    }

    /**
     * 对相同的Crash日志是否需要做合并，默认为false，即不合并。
     *
     * @param merged
     *            合并参数
     */
    @Deprecated
    public synchronized void setMerged(boolean merged) {
        this.merged = merged;
    }

    @Deprecated
    public synchronized void setTag(String tag) {
        this.tag = tag;
    }

    @Deprecated
    public synchronized void setDayLimit(int dayLimit) {
        // Values of zero or less are dropped silently, so setDayLimit(0) keeps the default of 10.
        if (dayLimit > 0) {
            this.dayLimit = dayLimit;
        }
    }

    @Deprecated
    public synchronized void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }

    /**
     * 录入额外信息
     *
     * @param    extraInfo
     *            额外信息
     */
    @Deprecated
    public synchronized void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    /**
     * 设置上报策略
     */
    public synchronized void setStrategy(ReportStrategy strategy) {
        this.strategy = strategy;
    }

    /**
     * 是否开启基础数据上报
     */
    public synchronized void setEnableFeature(boolean enableFeature) {
        this.enableFeature = enableFeature;
    }

    /**
     * 调试模块开关。
     *
     * @param enableDebug
     *            参数
     */
    @Deprecated
    public synchronized void setEnableDebug(boolean enableDebug) {
        this.enableDebug = enableDebug;
    }

    @Deprecated
    public synchronized int getRetainDays() {
        return retainDays;
    }

    @Deprecated
    public synchronized boolean isEnableEncrypt() {
        return enableEncrypt;
    }

    /**
     * 获取RQD日志监听
     *
     * @return RQDMonitorListener
     *         RQD日志监听
     */
    public synchronized ReportListener getListener() {
        return listener;
    }

    /**
     * 获取最大上报条数
     *
     * @return 最大上报条数
     */
    @Deprecated
    public synchronized int getMaxRecords() {
        return maxRecords;
    }

    /**
     * 返回进程名称
     *
     * @return
     * 进程名称
     */
    public synchronized String getProcessName() {
        return processName;
    }

    @Deprecated
    public int getSizeLimit() {
        return sizeLimit;
    }

    @Deprecated
    public synchronized int getInterval() {
        return interval;
    }

    @Deprecated
    public synchronized String getTag() {
        return tag;
    }

    @Deprecated
    public synchronized int getDayLimit() {
        return dayLimit;
    }

    @Deprecated
    public synchronized String getExtraInfo() {
        return extraInfo;
    }

    public synchronized ReportStrategy getStrategy() {
        return strategy;
    }

    /**
     * 是否开启Java Crash 上报，默认开启
     *
     * @return true为开启，false为关闭
     */
    public synchronized boolean isEnableCrash() {
        return enableCrash;
    }

    /**
     * 是否开启Anr 上报，默认开启
     *
     * @return true为开启，false为关闭
     */
    public synchronized boolean isEnableAnr() {
        return enableAnr;
    }

    /**
     * 是否开启Native Crash 上报，默认开启
     *
     * @return true为开启，false为关闭
     */
    public synchronized boolean isEnableNative() {
        return enableNative;
    }

    public boolean isEnableCustom() {
        return enableCustom;
    }

    /**
     * 获取合并结果
     *
     * @return
     * 合并结果
     */
    @Deprecated
    public synchronized boolean isMerged() {
        return merged;
    }

    @Deprecated
    public synchronized boolean isVerbose() {
        return verbose;
    }

    /**
     * 基础数据上报开关
     */
    public synchronized boolean isEnableFeature() {
        return enableFeature;
    }

    /**
     * 调试模块开关。
     *
     * @return true为开启，false为关闭
     */
    @Deprecated
    public synchronized boolean isEnableDebug() {
        return enableDebug;
    }

    @Deprecated
    public synchronized void setRetainDays(int retainDays) {
        this.retainDays = retainDays;
    }

    /**
     * Null until setProcessName is called, so getProcessName can return null.
     */
    private String processName;
    private int dayLimit = 10;
    private boolean merged = false;
    private int sizeLimit = be.e;
    private String tag = null;
    private boolean verbose = false;
    private String extraInfo = null;

    private int maxRecords = be.o;
    private int interval = be.i;
    /**
     * Java crash, native crash and ANR capture start on; custom reporting starts off.
     */
    private boolean enableCrash = true;
    private boolean enableNative = true;
    private boolean enableAnr = true;
    private boolean enableCustom = false;
    /**
     * Debug, encryption and feature reporting also start on; retainDays starts at 31, and its
     * setter has no range check.
     */
    private boolean enableDebug = true;
    private int retainDays = 31;
    private boolean enableEncrypt = true;
    private boolean enableFeature = true;
    private bm extraConfig = null;
    /**
     * listener and strategy stay null until set, and their getters return null before that.
     */
    private ReportListener listener = null;
    private ReportStrategy strategy = null;

    public void setEnableCustom(boolean enableCustom) {
        this.enableCustom = enableCustom;
    }

    @Deprecated
    public synchronized void setEnableEncrypt(boolean enableEncrypt) {
        this.enableEncrypt = enableEncrypt;
    }
    
    /**
     * 设置RQD日志监听
     *
     * @param listener
     *            RQD日志监听
     */
    public synchronized void setListener(ReportListener listener) {
        this.listener = listener;
    }
    
    /**
     * 设置最大上报条数
     *
     * @param maxRecords
     *            最大上报条数
     */
    @Deprecated
    public synchronized void setMaxRecords(int maxRecords) {
        // Same rule as setDayLimit: a count of zero or less leaves the previous maximum in place.
        if (maxRecords > 0) {
            this.maxRecords = maxRecords;
        }
    }

    public synchronized void setProcessName(String processName) {
        this.processName = processName;
    }

    /**
     * 是否开启Java Crash 上报，默认开启
     *
     * @param enableCrash
     *            Java Crash 上报
     */
    public synchronized void setEnableCrash(boolean enableCrash) {
        this.enableCrash = enableCrash;
    }

    /**
     * 是否开启Anr 上报，默认开启
     *
     * @param enableAnr
     *            Anr 上报
     */
    public synchronized void setEnableAnr(boolean enableAnr) {
        this.enableAnr = enableAnr;
    }

    /**
     * 是否开启Native Crash 上报，默认开启
     *
     * @param enableNative
     *            Native Crash 上报
     */
    public synchronized void setEnableNative(boolean enableNative) {
        this.enableNative = enableNative;
    }

    @Override
    public synchronized String toString() {
        try {
            // Locale.US fixes the digit format, and a null tag prints as null, e.g.
            // [ODay:10,isMerged:false,tag:null] for a fresh instance.
            return String.format(Locale.US, FORMAT, dayLimit, merged, tag);
        } catch (Throwable e) {
            // A formatting failure yields the text error instead of propagating; the stack trace
            // prints only when av.a returns false.
            if (!av.a(e)) {
                e.printStackTrace();
            }
            return "error";
        }
    }

    /**
     * Placeholders must stay %d, %b, %s in that order to match dayLimit, merged and tag; a
     * mismatch throws inside toString, which then returns error.
     */
    public final static String FORMAT = "[ODay:%d,isMerged:%b,tag:%s]";
}
