/*
 * Lowercases the input, hashes it with MD5 through HashUtils, and lowercases the result. It
 * returns null for empty input or an empty hash.
 */
package unnamed;

import android.text.TextUtils;

public final class LowerCaseHasher {
    public static String md5Lower(String in) {
        if (!TextUtils.isEmpty(in)) {
            String str = HashUtils.hashText(in.toLowerCase(), "MD5");
            if (!TextUtils.isEmpty(str)) {
                return str.toLowerCase();
            }
        }
        return null;
    }
}
