package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

import com.mitator.xspeed.acc.config.AccConfig;
import com.talrolor.mnanetcomm.wrapper.NetComm;

import java.net.InetAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The second channel of an acceleration: brings up the network of the binding type next to the
 * default one (prepareMultipleChannel), picks it for binding (selectNetId/prepareNetwork), and
 * binds sockets to it for the VPN engine (bindFd/unbindFd).
 * Binding types: 0 mobile data, 1 Wi-Fi next to Ethernet, 2 mobile data, 3 a second Wi-Fi,
 * 4 Bluetooth, 5 a second mobile data link.
 */
public class NetworkBindingManager {

    private static final String TAG = "NetworkBindingManager:::";

    /** How long prepareMultipleChannel waits for the system to bring the network up. */
    private static final int PREPARE_TIMEOUT_MS = 5000;

    public static final int RET_OK = 0;
    public static final int RET_NO_SERVICE = 1;
    public static final int RET_UNAVAILABLE = 2;
    public static final int RET_EXCEPTION = 3;

    private static final int ERR_MOBILE_UNAVAILABLE = 81016;
    private static final int ERR_NO_FD = -106;

    /** Set once prepareNetwork has succeeded; cleared to force a new binding. */
    public static volatile boolean sPrepareNetworkStatus = false;

    private static volatile NetworkBindingManager instance;

    private volatile ConnectivityManager.NetworkCallback networkCallback;
    /** The network brought up by prepareMultipleChannel. */
    private volatile Network channelNetwork;
    /** The network chosen by prepareNetwork; bindFd binds to it. */
    private volatile Network boundNetwork;

    public static NetworkBindingManager getInstance() {
        if (instance == null) {
            synchronized (NetworkBindingManager.class) {
                if (instance == null) {
                    instance = new NetworkBindingManager();
                }
            }
        }
        return instance;
    }

    private static int transportOf(int bindingType) {
        switch (bindingType) {
            case 1:
            case 3:
                return NetworkCapabilities.TRANSPORT_WIFI;
            case 4:
                return NetworkCapabilities.TRANSPORT_BLUETOOTH;
            default:
                return NetworkCapabilities.TRANSPORT_CELLULAR;
        }
    }

    private static ConnectivityManager connectivityManager(Context context) {
        if (context == null) {
            return null;
        }
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Asks for the network of the binding type and waits until it is up. 0 when it is, else
     * RET_NO_SERVICE, RET_UNAVAILABLE or RET_EXCEPTION.
     */
    public int prepareMultipleChannel(Context context, int bindingType) {
        ConnectivityManager cm = connectivityManager(context);
        if (cm == null) {
            return RET_NO_SERVICE;
        }
        releaseMultipleChannel(context);
        final CountDownLatch latch = new CountDownLatch(1);
        ConnectivityManager.NetworkCallback callback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                LogHelper.logWarning(TAG + "onAvailable:" + network);
                channelNetwork = network;
                latch.countDown();
            }

            @Override
            public void onLost(Network network) {
                LogHelper.logWarning(TAG + "onLost:" + network);
                if (network.equals(channelNetwork)) {
                    channelNetwork = null;
                    if (network.equals(boundNetwork)) {
                        boundNetwork = null;
                        sPrepareNetworkStatus = false;
                    }
                }
            }

            @Override
            public void onUnavailable() {
                LogHelper.logWarning(TAG + "onUnavailable");
                latch.countDown();
            }
        };
        try {
            NetworkRequest request = new NetworkRequest.Builder()
                    .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    .addTransportType(transportOf(bindingType))
                    .build();
            networkCallback = callback;
            cm.requestNetwork(request, callback);
            latch.await(PREPARE_TIMEOUT_MS, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            LogHelper.logWarning(TAG + "prepareMultipleChannel exception:" + e.getMessage());
            return RET_EXCEPTION;
        }
        LogHelper.logWarning(TAG + "prepareMultipleChannel bindingType:" + bindingType + ",network:" + channelNetwork);
        return channelNetwork != null ? RET_OK : RET_UNAVAILABLE;
    }

    public void releaseMultipleChannel(Context context) {
        ConnectivityManager.NetworkCallback callback = networkCallback;
        networkCallback = null;
        channelNetwork = null;
        boundNetwork = null;
        sPrepareNetworkStatus = false;
        if (callback == null) {
            return;
        }
        try {
            ConnectivityManager cm = connectivityManager(context);
            if (cm != null) {
                cm.unregisterNetworkCallback(callback);
            }
        } catch (Exception e) {
            LogHelper.logWarning(TAG + "releaseMultipleChannel exception:" + e.getMessage());
        }
    }

    /**
     * The netId of the network of the binding type: the prepared channel when it matches, else
     * the first such network the system has up. -1 when there is none.
     */
    public int selectNetId(Context context, int bindingType) {
        Network network = findNetwork(context, bindingType);
        return network == null ? -1 : NetworkBinder.getNetId(network);
    }

