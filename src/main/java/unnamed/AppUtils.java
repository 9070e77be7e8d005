package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Facts about installed packages: the MD5 of an app's signing certificate and an app's label.
 */
public final class AppUtils {
    private AppUtils() {
    }

    /**
     * MD5 of the package's first signing certificate as hex (upper case when upperCase), or ""
     * when the package is not installed.
     */
    @SuppressWarnings("deprecation")
    public static String getSigMd5ByPkgName(Context context, String packageName, boolean upperCase) {
        if (context == null || packageName == null) {
            return "";
        }
        try {
            PackageManager pm = context.getPackageManager();
            Signature[] signatures;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                PackageInfo info = pm.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES);
                signatures = info.signingInfo == null ? null : info.signingInfo.getApkContentsSigners();
            } else {
                signatures = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            }
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            String hex = HexConverter.bytesToHex(MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray()));
            return upperCase ? hex.toUpperCase(java.util.Locale.US) : hex;
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            return "";
        }
    }

    /**
     * This app's label as the launcher shows it.
     */
    public static String getAppName(Context context) {
        return context == null ? "" : AppInfoUtils.getAppName(context, context.getPackageName());
    }
}
