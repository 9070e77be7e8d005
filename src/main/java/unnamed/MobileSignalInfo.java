/*
 * Returns the dBm value of the first cell signal the telephony service reports with a usable
 * reading. It returns 0 when the platform is older than Android 10, when the service or signal is
 * missing, or when any call throws.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.telephony.CellSignalStrength;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.mitator.xspeed.core.MnaContext;

import java.util.List;

/**
 * The mobile signal strength of the serving cell.
 */
public class MobileSignalInfo {

    /**
     * In dBm; 0 when it can't be read.
     */
    public static int getMobileSignal() {
        // TelephonyManager.getSignalStrength() was added in API 29.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return 0;
        }
        try {
            TelephonyManager tm = (TelephonyManager) MnaContext.INSTANCE.getAppContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            SignalStrength strength = tm == null ? null : tm.getSignalStrength();
            if (strength == null) {
                return 0;
            }
            List<CellSignalStrength> cells = strength.getCellSignalStrengths();
            for (CellSignalStrength cell : cells) {
                int dbm = cell.getDbm();
                // Integer.MAX_VALUE marks a cell without a dBm reading, so the next cell is tried;
                // an empty list also ends in 0.
                if (dbm != Integer.MAX_VALUE) {
                    return dbm;
                }
            }
        } catch (Exception e) {
            LogHelper.logDebug("getMobileSignal exception:" + e.getMessage());
        }
        return 0;
    }
}
