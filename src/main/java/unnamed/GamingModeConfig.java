/*
 * Answers, through one shared instance, whether acceleration is running in the dual Wi-Fi mode.
 */
package unnamed;

/**
 * 电竞模式：当前加速以超强电竞（Wi-Fi 与移动数据同时转发，最终模式 1）运行。
 * 诊断柱状图在此模式下同时展示移动通道的平均延迟。
 */
public class GamingModeConfig {
    private static final GamingModeConfig INSTANCE = new GamingModeConfig();

    public static GamingModeConfig getInstance() {
        return INSTANCE;
    }

    public boolean isGamingMode() {
        // Read live on each call; nothing is cached.
        return AccState.isAccelerating() && AccModeSwitcher.getCurrentMode() == AccModeSwitcher.MODE_WIFI_DUAL;
    }
}
