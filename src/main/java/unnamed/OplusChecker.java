/*
 * Checks Build.MANUFACTURER and Build.BRAND, ignoring case, against four fixed maker names; a
 * match in either field is enough.
 */
package unnamed;

import android.os.Build;

/**
 * OPPO 系（OPPO、realme、OnePlus，系统为 ColorOS/Oplus）机型判断。
 */
public class OplusChecker {

    public static boolean isOplus() {
        // A missing field becomes empty text, which matches no name.
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
        String brand = Build.BRAND == null ? "" : Build.BRAND;
        return isOplusName(manufacturer) || isOplusName(brand);
    }

    private static boolean isOplusName(String name) {
        return "oppo".equalsIgnoreCase(name) || "realme".equalsIgnoreCase(name)
                || "oneplus".equalsIgnoreCase(name) || "oplus".equalsIgnoreCase(name);
    }
}
