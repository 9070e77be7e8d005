/*
 * Process-wide mutable settings held in public static fields; any code may read or overwrite them,
 * with no synchronization or validation.
 */
package unnamed;

/**
 * 全局参数配置类
 */
public class GlobalConfig {

    /**
     * 应用唯一标识
     */
    public static String appId = "";
    /**
     * Empty until assigned by a caller.
     */
    public static String appKey = "";
    /**
     * 日志级别
     */
    public static int logLevel = 2;
    /**
     * 最大重试次数
     */
    public static int maxRetry = 3;
    /**
     * 调试模式
     */
    public static boolean debugEnabled;
    /**
     * 渠道标识
     */
    public static String channel = "";
    /**
     * 采样率
     */
    public static double sampleRate;
    /**
     * 用户标识
     */
    public static String userId = "";
    /**
     * 测试模式
     */
    public static boolean testMode;
}
