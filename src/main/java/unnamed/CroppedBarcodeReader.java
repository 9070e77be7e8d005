package unnamed;

import android.graphics.Rect;

import androidx.annotation.Nullable;

import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;

import java.util.Map;

public abstract class CroppedBarcodeReader extends cc1 {

    private float cropRatio = 0.8f;
    private int cropLeft = 0;
    private int cropTop = 0;

    Map<DecodeHintType,?> hints;
    boolean tryHarder = true;
    qd0 config;

    public CroppedBarcodeReader(@Nullable qd0 config) {
        this.config = config;
        if (null == config) {
            this.hints = rd0.f;
        } else {
            this.hints = config.e();
            this.tryHarder = config.g();
            this.cropRatio = config.c();
            this.cropLeft = config.b();
            this.cropTop = config.d();
        }
    }

    @Nullable
    @Override
    public Result b(byte[] imgData, int dataWidth, int dataHeight) {
        // Region order: f() true means the whole frame. Otherwise a non-null config rectangle a()
        // is used. Otherwise the centered crop below applies.
        if (null != config) {
            if (config.f()) {
                return decodeRegion(imgData , dataWidth, dataHeight, 0, 0, dataWidth, dataHeight);
            } else {
                Rect r = config.a();
                if (r != null) {
                    return decodeRegion(imgData , dataWidth, dataHeight, r.left, r.top, r.width(), r.height());
                }
            }
        }

        // Centered square crop, shifted by the configured offsets
        final int size = (int) (Math.min(dataWidth, dataHeight) * cropRatio);
        return decodeRegion(imgData , dataWidth, dataHeight, (dataWidth - size)/2 + cropLeft, (dataHeight - size)/2 + cropTop, size, size);
    }

    @Nullable
    public abstract Result decodeRegion(byte[] imgData , int dataWidth, int dataHeight, int left, int top, int width, int height);
}
