package unnamed;

import android.view.View;

import androidx.camera.core.ImageProxy;

import com.google.zxing.Result;

/**
 * Runs camera frames through a barcode decoder until one holds a code, hands that to the scan
 * callback, and shows the torch control while the light is low.
 */
public class ImageAnalysisController {
    private final BarcodeDecoder decoder;
    private final BaseScannerView.ScanCallback callback;
    private final View torchView;
    private volatile boolean analyzing = true;

    public ImageAnalysisController(BarcodeDecoder decoder, BaseScannerView.ScanCallback callback, View torchView) {
        this.decoder = decoder;
        this.callback = callback;
        this.torchView = torchView;
    }

    public static void analyzeImage(ImageAnalysisController owner, ImageProxy image) {
        try {
            if (!owner.analyzing || owner.decoder == null) {
                return;
            }
            Result result = owner.decoder.decodeImage(image, 0);
            if (result != null) {
                owner.analyzing = false;
                if (owner.callback != null) {
                    owner.callback.onScanResult(result);
                }
            }
        } finally {
            image.close();
        }
    }

    public static void notifyChange(ImageAnalysisController owner, boolean dark, float lux) {
        View torch = owner.torchView;
        if (torch != null) {
            torch.post(() -> torch.setVisibility(dark ? View.VISIBLE : View.GONE));
        }
    }
}
