/*
 * Static helpers that report device and OS details. Most of them delegate to ManufacturerUtil or
 * BuildUtils. The hardware and Wi-Fi MAC lookups pass ManufacturerUtil.getValueByKey a property
 * key together with a Function0 callback that supplies a fallback value.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import android.content.Context;
import android.os.Build;

import com.zallalia.android.lib.utils.os.BuildUtils;
import com.zallalia.android.lib.utils.os.ManufacturerUtil;

public class DeviceInfoUtils {
  /**
   * Semicolon-separated device identifiers, with no separator after the last entry.
   */
  private static final String excludedDevices =
      "ASUS_I001;" +
          "darklighter;" +
          "skywalker;" +
          "shark;" +
          "bullhead;" +
          "mobius;" +
          "klein;" +
          "ASUS_I003_1;" +
          "ASUS_I005_1;" +
          "moba;" +
          "cmi;" +
          "umi;" +
          "P855A02;" +
          "P725A02;" +
          "P725A12;" +
          "kaiser;" +
          "penrose;" +
          "doom;" +
          "NX669J";

  public static String getDevice() {
    return ManufacturerUtil.INSTANCE.getDEVICE();
  }

  public static String getHardware() {
    // The anonymous Function0 only supplies Build.HARDWARE as a candidate value; ManufacturerUtil
    // decides whether and when to invoke it.
    return  ManufacturerUtil.INSTANCE.getValueByKey("ro.hardware", new Function0<String>() {
      @Override
      public String invoke() {
        return Build.HARDWARE;
      }
    });
  }

  public static String getWifiMacAddress(final Context context) {
    // context is declared final so that the anonymous callback can capture it and read it whenever
    // ManufacturerUtil invokes it.
    return  ManufacturerUtil.INSTANCE.getValueByKey("wlan.mac.address", new Function0<String>() {
      @Override
      public String invoke() {
        return MacAddressUtils.getMacAddress(context).toUpperCase();
      }
    });
  }

  public static String getProduct() {
    return ManufacturerUtil.INSTANCE.getPRODUCT();
  }

  /**
   * Reads JVM system properties through System.getProperty, not Android build properties, and
   * returns null for an unknown key.
   */
  public static String getSystemProperty(String key) {
    return System.getProperty(key);
  }

  public static int getSdkVersion() {
    return BuildUtils.a.f();
  }

  public static String getOsVersionName() {
    return BuildUtils.a.d();
  }
}
