package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * The battery state from the system's last battery broadcast.
 */
public final class BatteryHelper {
    private BatteryHelper() {
    }

    /**
     * Charging flag, charger type (BatteryManager.BATTERY_PLUGGED_*), level and scale; all zero
     * when the system has not reported yet.
     */
    public static BatteryStatus getBatteryStatus(Context context) {
        Intent battery = context == null ? null
                : context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return new BatteryStatus(false, 0, 0, 0);
        }
        int status = battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        boolean charging = status == BatteryManager.BATTERY_STATUS_CHARGING
                || status == BatteryManager.BATTERY_STATUS_FULL;
        return new BatteryStatus(charging,
                battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0),
                battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0),
                battery.getIntExtra(BatteryManager.EXTRA_SCALE, 0));
    }
}
