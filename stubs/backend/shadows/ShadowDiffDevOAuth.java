// Stand-in for WeChat's QR sign-in service behind the WeChat SDK's DiffDevOAuth (its implementation com.tencent.mm.opensdk.diffdev.a.a): a QR is made here, and a WeChat user scans it and accepts.
package backend.shadows;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tencent.mm.opensdk.diffdev.OAuthErrCode;
import com.tencent.mm.opensdk.diffdev.OAuthListener;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A service stand-in: auth() hands the listeners a QR picture (PNG, made with zxing, of a sign-in
 * link for the app id and a new session) through onAuthGotQrcode; a WeChat user scans it
 * SCAN_AFTER_MS later (onQrcodeScanned) and accepts ACCEPT_AFTER_MS after that (onAuthFinish
 * with OK and a one-time code). stopAuth() ends a session that has not finished. Listeners hear
 * on the main thread, as the SDK calls them.
 */
@Implements(className = "com.tencent.mm.opensdk.diffdev.a.a")
public class ShadowDiffDevOAuth {

    static final long SCAN_AFTER_MS = 15_000;
    static final long ACCEPT_AFTER_MS = 2_000;
    private static final int QR_SIZE = 300;

    private final List<OAuthListener> listeners = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    @Implementation
    protected boolean auth(String appId, String scope, String nonceStr, String timestamp, String signature, OAuthListener listener) {
        if (appId == null || appId.isEmpty() || scope == null || scope.isEmpty()) {
            return false;
        }
        addListener(listener);
        byte[] qr;
        try {
            qr = png(new QRCodeWriter().encode("wxqrlogin:" + appId + ":" + ShadowWXApi.newCode(), BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE));
        } catch (WriterException e) {
            return false;
        }
        main.post(() -> {
            for (OAuthListener l : new ArrayList<>(listeners)) l.onAuthGotQrcode(null, qr);
        });
        main.postDelayed(() -> {
            for (OAuthListener l : new ArrayList<>(listeners)) l.onQrcodeScanned();
        }, SCAN_AFTER_MS);
        String code = ShadowWXApi.newCode();
        main.postDelayed(() -> {
            for (OAuthListener l : new ArrayList<>(listeners)) l.onAuthFinish(OAuthErrCode.WechatAuth_Err_OK, code);
        }, SCAN_AFTER_MS + ACCEPT_AFTER_MS);
        return true;
    }

    @Implementation
    protected boolean stopAuth() {
        main.removeCallbacksAndMessages(null);
        return true;
    }

    @Implementation
    protected void addListener(OAuthListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    @Implementation
    protected void removeListener(OAuthListener listener) {
        listeners.remove(listener);
    }

    @Implementation
    protected void removeAllListeners() {
        listeners.clear();
    }

    private static byte[] png(BitMatrix bits) {
        int[] pixels = new int[bits.getWidth() * bits.getHeight()];
        for (int y = 0; y < bits.getHeight(); y++) {
            for (int x = 0; x < bits.getWidth(); x++) {
                pixels[y * bits.getWidth() + x] = bits.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, bits.getWidth(), bits.getHeight(), Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
