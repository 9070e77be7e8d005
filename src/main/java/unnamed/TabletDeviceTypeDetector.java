/*
 * Overrides the base device-state query. A system property value of PAD or PAD_WITH_SIM yields 3,
 * and anything else defers to BaseDeviceState.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

public class TabletDeviceTypeDetector extends BaseDeviceState {

    @Override
    protected int queryState(Context context, PackageManager packageManager) {
        String result = SystemPropertiesHelper.getStringProperty("ro.config.zui.devicetype");
        // The comparison ignores case, so "pad" also matches. A null property fails both checks.
        if ("PAD".equalsIgnoreCase(result) || "PAD_WITH_SIM".equalsIgnoreCase(result)) {
            return 3;
        } else {
            return super.queryState(context, packageManager);
        }
    }

}
