/*
 * Supplies the host app's package name as the fallback answer and its version name as the primary
 * answer. Both are read from the Context set by attachContext, which must be called before either
 * plan method.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.tencent.gathererga.core.internal.provider.InfoID;

public class PackageInfoProvider implements RoutePlanner {

    private Context context;

    @Override
    public void attachContext(Context context) {
        this.context=context;
    }

    @Override
    @InfoID(id = 501)
    public ApiResponse planFallback(DeviceConfig config) {
        return new PackageInfoResponse(0L, context.getPackageName());
    }

    @Override
    @InfoID(id = 502)
    public ApiResponse planPrimary(DeviceConfig config) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return new PackageInfoResponse(0L, packageInfo.versionName);
        } catch (Throwable e) {
            // Any failure while looking up the package, including a missing entry, yields code
            // -500 with a null value instead of throwing.
            return new PackageInfoResponse(-500L, null);
        }
    }
}
