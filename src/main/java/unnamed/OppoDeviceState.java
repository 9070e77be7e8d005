/*
 * Classifies the device form factor as an int code for BaseDeviceState. When a.f() returns either
 * of two listed strings the code is 2. Either large-screen system feature, or a fold feature found
 * by reflection, gives 1. Otherwise a tablet feature gives 3, and anything else gives 0.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.qq.e.comm.util.GDTLogger;

public class OppoDeviceState extends BaseDeviceState {
    /**
     * Reflection lets this run on devices that lack OplusFeatureConfigManager; any reflection
     * failure is logged and counts as not foldable.
     */
    private boolean isFoldDevice() {
        boolean isFold = false;
        try {
            Class<?> managerClass = Class.forName("com.oplus.content.OplusFeatureConfigManager");
            Object featureConfigManager = managerClass.getMethod("getInstance", new Class[0]).invoke(null, new Object[0]);
            Object hasFold = managerClass.getDeclaredMethod("hasFeature", String.class).invoke(featureConfigManager, "oplus.hardware.type.fold");
            // A non-Boolean result also leaves the answer false.
            if (hasFold instanceof Boolean) {
                isFold = ((Boolean) hasFold).booleanValue();
            } else {
                GDTLogger.w("OppoDeviceState: the return value is not Boolean");
            }
        } catch (Throwable th) {
            GDTLogger.w("OppoDeviceState: reflect to get feature failed!", th);
        }
        return isFold;
    }

    @Override
    public int queryState(Context context, PackageManager packageManager) {
        String f = com.tencent.ams.tangram.device.a.f();
        if (TextUtils.equals(f, "PGT110") || TextUtils.equals(f, "PHT110")) {
            return 2;
        }
        // The checks run in order, so a device with both a large-screen feature and the tablet
        // feature returns 1, not 3. isFoldDevice only runs when neither large-screen feature is
        // present.
        return packageManager.hasSystemFeature("oplus.feature.largescreen.land") || packageManager.hasSystemFeature("oplus.feature.largescreen.port") || isFoldDevice() ? 1 : packageManager.hasSystemFeature("oplus.hardware.type.tablet") ? 3 : 0;
    }
}