    private Network findNetwork(Context context, int bindingType) {
        ConnectivityManager cm = connectivityManager(context);
        if (cm == null) {
            return null;
        }
        int transport = transportOf(bindingType);
        try {
            Network channel = channelNetwork;
            if (channel != null) {
                NetworkCapabilities caps = cm.getNetworkCapabilities(channel);
                if (caps != null && caps.hasTransport(transport)) {
                    return channel;
                }
            }
            Network active = cm.getActiveNetwork();
            for (Network network : cm.getAllNetworks()) {
                NetworkCapabilities caps = cm.getNetworkCapabilities(network);
                // For a second link of the default's own kind, another network than the default.
                if (caps != null && caps.hasTransport(transport) && !caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
                        && !((bindingType == 3 || bindingType == 5) && network.equals(active))) {
                    return network;
                }
            }
        } catch (Exception e) {
            LogHelper.logWarning(TAG + "findNetwork exception:" + e.getMessage());
        }
        return null;
    }

    /**
     * Chooses the network with this netId for binding. False when no such network is up.
     */
    public boolean prepareNetwork(Context context, int netId) {
        if (netId <= 0) {
            return false;
        }
        ConnectivityManager cm = connectivityManager(context);
        if (cm == null) {
            return false;
        }
        try {
            for (Network network : cm.getAllNetworks()) {
                if (NetworkBinder.getNetId(network) == netId) {
                    boundNetwork = network;
                    LogHelper.logWarning(TAG + "prepareNetwork netId:" + netId + ",network:" + network);
                    return true;
                }
            }
        } catch (Exception e) {
            LogHelper.logWarning(TAG + "prepareNetwork exception:" + e.getMessage());
        }
        return false;
    }

    /** The network chosen by prepareNetwork, else the prepared channel; null when none. */
    public Network getBoundNetwork() {
        Network network = boundNetwork;
        return network != null ? network : channelNetwork;
    }

    /**
     * Binds the socket to the second channel's network and keeps it out of the VPN. 0 when done,
     * else NetworkBinder's error code.
     */
    public int bindFd(int fd) {
        int ret = NetworkBinder.bindSocketAndProtect(fd, getBoundNetwork());
        LogHelper.logWarning(TAG + "bindFd fd:" + fd + ",ret:" + ret);
        return ret;
    }

    /** Returns the socket to the default network. */
    public int unbindFd(int fd) {
        int ret = NetworkBinder.bindSocket(fd);
        LogHelper.logWarning(TAG + "unbindFd fd:" + fd + ",ret:" + ret);
        return ret;
    }

    /**
     * Asks the cloud for the game's proxy config over the second channel. proxyIndex holds the
     * errno: 81016 when that network is missing or (checkAvailable) cannot reach the internet,
     * -106 when no socket could be made.
     */
    public AccConfig prepareMobileConfig(int appid, Context context, boolean checkAvailable) {
        Network network = getBoundNetwork();
        if (network == null) {
            return errorConfig(ERR_MOBILE_UNAVAILABLE);
        }
        int tcpFd = NetComm.getTcpFd(3 * 1000);
        if (tcpFd <= 0) {
            return errorConfig(ERR_NO_FD);
        }
        try {
            if (NetworkBinder.bindSocketAndProtect(tcpFd, network) != 0) {
                return errorConfig(ERR_MOBILE_UNAVAILABLE);
            }
            if (checkAvailable) {
                int errno = com.mitator.xspeed.base.acc.manager.AccelerateManager.INSTANCE.mobileIsAvailableCheck(tcpFd, network);
                if (errno != 0) {
                    return errorConfig(errno);
                }
            }
            return AccConfigManager.INSTANCE.getConfigForAppAndFdOnNetwork(appid, tcpFd, network);
        } finally {
            NetworkBinder.bindSocket(tcpFd);
            NetComm.closeFd(tcpFd);
        }
    }

    private static AccConfig errorConfig(int errno) {
        AccConfig config = new AccConfig();
        config.proxyIndex = errno;
        return config;
    }

    /**
     * The speed-test host resolved on the second channel's network (first IPv4 address); an IP
     * literal, or a host that can't be resolved there, comes back unchanged.
     */
    public String getMobileSpeedIp(String speedIp) {
        Network network = getBoundNetwork();
        if (network == null || speedIp == null || IpAddressUtils.isValidIp(speedIp)) {
            return speedIp;
        }
        try {
            for (InetAddress address : network.getAllByName(speedIp)) {
                if (address instanceof java.net.Inet4Address) {
                    return address.getHostAddress();
                }
            }
        } catch (Exception e) {
            LogHelper.logWarning(TAG + "getMobileSpeedIp exception:" + e.getMessage());
        }
        return speedIp;
    }
}
