/*
 * Binds native socket descriptors to an Android Network obtained through reflection, then asks a
 * VpnService to protect them. prepareReflection caches the Network.netId and
 * FileDescriptor.descriptor fields and a Network instance in static fields, and on Android S or
 * later it also reads the Wi-Fi band constants. bindSocketToNetwork and getNetId call it first and
 * return RESULT_NOT_PREPARED when it fails. Results are int codes, and RESULT_OK and RESULT_NONE
 * are both 0.
 */
package unnamed;

import android.net.Network;
import android.net.VpnService;
import android.net.wifi.WifiNetworkSpecifier;

import java.io.FileDescriptor;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class NetworkBinder {

    /**
     * bindSocketToNetwork also returns -111 for a descriptor of 0 or less and -112 for a null
     * network.
     */
    public static final int RESULT_OK = 0;
    public static final int RESULT_NONE = 0;
    public static final int RESULT_FAILED = -1;
    public static final int RESULT_NOT_PREPARED = -105;
    public static final int RESULT_UNSUPPORTED = -103;
    // Handle of the network used on API 28+ (0xCAFED00D)
    private final static long NETWORK_HANDLE = 3405697037L;
    private static Network network;
    private static Field netIdField;
    private static Field descriptorField;
    /**
     * These band values are used by setWifiBand until initWifiBands replaces them with the
     * ScanResult constants.
     */
    private static int wifiBand24Ghz = 1;
    private static int wifiBand5Ghz = 2;
    private static VpnService vpnService;


    public static int bindSocket(int sockFd) {
        return bindSocketAndProtect(sockFd, network);
    }

    /**
     * The VPN protection runs even when binding fails, and its boolean result is dropped, so only
     * the bind code is returned.
     */
    public static int bindSocketAndProtect(int sockFd, Network network) {
        int errCode = bindSocketToNetwork(sockFd, network);
        protectFdFromVpn(sockFd);
        return errCode;
    }

    private static int bindSocketToNetwork(int sockFd, Network network) {
        if (!prepareReflection()) {
            return RESULT_NOT_PREPARED;
        }

        if (sockFd <= 0) {
            return -111;
        }

        if (network == null) {
            return -112;
        }

        try {
            if (DeviceInfoUtils.getSdkVersion() >= 23) {
                FileDescriptor fileDescriptor = new FileDescriptor();
                // Writes the raw descriptor number into an empty FileDescriptor so that
                // Network.bindSocket can accept it.
                descriptorField.setInt(fileDescriptor, sockFd);
                network.bindSocket(fileDescriptor);
                return RESULT_OK;
            } else {
                return RESULT_UNSUPPORTED;
            }
        } catch (Exception e) {
            LogHelper.logWarning("NetworkBindingHelper bindSocketToNetwork exception:" + e.getMessage());
        }
        return RESULT_FAILED;
    }


    /**
     * Reads the hidden netId field from o, which must be a Network for the read to succeed; a
     * failed read is logged and yields 0.
     */
    public static int getNetId(Object o) {
        if (!prepareReflection()) {
            return RESULT_NOT_PREPARED;
        }

        if (netIdField == null) {
            return RESULT_NONE;
        }

        int netid = RESULT_NONE;
        try {
            netid = netIdField.getInt(o);
        } catch (Exception e) {
            LogHelper.logWarning("NetworkBindingHelper getNetId exception:" + e.getMessage());
        }
        return netid;
    }


    private static void initWifiBands() {
        if (!BuildVersionChecker.isAndroidSOrLater()) {
            return;
        }

        try {
            Class<?> wifiBandClass = Class.forName("android.net.wifi.ScanResult");
            Field wifiBand24GhzField = wifiBandClass.getField("WIFI_BAND_24_GHZ");
            Field wifiBand5GhzField = wifiBandClass.getField("WIFI_BAND_5_GHZ");
            wifiBand24Ghz = (int) wifiBand24GhzField.get(null);
            wifiBand5Ghz = (int) wifiBand5GhzField.get(null);
            LogHelper.logWarning("NetworkBindingHelper getWifiBandValue VALUE_WIFI_BAND_24_GHZ:"
                    + wifiBand24Ghz + ",VALUE_WIFI_BAND_5_GHZ:" + wifiBand5Ghz);
        } catch (Exception e) {
            LogHelper.logWarning("NetworkBindingHelper getWifiBandValue exception:" + e.getMessage());
        }
    }



    /**
     * Returns true at once only when all three cached values are set. Otherwise, on SDK 23 or
     * later, it looks them all up again, so a partial failure is retried on the next call. On 28
     * or later the Network comes from the fixed handle; below that it comes from the hidden int
     * constructor with netId 0.
     */
    public static boolean prepareReflection() {
        if (netIdField != null && descriptorField != null && network != null) {
            return true;
        }
        if (DeviceInfoUtils.getSdkVersion() >= 23) {
            try {
                Class<Network> aClass = Network.class;
                netIdField = aClass.getDeclaredField("netId");
                netIdField.setAccessible(true);
                descriptorField = FileDescriptor.class.getDeclaredField("descriptor");
                descriptorField.setAccessible(true);
                if (DeviceInfoUtils.getSdkVersion() >= 28) {
                    network = Network.fromNetworkHandle(NETWORK_HANDLE);
                } else {
                    Constructor<Network> cons = aClass.getDeclaredConstructor(int.class);
                    cons.setAccessible(true);
                    network = cons.newInstance(RESULT_NONE);
                }
                // The band constants are read only after a successful preparation.
                initWifiBands();
                return true;
            } catch (Exception e) {
                LogHelper.logWarning("NetworkBindingHelper prepareReflection exception:" + e.getMessage());
            }
        }
        return false;
    }

    /**
     * Creates one shared VpnService on first use and reuses it afterwards; any exception gives
     * false.
     */
    public static boolean protectFdFromVpn(int sockFd) {
        try {
            if (vpnService == null) {
                vpnService = new VpnService();
            }
            boolean result = vpnService.protect(sockFd);
            LogHelper.logWarning("NetworkBindingHelper protectFdFromVpn:" + result);
            return result;
        } catch (Exception e) {
            LogHelper.logWarning("NetworkBindingHelper protectFdFromVpn exception:" + e.getMessage());
        }
        return false;
    }


    public static void setWifiBand(boolean is24Ghz, WifiNetworkSpecifier.Builder builder) {
        try {
            // Looks up setBand by name and invokes it with a cached band value. For example,
            // is24Ghz set to true passes wifiBand24Ghz, which is 1 until initWifiBands runs.
            // Errors are logged and the builder is left as it was.
            Class wifiBuilderClazz = Class.forName("android.net.wifi.WifiNetworkSpecifier$Builder");
            Method setBandMethod = wifiBuilderClazz.getMethod("setBand", int.class);
            setBandMethod.invoke(builder, is24Ghz ? wifiBand24Ghz : wifiBand5Ghz);
        } catch (Exception e) {
            LogHelper.logWarning("NetworkBindingHelper setBand exception:" + e.getMessage());
        }
    }

}
