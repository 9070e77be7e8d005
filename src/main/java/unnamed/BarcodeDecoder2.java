/*
 * Decodes a barcode from a rectangular region of a frame's luminance plane, retrying with
 * fallbacks when the plain attempt finds nothing. The constructor calls createReader once and
 * keeps the reader. decodeRegion wraps the region in a PlanarYUVLuminanceSource and hands each
 * candidate source to decodeWith, which picks the QR or multi-format helper by reader type. The
 * fallbacks run in a fixed order and stop at the first result: a rotated copy of the frame, then
 * an inverted source, then the source's own counter-clockwise rotation. Any exception yields null,
 * and the reader is reset after each call.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.zallalia.android.lib.log.ZLog;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.Map;

public abstract class BarcodeDecoder2 extends CroppedBarcodeReader {

    private Reader reader;

    public BarcodeDecoder2(@Nullable Map<DecodeHintType, Object> hints) {
        this(new DecodeConfig().setHints(hints));
    }

    public BarcodeDecoder2(@Nullable DecodeConfig config) {
        super(config);

        initReader();
    }

    @Override
    @Nullable
    public Result decodeRegion(byte[] data, int dataWidth, int dataHeight, int left, int top, int width, int height) {

        Result rawResult = null;
        try {
            // If createReader returned null, every call returns null without decoding.
            if (reader != null) {
                long start = System.currentTimeMillis();

                LuminanceSource originSource = new PlanarYUVLuminanceSource(
                        data,
                        dataWidth,
                        dataHeight,
                        left,
                        top,
                        width,
                        height,
                        false
                );

                rawResult = decodeWith(originSource, tryHarder);
                // Fallbacks run only when a config exists; without one, only the plain pass is
                // made.
                if (rawResult == null && config != null) {
                    if (config.isVerticalCode()) {   // 针对竖着的条形码的解析
                        byte[] rotatedData = new byte[data.length];
                        for (int y = 0; y < dataHeight; y++) {
                            for (int x = 0; x < dataWidth; x++) {
                                // Rotates the first dataWidth*dataHeight bytes 90 degrees
                                // clockwise, so pixel (x, y) lands at row x, column dataHeight-1-y
                                // of an image dataHeight pixels wide. With width 4 and height 3,
                                // pixel (1, 0) moves from index 1 to 1*3+3-0-1 = 5.
                                rotatedData[x * dataHeight + dataHeight - y - 1] = data[x + y * dataWidth];
                            }
                        }
                        // Width and height are swapped for rotation
                        LuminanceSource source = new PlanarYUVLuminanceSource(rotatedData,
                                dataHeight,
                                dataWidth,
                                top,
                                left,
                                height,
                                width,
                                false);
                        rawResult = decodeWith(source, config.isVerticalCodeMultiDecode());
                    }

                    if (rawResult == null && config.isLuminanceInvert()) {   // 反转后再次扫描
                        rawResult = decodeWith(originSource.invert(), config.isLuminanceInvertMultiDecode());
                    }

                    // Tried only when the source reports that it supports rotation.
                    if (rawResult == null && originSource.isRotateSupported()) {   // 旋转后再次扫描
                        rawResult = decodeWith(originSource.rotateCounterClockwise(), tryHarder);
                    }
                }

                if (rawResult != null) {
                    ZLog.e("Found barcode in " + (System.currentTimeMillis() - start) + " ms");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                // Reset in finally so the reader's state is cleared even after a failed or thrown
                // decode.
                reader.reset();
            }
        }

        return rawResult;
    }

    public abstract Reader createReader();

    /**
     * Any reader that is not a QRCodeReader is cast to MultiFormatReader. A cast failure or decode
     * error is printed and returns null.
     */
    private Result decodeWith(LuminanceSource source, boolean multi) {
        Result rawResult = null;

        try {
            if (reader instanceof QRCodeReader) {
                rawResult = DecodeUtils.decodeQr((QRCodeReader) reader, source, multi);
            } else {
                rawResult = DecodeUtils.decodeMulti((MultiFormatReader) reader, source, multi);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rawResult;
    }

    private void initReader() {
        reader = createReader();
    }

}
