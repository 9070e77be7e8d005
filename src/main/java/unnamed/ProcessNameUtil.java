package unnamed;

import android.app.Application;
import android.os.Build;

/**
 * 进程名与 ROM 支持检查
 * Base of BuildVersionChecker: the current process name and whether the system ROM is new enough
 * for the second-network features (Android 10, API 29, added the network APIs they rely on).
 */
public class ProcessNameUtil {

    /**
     * @return the name of the current process, or null when it cannot be read
     */
    public static String getProcessName() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        return null;
    }

    /**
     * @return true when the ROM runs Android 10 (API 29) or later
     */
    public static boolean checkRomSupport() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
