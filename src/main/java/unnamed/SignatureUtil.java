package unnamed;

import android.content.Context;

/**
 * The upper-case MD5 of an app's signing certificate; see AppUtils.
 */
public final class SignatureUtil {
    private SignatureUtil() {
    }

    public static String getSigMd5ByPkgName(Context context, String packageName) {
        return AppUtils.getSigMd5ByPkgName(context, packageName, true);
    }
}
