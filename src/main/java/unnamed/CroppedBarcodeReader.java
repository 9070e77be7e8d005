/*
 * Chooses which rectangle of a camera frame to decode and passes it to decodeRegion, which a
 * subclass supplies. The constructor copies the hints, multi-decode flag, crop ratio and offsets
 * from the config, or uses the default hints when there is no config. For each frame, b decodes
 * one of three regions in this priority: the whole frame, a configured analysis rectangle, or a
 * centered square crop.
 */
package unnamed;

import android.graphics.Rect;

import androidx.annotation.Nullable;

import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;

import java.util.Map;

public abstract class CroppedBarcodeReader extends ImageFrameDecoder {

    /**
     * The fraction of the shorter frame side used for the default square crop; it is 0.8 unless
     * the config overrides it.
     */
    private float cropRatio = 0.8f;
    private int cropLeft = 0;
    private int cropTop = 0;

    Map<DecodeHintType,?> hints;
    boolean tryHarder = true;
    DecodeConfig config;

    public CroppedBarcodeReader(@Nullable DecodeConfig config) {
        this.config = config;
        // With a null config, the crop ratio stays 0.8, both offsets stay 0 and tryHarder stays
        // true.
        if (null == config) {
            this.hints = DecodeFormats.DEFAULT_HINTS;
        } else {
            this.hints = config.getHints();
            this.tryHarder = config.isMultiDecode();
            this.cropRatio = config.getAreaRectRatio();
            this.cropLeft = config.getAreaRectHorizontalOffset();
            this.cropTop = config.getAreaRectVerticalOffset();
        }
    }

    @Nullable
    @Override
    public Result b(byte[] imgData, int dataWidth, int dataHeight) {
        if (null != config) {
            if (config.isFullAreaScan()) {
                return decodeRegion(imgData , dataWidth, dataHeight, 0, 0, dataWidth, dataHeight);
            } else {
                // When full-area scan is off and no rectangle is configured, control falls through
                // to the centered crop below.
                Rect r = config.getAnalyzeAreaRect();
                if (r != null) {
                    return decodeRegion(imgData , dataWidth, dataHeight, r.left, r.top, r.width(), r.height());
                }
            }
        }

        // Centered square crop, shifted by the configured offsets
        final int size = (int) (Math.min(dataWidth, dataHeight) * cropRatio);
        // Example: a 1280x720 frame with ratio 0.8 gives size 576, left (1280-576)/2=352 and top
        // (720-576)/2=72, before the offsets are added without clamping.
        return decodeRegion(imgData , dataWidth, dataHeight, (dataWidth - size)/2 + cropLeft, (dataHeight - size)/2 + cropTop, size, size);
    }

    @Nullable
    public abstract Result decodeRegion(byte[] imgData , int dataWidth, int dataHeight, int left, int top, int width, int height);
}
