package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.zallalia.android.framework.router.RouterAction;
import com.google.zxing.Result;

import java.util.HashMap;

/**
 * Static entry points; each method forwards to an encoder, decoder or router call with fixed
 * defaults filled in.
 */
public class QrCodeScanner {
    /**
     * 生成二维码。不加 Logo
     *
     * @param content  内容
     * @param codeSize 尺寸
     * @return Bitmap
     */
    public static final Bitmap createQrBitmap(String content, int codeSize) {
        return QrBitmapEncoder.encodeBitmap(content, codeSize);
    }

    /**
     * 生成二维码。加 Logo
     *
     * @param content  内容
     * @param codeSize 二维码尺寸
     * @param logoSize Logo尺寸
     * @param logo     Logo
     * @return Bitmap
     */
    public static final Bitmap createQrBitmapWithLogo(String content, int codeSize, int logoSize, Bitmap logo) {
        return QrBitmapEncoder.encodeBitmapWithLogo(content, codeSize, logoSize, logo);
    }

    /**
     * 识别二维码，从 Uri
     *
     * @param context       ctx
     * @param uri           图片的 Uri
     * @param expectedWidth 宽高都使用该尺寸
     * @return 识别后的信息
     */
    public static final Result decodeQrFromUri(Context context, Uri uri, int expectedWidth) {
        // The one expectedWidth is passed as both width and height, so the decode bound is always
        // square.
        return DecodeUtils.decodeFromUri(context, uri, expectedWidth, expectedWidth);
    }

    /**
     * 识别二维码，从 Bitmap
     *
     * @param bitmap 要识别的 Bitmap
     * @return 识别结果
     */
    public static final Result decodeQrFromBitmap(Bitmap bitmap) {
        return DecodeUtils.decodeFromBitmap(bitmap);
    }

    /**
     * 识别二维码，从文件路径。宽高都使用 500
     *
     * @param filePath 文件路径
     * @return 识别结果
     */
    public static final Result decodeQrFromString(String filePath) {
        // Fixed 500 by 500 bound; use decodeQrFromStringSized for any other size.
        return DecodeUtils.decodeFromString(filePath, 500, 500);
    }

    /**
     * 识别二维码，从文件路径。
     *
     * @param filePath  文件路径
     * @param maxLength 宽高都使用该尺寸
     * @return 识别结果
     */
    public static final Result decodeQrFromStringSized(String filePath, int maxLength) {
        return DecodeUtils.decodeFromString(filePath, maxLength, maxLength);
    }

    /**
     * 启动扫码
     *
     * @param activity 当前的 Activity
     */
    public static final void startScanActivity(Activity activity) {
        // Defaults: sound, vibration and QR-only on, zoom gesture off. startParse turns zoom on as
        // well, so the two entry points differ.
        startScanActivityWithOptions(activity, true, true, true, false);
    }

    /**
     * 启动扫码
     *
     * @param activity      当前的 Activity
     * @param openSound     扫描时是否启用提示音
     * @param openVibrate   扫描时是否启用震动
     * @param qrcodeOnly    是否只识别二维码
     * @param enableZoomGes 是否自动缩放
     */
    public static final void startScanActivityWithOptions(
            Activity activity,
            boolean openSound, boolean openVibrate, boolean qrcodeOnly, boolean enableZoomGes) {
        // These four keys must match the same keys in the Fragment and parse launchers; each value
        // is the string "true" or "false" from String.valueOf.
        HashMap<String, String> qrScanParams = new HashMap<>();

        qrScanParams.put("opensound", String.valueOf(openSound));
        qrScanParams.put("openvibrate", String.valueOf(openVibrate));
        qrScanParams.put("qrcodeOnly", String.valueOf(qrcodeOnly));
        qrScanParams.put("autoZoom", String.valueOf(enableZoomGes));

        RouterAction.a_4.k(activity, RouterAction.a_4.d("qrscan", qrScanParams), 6);
    }

    /**
     * 启动扫码 Fragment
     *
     * @param fragment 当前的 Fragment
     */
    public static final void startScanFragment(Fragment fragment) {
        // Same defaults as startScanActivity: zoom gesture off, everything else on.
        startScanFragmentWithOptions(fragment, true, true, true, false);
    }

    /**
     * 启动扫码 Fragment
     *
     * @param fragment      当前的 Fragment
     * @param openSound     扫描时是否启用提示音
     * @param openVibrate   扫描时是否启用震动
     * @param qrcodeOnly    是否只识别二维码
     * @param enableZoomGes 是否自动缩放
     */
    public static final void startScanFragmentWithOptions(
            Fragment fragment,
            boolean openSound, boolean openVibrate, boolean qrcodeOnly, boolean enableZoomGes) {
        HashMap<String, String> qrScanParams = new HashMap<>();

        qrScanParams.put("opensound", String.valueOf(openSound));
        qrScanParams.put("openvibrate", String.valueOf(openVibrate));
        qrScanParams.put("qrcodeOnly", String.valueOf(qrcodeOnly));
        qrScanParams.put("autoZoom", String.valueOf(enableZoomGes));

        RouterAction.a_4.l(fragment, RouterAction.a_4.d("qrscan", qrScanParams), 6);
    }

    /**
     * 启动二维码解析页面
     */
    public static final void startParse() {
        // Unlike the scan launchers, the zoom gesture is on by default here.
        startParseWithOptions(true, true, true, true);
    }

    /**
     * 启动二维码解析页面
     *
     * @param openSound     是否启用提示音
     * @param openVibrate   是否启用震动
     * @param qrcodeOnly    是否只识别二维码
     * @param enableZoomGes 是否自动缩放
     */
    public static final void startParseWithOptions(boolean openSound, boolean openVibrate, boolean qrcodeOnly,
                                                   boolean enableZoomGes) {
        HashMap<String, String> params = new HashMap<>();
        params.put("opensound", String.valueOf(openSound));
        params.put("openvibrate", String.valueOf(openVibrate));
        params.put("qrcodeOnly", String.valueOf(qrcodeOnly));
        params.put("autoZoom", String.valueOf(enableZoomGes));

        // No Activity is passed in, so FLAG_ACTIVITY_NEW_TASK is supplied; Android requires it
        // when an activity starts from a non-Activity context.
        RouterAction.a_4.s("qrparse", params, Intent.FLAG_ACTIVITY_NEW_TASK);
    }

}
