/*
 * Obtains the device OAID through MdidSdkHelper and caches it in a static field and a key-value
 * store. init restores the last stored value and passes a certificate to InitCert. That
 * certificate is looked up under devicePem, with a bundled asset as the default. init then starts
 * the SDK on a background thread. The SDK callback stores any non-empty id and passes the cached
 * value to the caller. The static block loads the native library the SDK uses when the class is
 * first initialized.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;

public class OaidHelper {

    /**
     * Empty until init restores it; getOaid and getCachedOaid both read it.
     */
    private static String oaid ="";
    private static final String TAG = "OAIDHelper";
    private static final String OAID_DATA_KEY = "oaid_data";
    private static final String DEVICE_PEM_KEY = "devicePem";

    static String getCachedOaid() {
        return oaid;
    }

    static void setCachedOaid(String value) {
        oaid = value;
    }

    static {
        // A load failure is only printed, so the class still initializes.
        try {
            /* 加载 libmsaoaidsec.so 库 */
            System.loadLibrary("msaoaidsec");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    public static String getOaid() {
        return oaid;
    }

    /**
     * callback must be non-null, because it is invoked without a null check.
     */
    public static void init(Context context, boolean isDebug, AsyncCallback<String> callback) {
        // Restoring first lets getOaid return the last known id before the SDK answers.
        oaid = KeyValueStore.getString(OAID_DATA_KEY,"");

        // The asset is read on every call, because it is passed as the default for the devicePem
        // lookup.
        String assetsPem = AssetHelper.readAsset(context, "com.tencent.xriver.cert.pem");

        // An InitCert exception is printed and init still goes on to start the SDK.
        try {
            LogHelper.logTaggedDebug(TAG,"MdidSdkHelper InitCert res: "
                    + MdidSdkHelper.InitCert(context, KeyValueStore.getString(DEVICE_PEM_KEY,assetsPem)));
        } catch (Exception e) {
            e.printStackTrace();
        }

        BackgroundExecutor.getInstance().execute(new Runnable() {
            public void run() {

                int resultErrorCode = 0;
                try {
                    resultErrorCode = MdidSdkHelper.InitSdk(context, isDebug, true,false,false, supplier -> {
                        // With a null supplier, this lambda calls neither onSuccess nor onError.
                        if (supplier == null) {
                            LogHelper.logTaggedDebug(TAG,"MdidSdkHelper OAID not support" );
                            return;
                        }
                        String oaid = supplier.getOAID();
                        // An empty id leaves the earlier cached value in place, and that value is
                        // still reported through onSuccess.
                        if (!TextUtils.isEmpty(oaid)) {
                            setCachedOaid(oaid);

                            KeyValueStore.putString(OAID_DATA_KEY, oaid);
                        }
                        LogHelper.logTaggedDebug(TAG,"MdidSdkHelper OAID: " + supplier.getOAID());

                        callback.onSuccess(getCachedOaid());
                    });
                    LogHelper.logTaggedDebug(TAG,"MdidSdkHelper InitSdk restult: " + resultErrorCode);

                    // Any other InitSdk return code is passed to onError unchanged.
                    if (resultErrorCode == 1008614 ||
                            resultErrorCode == 1008610) {
                        LogHelper.logTaggedDebug(TAG,"MdidSdkHelper InitSdk succ");
                    } else {
                        callback.onError(resultErrorCode,"MdidSdkHelper InitSdk failed");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onError(1008615,"MdidSdkHelper InitSdk failed");
                }
            }
        });
    }
}
