/*
 * Derives a threshold from the big_bitmap plugin config on every call, with no caching.
 */
package unnamed;

import com.tencent.rmonitor.base.config.ConfigProxy;

public final class BigBitmapThreshold {

    private static final float MIN_THRESHOLD = 1.5f;
    private static final float PERCENT_DIVISOR = 100.0f;

    public static float getThreshold() {
        // 配置阈值除以 100，且不低于 MIN_THRESHOLD
        float result = ConfigProxy.INSTANCE
                .getConfig()
                .getDefaultPluginConfig("big_bitmap")
                .config
                .threshold / PERCENT_DIVISOR;
        // Example: a configured 120 gives 1.2 and is raised to 1.5, while 300 gives 3.0 and passes
        // through.
        if (result < MIN_THRESHOLD) {
            return MIN_THRESHOLD;
        }
        return result;
    }

}
