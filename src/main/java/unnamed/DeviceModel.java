/*
 * Compares Build.MANUFACTURER case-insensitively with exactly two names; a null manufacturer
 * counts as no match.
 */
package unnamed;

import android.os.Build;

/**
 * 机型匹配：小米、vivo 机型的副 Wi-Fi 只有在系统辅助网络可用（NetworkChannelInfo 标志 32）时才能用于双通道。
 */
public class DeviceModel {

    public static boolean isMatchedModel() {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
        return "xiaomi".equalsIgnoreCase(manufacturer) || "vivo".equalsIgnoreCase(manufacturer);
    }
}
