/*
 * Reads Android system properties through reflection on SystemProperties. The get and getInt
 * methods are looked up once in the static initializer; a method whose lookup fails stays null,
 * and the getter that uses it returns its default instead of throwing.
 */
package unnamed;

import android.os.SystemProperties;
import android.text.TextUtils;

import com.qq.e.comm.util.GDTLogger;

import java.lang.reflect.Method;

/** 系统属性获取帮助类 */
public class SystemPropertiesHelper {
    private static Method getStringMethod = null;
    private static Method getIntMethod = null;

    static {
        try {
            // A throw on any line skips the rest, so a method found before the throw keeps its
            // reference even though setAccessible was not reached for it.
            getStringMethod = SystemProperties.class.getDeclaredMethod("get", String.class);
            getIntMethod = SystemProperties.class.getDeclaredMethod("getInt", String.class, int.class);
            getStringMethod.setAccessible(true);
            getIntMethod.setAccessible(true);
        } catch (Throwable e) {
            GDTLogger.e("TADSystemProperties: reflect system properties failed!", e);
        }
    }

    public static int getIntProperty(String propertyName) {
        return getIntProperty(propertyName, 0);
    }

    public static int getIntProperty(String propertyName, int defaultValue) {
        if (TextUtils.isEmpty(propertyName)) {
            return defaultValue;
        }
        try {
            if (null == getIntMethod) {
                return defaultValue;
            }
            // Invoked with a null receiver because the target is static; a result that is not an
            // Integer also falls back to defaultValue.
            Object value = getIntMethod.invoke(null, propertyName, defaultValue);
            return value instanceof Integer ? (int) value : defaultValue;
        } catch (Exception e) {
            GDTLogger.e("TADSystemProperties: get int failed!!", e);
            return defaultValue;
        }
    }

    /**
     * Returns "" for an empty name, a missing method or any invocation failure.
     */
    public static String getStringProperty(String propertyName) {
        if (TextUtils.isEmpty(propertyName)) {
            return "";
        }
        try {
            if (null == getStringMethod) {
                return "";
            }
            Object result = getStringMethod.invoke(null, propertyName);
            return (String) result;
        } catch (Exception e) {
            GDTLogger.e("TADSystemProperties: get string property failed!!", e);
            return "";
        }
    }
}
