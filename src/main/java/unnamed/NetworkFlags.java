/*
 * Derives the app's network type code from ConnectivityManager's default network, refining
 * cellular into a generation through TelephonyManager. It reads local IPv4 and IPv6 addresses from
 * either the default network's link properties or the raw interface list. Many public methods are
 * aliases that forward to getNetworkType, isWifi, isMobile or the type > TYPE_NONE test, so
 * callers get the same answer under any of those names. Nothing is cached, and every query reads
 * the system anew. Permission and interface failures are caught and turned into TYPE_NONE,
 * TYPE_4G, "", 0 or null instead of exceptions.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;

/**
 * The current network as the app's type code, and tests on those codes and on channel flag masks.
 * Type codes: 0 none, 1 2G, 2 3G, 3 4G, 4 Wi-Fi, 5 Wi-Fi plus 4G, 6 Wi-Fi plus Wi-Fi, 7 5G,
 * 8 Ethernet. Channel flags (dtType): 2 cellular, 4 Wi-Fi, higher bits the auxiliary channels.
 */
public final class NetworkFlags {
    /**
     * Every connected code is greater than TYPE_NONE, and isValid tests the range 1 to 8; a code
     * above TYPE_ETHERNET would fall outside isValid.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_2G = 1;
    public static final int TYPE_3G = 2;
    public static final int TYPE_4G = 3;
    public static final int TYPE_WIFI = 4;
    public static final int TYPE_WIFI_4G = 5;
    public static final int TYPE_WIFI_WIFI = 6;
    public static final int TYPE_5G = 7;
    public static final int TYPE_ETHERNET = 8;

    /** Address-family flags of getFlags: 1 IPv4, 2 IPv6. */
    public static final int STACK_IPV4 = 1;
    public static final int STACK_IPV6 = 2;


    private NetworkFlags() {
    }

    // ---- current network

