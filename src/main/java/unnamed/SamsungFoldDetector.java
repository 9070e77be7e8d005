/*
 * Gives BaseDeviceState a fold-type code from a(). It returns 1 or 2 when the model string matches
 * known prefixes, otherwise 1 if a reflectively read Samsung floating feature says "TRUE", and 0
 * in every remaining case.
 */
package unnamed;

import android.text.TextUtils;

import com.qq.e.comm.util.GDTLogger;

import java.lang.reflect.Method;

public class SamsungFoldDetector extends BaseDeviceState {


    /**
     * Calls SemFloatingFeature.getInstance().getString(key) through reflection. Any Throwable,
     * such as the class being absent, is logged and yields "", as does a non-String result.
     */
    private String readSamsungFoldFeature() {
        try {
            Class<?> clazz = Class.forName("com.samsung.android.feature.SemFloatingFeature");
            Object featureObject = clazz.getMethod("getInstance").invoke(null);
            Method methodGetString = clazz.getDeclaredMethod("getString", String.class);
            Object value = methodGetString.invoke(featureObject, "SEC_FLOATING_FEATURE_FRAMEWORK_SUPPORT_FOLDABLE_TYPE_FOLD");
            if (value instanceof String) {
                return (String) value;
            }
            GDTLogger.w("SamsungDeviceState: the value object is not String Class");
        } catch (Throwable e) {
            GDTLogger.e("SamsungDeviceState: there is an error to fetch the feature value of fold",
                    e);
        }
        return "";
    }

    /**
     * "SM-F9", "SM-W202" and "SM-W90" match anywhere in the string and give 1, while "SM-F7" and
     * "SM-W70" must be prefixes and give 2. For example, "SM-F711N" gives 2. A null or empty
     * string returns 0 without reading the feature.
     */
    @Override
    public int a() {
        String deviceModel = com.tencent.ams.tangram.device.a.f();
        if (TextUtils.isEmpty(deviceModel)) {
            return 0;
        }
        // 先按机型前缀判断，未命中时读取系统折叠特性
        if (deviceModel.contains("SM-F9")
                || deviceModel.contains("SM-W202")
                || deviceModel.contains("SM-W90")) {
            return 1;
        } else if (deviceModel.startsWith("SM-F7")
                || deviceModel.startsWith("SM-W70")) {
            return 2;
        } else {
            String feature = readSamsungFoldFeature();
            if ("TRUE".equalsIgnoreCase(feature)) {
                return 1;
            }
        }
        return 0;
    }
}
