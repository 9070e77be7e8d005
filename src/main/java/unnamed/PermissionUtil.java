/*
 * Checks permissions through the application context and filters a list down to the denied ones,
 * calling hasPermission once per entry.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PermissionUtil {

    private static final String[] EMPTY = new String[0];

    /**
     * 检验是否有指定权限。
     *
     * @param permission 权限类型。
     * @return true表示通过。
     */
    public static boolean hasPermission(Context context, String permission) {
        boolean ret = false;
        if (context == null) {
            return ret;
        }
        // Any throwable is logged and counted as denied, and a null application context also gives
        // false.
        try {
            if (context.getApplicationContext() != null) {
                ret = context.getApplicationContext().
                        checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
            }
        } catch (Throwable throwable) {
            GathererLog.logErrorWithCause("PermissionUtil checkPermission " + permission + " Throwable.", throwable);
        }
        return ret;
    }

    public static String[] filterDeniedPermissions(Context context, String[] permissions) {
        if (permissions == null || permissions.length == 0) {
            return EMPTY;
        }
        // Keeps input order and duplicates: {A, B, A} with only B granted gives {A, A}. When
        // nothing is denied, the shared empty array is returned.
        List<String> pList = new CopyOnWriteArrayList<>();
        for (String s : permissions) {
            if (!hasPermission(context, s)) {
                pList.add(s);
            }
        }
        if (pList.isEmpty()) {
            return EMPTY;
        } else {
            return pList.toArray(new String[0]);
        }
    }
}
