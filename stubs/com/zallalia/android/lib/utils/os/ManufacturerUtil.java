// Stands in for the renamed private framework's device-maker info (com.zallalia.android.lib.utils.os.ManufacturerUtil), read from android.os.Build.
package com.zallalia.android.lib.utils.os;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.jvm.functions.Function0;

/**
 * Build facts of the device; getValueByKey keeps each value it worked out once, by key.
 */
public final class ManufacturerUtil {

    public static final ManufacturerUtil INSTANCE = new ManufacturerUtil();

    public static final String BRAND = Build.BRAND == null ? "" : Build.BRAND;
    public static final String MODEL = Build.MODEL == null ? "" : Build.MODEL;

    private final ConcurrentHashMap<String, String> values = new ConcurrentHashMap<>();

    private ManufacturerUtil() {
    }

    public static String getBRAND() {
        return BRAND;
    }

    public String getMODEL() {
        return MODEL;
    }

    public String getMANUFACTURER() {
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
    }

    public String getDEVICE() {
        return Build.DEVICE == null ? "" : Build.DEVICE;
    }

    public String getPRODUCT() {
        return Build.PRODUCT == null ? "" : Build.PRODUCT;
    }

    public String getDISPLAY() {
        return Build.DISPLAY == null ? "" : Build.DISPLAY;
    }

    /** The MIUI version code (ro.miui.ui.version.code), or -1 when the ROM is not MIUI. */
    public long getMiuiVersionCode() {
        String code = getSystemProperty("ro.miui.ui.version.code");
        if (TextUtils.isEmpty(code)) {
            return -1L;
        }
        try {
            return Long.parseLong(code.trim());
        } catch (NumberFormatException e) {
            return -1L;
        }
    }

    /** The value kept under key; worked out with getter the first time (a null answer is not kept). */
    public String getValueByKey(String key, Function0<String> getter) {
        String value = values.get(key);
        if (value != null) {
            return value;
        }
        value = getter.invoke();
        if (value != null) {
            values.put(key, value);
        }
        return value;
    }

    private static String getSystemProperty(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class);
            Object value = get.invoke(null, key);
            return value == null ? "" : value.toString();
        } catch (Throwable e) {
            return "";
        }
    }
}