    public static int getNetworkType(Context context) {
        // Only the default network is read, so the result is TYPE_NONE, TYPE_WIFI, TYPE_ETHERNET
        // or a cellular code; the combined codes 5 and 6 never come from here. Wi-Fi is tested
        // before cellular, so a default network reporting both counts as Wi-Fi.
        int type = TYPE_NONE;
        ConnectivityManager cm = connectivity(context);
        if (cm != null) {
            try {
                Network network = cm.getActiveNetwork();
                NetworkCapabilities caps = network == null ? null : cm.getNetworkCapabilities(network);
                if (caps != null) {
                    if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        type = TYPE_WIFI;
                    } else if (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        // Passes the caller's context, not the CoreAppContext fallback, so with a
                        // null context there is no TelephonyManager and the generation defaults to
                        // TYPE_4G.
                        type = getMobileNetworkType(context, null);
                    } else if (caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                        type = TYPE_ETHERNET;
                    }
                }
            } catch (SecurityException e) {
                // Without permission the type stays TYPE_NONE, so callers see the device as
                // disconnected.
                LogHelper.logWarning("NetworkFlags getNetworkType: " + e.getMessage());
            }
        }
        return type;
    }

    /**
     * getNetType, getNetworkState, getNetworkFlags and getNetworkMask all return the type code,
     * not a channel mask; compare their results with the TYPE_ constants, not with
     * NetworkChannelInfo bits.
     */
    public static int getNetType(Context context) {
        return getNetworkType(context);
    }

    public static int getNetworkState(Context context) {
        return getNetworkType(context);
    }

    public static int getNetworkFlags(Context context) {
        return getNetworkType(context);
    }

    public static int getNetworkMask(Context context) {
        return getNetworkType(context);
    }

    /**
     * Re-reads the network so later readers of the last known type see the current one.
     */
    public static int applyFlags(Context context) {
        // Reads through getNetworkType and logs the code at debug level before returning it.
        int type = getNetworkType(context);
        LogHelper.logDebug("NetworkFlags applyFlags type:" + type);
        return type;
    }

    /**
     * The cellular generation as a type code (1 2G, 2 3G, 3 4G, 7 5G); 4G when it can't be read.
     */
    @SuppressLint("MissingPermission")
    public static int getMobileNetworkType(Context context, TelephonyManager telephonyManager) {
        // An explicit TelephonyManager is used as given; the context serves only to obtain one
        // when none is passed.
        TelephonyManager tm = telephonyManager;
        if (tm == null && context != null) {
            tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        }
        if (tm == null) {
            return TYPE_4G;
        }
        int dataType;
        try {
            // getDataNetworkType can require phone-state permission; without it the generation
            // defaults to TYPE_4G, the same as when no manager is available.
            dataType = tm.getDataNetworkType();
        } catch (SecurityException e) {
            return TYPE_4G;
        }
        // Known 2G and 3G radio types and NR map explicitly; everything else, including LTE and
        // NETWORK_TYPE_UNKNOWN, falls to TYPE_4G. Example: NETWORK_TYPE_HSPAP gives TYPE_3G = 2,
        // and NETWORK_TYPE_NR gives TYPE_5G = 7.
        switch (dataType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return TYPE_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return TYPE_3G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return TYPE_5G;
            default:
                return TYPE_4G;
        }
    }

    public static int getMobileNetType(Context context, TelephonyManager telephonyManager) {
        return getMobileNetworkType(context, telephonyManager);
    }

    /**
     * Tests by type code, so codes 4, 5 and 6 would all count, though getNetworkType only produces
     * 4.
     */
    public static boolean isWifiConnected(Context context) {
        return isWifi(getNetworkType(context));
    }

    public static boolean isMobileConnected(Context context) {
        return isMobile(getNetworkType(context));
    }

    public static boolean isNetworkAvailable(Context context) {
        return isNetworkAvailable(getNetworkType(context));
    }

    /**
     * Outside mainland China by the registered network's country, else by the system locale.
     */
    public static boolean isOverseas(Context context) {
        // The operator's country takes precedence; an empty or missing ISO code falls through to
        // the system locale's country.
        String country = "";
        if (context != null) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null && tm.getNetworkCountryIso() != null) {
                country = tm.getNetworkCountryIso();
            }
        }
        if (country.isEmpty()) {
            country = Locale.getDefault().getCountry();
        }
        // An empty country from both sources counts as not overseas; the comparison ignores case,
        // so "cn" and "CN" both count as mainland.
        return !country.isEmpty() && !"cn".equalsIgnoreCase(country);
    }

    // ---- addresses

    public static String getLocalIp(Context context) {
        // Prefers the first IPv4 address on the default network's link. With no default network,
        // no IPv4 address on it, or a permission failure, it falls back to the first IPv4 address
        // of any up interface.
        ConnectivityManager cm = connectivity(context);
        if (cm != null) {
            try {
                Network network = cm.getActiveNetwork();
                LinkProperties lp = network == null ? null : cm.getLinkProperties(network);
                if (lp != null) {
                    for (LinkAddress address : lp.getLinkAddresses()) {
                        if (address.getAddress() instanceof Inet4Address) {
                            return address.getAddress().getHostAddress();
                        }
                    }
                }
            } catch (SecurityException e) {
                LogHelper.logWarning("NetworkFlags getLocalIp: " + e.getMessage());
            }
        }
        return getInternalIp();
    }

    /**
     * The address the device uses on its current network, as a peer on it would see it.
     */
    public static String getClientIp(Context context) {
        return getLocalIp(context);
    }

    /**
     * The first non-loopback IPv4 address of any interface that is up, or "" when there is none.
     */
    public static String getInternalIp() {
        // firstAddress skips link-local addresses, so an interface holding only a self-assigned
        // IPv4 address yields "".
        InetAddress address = firstAddress(Inet4Address.class);
        return address == null ? "" : address.getHostAddress();
    }

    /**
     * The first global IPv6 address of any interface that is up, or null when there is none.
     */
    public static String getIpAddress() {
        InetAddress address = firstAddress(Inet6Address.class);
        if (address == null) {
            return null;
        }
        String text = address.getHostAddress();
        // Scoped IPv6 text carries a "%" suffix naming the interface; cutting it there leaves a
        // plain address.
        int scope = text.indexOf('%');
        return scope >= 0 ? text.substring(0, scope) : text;
    }

    /**
     * Address families on the cellular (netTypeState 0) or Wi-Fi (1) interface, as STACK_IPV4 |
     * STACK_IPV6; for any other state, those of every interface that is up.
     */
    public static int getFlags(int netTypeState) {
        int flags = 0;
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!nif.isUp() || nif.isLoopback()) {
                    continue;
                }
                String name = nif.getName().toLowerCase(Locale.US);
                boolean wifi = name.startsWith("wlan");
                boolean cellular = name.startsWith("rmnet") || name.startsWith("ccmni")
                        || name.startsWith("pdp") || name.startsWith("seth") || name.startsWith("v4-rmnet");
                // Interfaces are classified only by name prefix, so a cellular interface with a
                // name not on the prefix list counts only for states other than 0 and 1.
                if ((netTypeState == 0 && !cellular) || (netTypeState == 1 && !wifi)) {
                    continue;
                }
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    // Loopback and link-local addresses are ignored, so an interface with only a
                    // link-local IPv6 address adds no STACK_IPV6. Example: a wlan interface with
                    // one IPv4 and one global IPv6 address gives 1 | 2 = 3 for state 1 and 0 for
                    // state 0.
                    if (address.isLoopbackAddress() || address.isLinkLocalAddress()) {
                        continue;
                    }
                    flags |= address instanceof Inet6Address ? STACK_IPV6 : STACK_IPV4;
                }
            }
        } catch (Exception e) {
            // A failure part-way keeps the bits gathered before it, so 0 means either no usable
            // address or a scan that failed at the start.
            LogHelper.logWarning("NetworkFlags getFlags: " + e.getMessage());
        }
        return flags;
    }

    /**
     * Rejects a stack value that is not a combination of STACK_IPV4 and STACK_IPV6.
     */
    public static void checkValid(int netStack) {
        // Example: 0, 1, 2 and 3 pass; 4 and -1 have bits outside 1 | 2 and throw.
        if ((netStack & ~(STACK_IPV4 | STACK_IPV6)) != 0) {
            throw new IllegalArgumentException("invalid net stack: " + netStack);
        }
    }

    // ---- tests on type codes

    public static boolean hasFlag(int flags, int mask) {
        // True when any bit of mask is set, not all of them: hasFlag(6, 3) is true because 6 & 3 =
        // 2.
        return (flags & mask) != 0;
    }

    /**
     * Tests a type code, not a NetworkChannelInfo mask; codes 4, 5 and 6 all count as Wi-Fi.
     */
    public static boolean isWifi(int type) {
        return type == TYPE_WIFI || type == TYPE_WIFI_4G || type == TYPE_WIFI_WIFI;
    }

    public static boolean isWifiType(int type) {
        return isWifi(type);
    }

    public static boolean isWifiFlag(int type) {
        return isWifi(type);
    }

    public static boolean isWifiAvailable(int type) {
        return isWifi(type);
    }

    public static boolean isWifiConnected(int type) {
        return isWifi(type);
    }

    public static boolean isSingleWifi(int type) {
        // Wi-Fi alone: TYPE_WIFI_4G and TYPE_WIFI_WIFI are false here, though isWifi accepts them.
        return type == TYPE_WIFI;
    }

    public static boolean isWifiWithCellular(int type) {
        return type == TYPE_WIFI_4G;
    }

    public static boolean isMobile(int type) {
        // TYPE_WIFI_4G is not mobile here; hasMobileNetwork is the test that includes it.
        return type == TYPE_2G || type == TYPE_3G || type == TYPE_4G || type == TYPE_5G;
    }

    public static boolean isMobileType(int type) {
        return isMobile(type);
    }

    public static boolean isMobileFlag(int type) {
        return isMobile(type);
    }

    public static boolean isMobileNetwork(int type) {
        return isMobile(type);
    }

    /**
     * True when a cellular channel is up, alone or next to Wi-Fi.
     */
    public static boolean hasMobileNetwork(int type) {
        return isMobile(type) || type == TYPE_WIFI_4G;
    }

    public static boolean isEthernetType(int type) {
        return type == TYPE_ETHERNET;
    }

    public static boolean isNetworkAvailable(int type) {
        // Any positive value counts, including values above TYPE_ETHERNET; negative values are
        // false. isValid also bounds the top.
        return type > TYPE_NONE;
    }

    public static boolean isConnected(int type) {
        return type > TYPE_NONE;
    }

    public static boolean isConnectedType(int type) {
        return type > TYPE_NONE;
    }

    public static boolean isAvailable(int type) {
        return type > TYPE_NONE;
    }

    public static boolean isNetworkFlagOn(int type) {
        return type > TYPE_NONE;
    }

    /**
     * A known, connected type code.
     */
    public static boolean isValid(int type) {
        // Example: 8 is valid, while 0 and 9 are not.
        return type > TYPE_NONE && type <= TYPE_ETHERNET;
    }

    public static boolean isSupported(int type) {
        return isValid(type);
    }

    public static String getNetworkTypeName(int type) {
        // Type code 0 and any value without a case give "UNKNOWN".
        switch (type) {
            case TYPE_2G:
                return "2G";
            case TYPE_3G:
                return "3G";
            case TYPE_4G:
                return "4G";
            case TYPE_WIFI:
                return "WiFi";
            case TYPE_WIFI_4G:
                return "WiFi+4G";
            case TYPE_WIFI_WIFI:
                return "WiFi+WiFi";
            case TYPE_5G:
                return "5G";
            case TYPE_ETHERNET:
                return "Ethernet";
            default:
                return "UNKNOWN";
        }
    }

    private static ConnectivityManager connectivity(Context context) {
        // A null context falls back to CoreAppContext. When neither is available the result is
        // null: getNetworkType then returns TYPE_NONE, and getLocalIp falls back to the interface
        // scan.
        Context ctx = context != null ? context : CoreAppContext.get();
        return ctx == null ? null : (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Returns the first address of the requested class in the order the system lists interfaces,
     * skipping down and loopback interfaces and loopback or link-local addresses. The result is
     * null when nothing matches or the enumeration fails. With several up interfaces, the chosen
     * one is not tied to the default network.
     */
    private static InetAddress firstAddress(Class<? extends InetAddress> family) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!nif.isUp() || nif.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (family.isInstance(address) && !address.isLoopbackAddress()
                            && !address.isLinkLocalAddress()) {
                        return address;
                    }
                }
            }
        } catch (Exception e) {
            LogHelper.logWarning("NetworkFlags address lookup: " + e.getMessage());
        }
        return null;
    }
}
