/*
 * Reports a 0/1 device state by comparing two strings against fixed values and, if they do not
 * match, checking a system feature flag.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class HonorSensorChecker extends BaseDeviceState {
    /**
     * True only for device "HNMGI" together with one of the two listed models, and since the
     * literals are non-null, a null input never matches.
     */
    private boolean isHonorDevice(String device, String model) {
        boolean matches;
        if (TextUtils.equals(device, "HNMGI") && (TextUtils.equals(model, "DIA-AN00") || TextUtils.equals(model, "MGI-AN00"))) {
            matches = true;
        } else {
            matches = false;
        }

        return matches;
    }

    // 1 when the device is one of the listed models or reports the posture sensor feature, else 0.
    @Override
    public int queryState(Context context, PackageManager packageManager) {
        String device = com.tencent.ams.tangram.device.a.e();
        String model = com.tencent.ams.tangram.device.a.f();
        // When isHonorDevice is true, && short-circuits, so the feature lookup runs only after the
        // model check fails.
        return !this.isHonorDevice(device, model) && !packageManager.hasSystemFeature("com.hihonor.hardware.sensor.posture") ? 0 : 1;
    }
}
