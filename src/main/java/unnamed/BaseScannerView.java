/*
 * Abstract base for a barcode scanner view with a chained configuration API, where every setter
 * returns the view. Subclasses supply the beep, camera config, overlay, decoder, callback and
 * threshold setters. The inverted-scan and auto-focus flags are stored here and read by subclasses
 * through the protected getters. The outcome reaches the caller through ScanCallback, which
 * receives either a cancel signal or a decoded ZXing Result.
 */
package unnamed;

import android.view.View;

import androidx.annotation.Nullable;

import com.google.zxing.Result;

public abstract class BaseScannerView implements ScannerComponent, FlashController {
    public static String scanResultKey = "SCAN_RESULT";
    /**
     * Left uninitialized, so it is 0, which keeps it distinct from resultCodeSuccess (1).
     */
    public static int resultCodeDefault;
    public static int resultCodeSuccess = 1;
    private boolean invertedScan = false;
    private boolean autoFocusEnabled = true;

    protected boolean isInvertedScan() {
        return this.invertedScan;
    }

    protected boolean isAutoFocusEnabled() {
        return this.autoFocusEnabled;
    }

    public abstract BaseScannerView setBeepEnabled(boolean flag);

    public abstract BaseScannerView setCameraConfig(BarcodeDecoder barcodeDecoder);

    public abstract BaseScannerView setOverlayView(@Nullable View view);

    public abstract BaseScannerView setDecoder(CameraUseCaseFactory factory);

    public abstract BaseScannerView setResultCallback(ScanCallback scanCallback);

    public abstract BaseScannerView setThreshold(float f);

    public abstract BaseScannerView setBrightThreshold(float f);

    public BaseScannerView setAutoFocusEnabled(boolean autoFocusEnabled) {
        this.autoFocusEnabled = autoFocusEnabled;
        return this;
    }

    public BaseScannerView setInvertedScan(boolean invertedScan) {
        this.invertedScan = invertedScan;
        return this;
    }

    public interface ScanCallback {
        void onCancel();

        void onScanResult(Result result);
    }
}
