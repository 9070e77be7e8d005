/*
 * Strips colons from a MAC string and uppercases it, passes it to StringHasher.hash and returns
 * the lowercased result, or null for empty input or an empty hash.
 */
package unnamed;

import android.text.TextUtils;

public final class MacAddressUtil {

    public static String hashMacAddress(String mac) {
        String result = mac;
        try {
            if (TextUtils.isEmpty(mac)) {
                return null;
            }
            result = mac.replaceAll(":", "");
            result = result.toUpperCase();
            result = StringHasher.hash(result, "UTF-8");
            if (TextUtils.isEmpty(result)) {
                return null;
            }
            return result.toLowerCase();
        } catch (Throwable error) {
            GathererLog.logError(error.getMessage());
            return result;
        }
    }
}
