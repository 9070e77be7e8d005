// Stand-in for the Qimei device-id SDK (com.tencent.qimei.sdk.QimeiSDK): makes the id on the device from what the app hands it, asks no server.
package com.tencent.qimei.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.tencent.qimei.strategy.terminal.ITerminalStrategy;
import com.tencent.qimei.task.ReceiverRegistry;
import com.tencent.qimei.util.NetworkUtil;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class QimeiSDK implements IQimeiSDK {
    private static final String TAG = "QimeiSDK";
    /**
     * A fixed version string, where the real SDK reports its own release.
     */
    private static final String SDK_VERSION = "local-1.0";
    private static final Map<String, QimeiSDK> INSTANCES = new HashMap<>();

    private final String appKey;
    private final Strategy strategy = new Strategy();
    private String channelID = "";
    private String appVersion = "";
    private boolean logAble;
    private volatile Qimei qimei;

    private QimeiSDK(String appKey) {
        this.appKey = appKey == null ? "" : appKey;
    }

    public static synchronized IQimeiSDK getInstance(String appKey) {
        QimeiSDK sdk = INSTANCES.get(appKey);
        if (sdk == null) {
            sdk = new QimeiSDK(appKey);
            INSTANCES.put(appKey, sdk);
        }
        return sdk;
    }

    @Override
    public ITerminalStrategy getStrategy() {
        return strategy;
    }

    @Override
    public IQimeiSDK setChannelID(String channelID) {
        this.channelID = channelID == null ? "" : channelID;
        return this;
    }

    @Override
    public IQimeiSDK setLogAble(boolean logAble) {
        this.logAble = logAble;
        return this;
    }

    @Override
    public IQimeiSDK setAppVersion(String appVersion) {
        this.appVersion = appVersion == null ? "" : appVersion;
        return this;
    }

    /** Reads the id kept from an earlier run, or makes one from the app key and the device values set on the strategy. */
    @Override
    public boolean init(Context context) {
        if (context == null) {
            return false;
        }
        NetworkUtil.init(context);
        SharedPreferences sp = context.getSharedPreferences("qimei_" + appKey, Context.MODE_PRIVATE);
        String q36 = sp.getString("q36", null);
        String q16 = sp.getString("q16", null);
        if (q36 == null || q16 == null) {
            // Every enable flag on the strategy is ignored: the android id and build model go into
            // the seed even when disabled. The random UUID makes a new id whenever the stored pair
            // is missing.
            String seed = appKey + "|" + strategy.androidId + "|" + strategy.buildModel + "|" + UUID.randomUUID();
            String hex = sha256Hex(seed);
            q36 = hex.substring(0, 36);
            q16 = hex.substring(36, 52);
            sp.edit().putString("q36", q36).putString("q16", q16).apply();
        }
        qimei = new Qimei(q16, q36);
        if (logAble) {
            Log.d(TAG, "init appKey=" + appKey + " channel=" + channelID + " version=" + appVersion + " " + qimei);
        }
        return true;
    }

    @Override
    public String getSdkVersion() {
        return SDK_VERSION;
    }

    @Override
    public Qimei getQimei() {
        return qimei;
    }

    /** Hands the id to the listener from the SDK's task thread once init has made it. */
    @Override
    public void getQimei(IAsyncQimeiListener listener) {
        if (listener == null) {
            return;
        }
        // If init has not yet made the id, the task finds it null and the listener is never
        // called, and a later init does not call it either.
        ReceiverRegistry.getInstance().register(() -> {
            Qimei current = qimei;
            if (current != null) {
                listener.onQimeiDispatch(current);
            }
        });
    }

    private static String sha256Hex(String text) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static final class Strategy implements ITerminalStrategy {
        boolean oaid = true;
        boolean imei = true;
        boolean imsi = true;
        boolean androidIdEnabled = true;
        boolean mac = true;
        boolean cid = true;
        boolean processInfo = true;
        boolean buildModelEnabled = true;
        String buildModel = "";
        String androidId = "";

        @Override
        public ITerminalStrategy enableOAID(boolean enable) {
            oaid = enable;
            return this;
        }

        @Override
        public ITerminalStrategy enableIMEI(boolean enable) {
            imei = enable;
            return this;
        }

        @Override
        public ITerminalStrategy enableIMSI(boolean enable) {
            imsi = enable;
            return this;
        }

        @Override
        public ITerminalStrategy enableAndroidId(boolean enable) {
            androidIdEnabled = enable;
            return this;
        }

        @Override
        public ITerminalStrategy enableMAC(boolean enable) {
            mac = enable;
            return this;
        }

        @Override
        public ITerminalStrategy enableCid(boolean enable) {
            cid = enable;
            return this;
        }

        @Override
        public ITerminalStrategy enableProcessInfo(boolean enable) {
            processInfo = enable;
            return this;
        }

        @Override
        public ITerminalStrategy enableBuildModel(boolean enable) {
            buildModelEnabled = enable;
            return this;
        }

        @Override
        public ITerminalStrategy setBuildModel(String model) {
            buildModel = model == null ? "" : model;
            return this;
        }

        @Override
        public ITerminalStrategy setAndroidId(String id) {
            androidId = id == null ? "" : id;
            return this;
        }
    }
}
