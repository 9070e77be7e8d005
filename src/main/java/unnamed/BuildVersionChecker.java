package unnamed;

import com.zallalia.android.lib.utils.os.BuildUtils;

/**
 * 构建和系统版本检查器
 * 提供系统版本和ROM支持检查功能
 */
public class BuildVersionChecker extends ProcessNameUtil {

    /**
     * 检查当前ROM是否受支持
     * @return 如果ROM受支持返回true，否则返回false
     */
    public static boolean isRomSupported() {
        // Delegates to the inherited ProcessNameUtil check; this class only adds the two version
        // threshold checks.
        return ProcessNameUtil.checkRomSupport();
    }

    /**
     * 检查当前Android版本是否为Android 11 (API 30) 或更高版本
     * @return 如果Android版本大于等于11返回true，否则返回false
     */
    public static boolean isAndroidROrLater() {
        // Both comparisons are inclusive, so exactly 30 or 31 already passes.
        return BuildUtils.a.f() >= 30;
    }

    /**
     * 检查当前Android版本是否为Android 12 (API 31) 或更高版本
     * @return 如果Android版本大于等于12返回true，否则返回false
     */
    public static boolean isAndroidSOrLater() {
        return BuildUtils.a.f() >= 31;
    }
}
