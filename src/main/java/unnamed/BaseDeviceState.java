/*
 * Supplies a base TADDeviceState whose a() takes the application context from GDTADManager and its
 * PackageManager and passes both to queryState; if either is null it logs a warning and returns 0.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.tangram.device.TADDeviceState;

public abstract class BaseDeviceState implements TADDeviceState {
    @Override
    public int a() {
        Context context = GDTADManager.getInstance().getAppContext();
        if (NullSafe.isNull(context)) {
            GDTLogger.w("TADBaseDeviceState: the context is null");
            return 0;
        }
        PackageManager packageManager = context.getPackageManager();
        if (NullSafe.isNull(packageManager)) {
            GDTLogger.w("TADBaseDeviceState: the packageManager is null");
            return 0;
        }
        return queryState(context, packageManager);
    }

    /**
     * The default result is 0 and subclasses override it; it is reached only with a non-null
     * context and packageManager.
     */
    protected int queryState(Context context, PackageManager packageManager) {
        return 0;
    }
}
