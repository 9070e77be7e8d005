/*
 * encodeBitmap asks zxing for a codeSize-square bit matrix with UTF-8 text, the highest error
 * correction and a one-module margin. It then paints set bits black and clear bits white into an
 * ARGB pixel array. encodeBitmapWithLogo builds on it by copying that code into a mutable bitmap
 * and scaling the logo into a centred square.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/** Draws a QR code for a text with zxing, black on white, optionally with a logo in its centre. */
public final class QrBitmapEncoder {

    private QrBitmapEncoder() {
    }

    /** Null when the content can't be encoded. */
    public static Bitmap encodeBitmap(String content, int codeSize) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // Level H tolerates roughly 30% of modules being lost, which leaves room for a logo over
        // the centre.
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, codeSize, codeSize, hints);
            // Row-major: pixel index is y * codeSize + x, while matrix.get takes x first.
            int[] pixels = new int[codeSize * codeSize];
            for (int y = 0; y < codeSize; y++) {
                for (int x = 0; x < codeSize; x++) {
                    pixels[y * codeSize + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, codeSize, codeSize, Bitmap.Config.ARGB_8888);
        } catch (Exception e) {
            // Any exception, such as zxing's WriterException for content that does not fit, yields
            // null.
            return null;
        }
    }

    public static Bitmap encodeBitmapWithLogo(String content, int codeSize, int logoSize, Bitmap logo) {
        Bitmap code = encodeBitmap(content, codeSize);
        if (code == null || logo == null) {
            // With no logo, the plain code is returned, and a null code stays null.
            return code;
        }
        // The bitmap built from a pixel array is immutable, and a Canvas needs a mutable one,
        // hence the copy.
        Bitmap result = code.copy(Bitmap.Config.ARGB_8888, true);
        // Example: codeSize 400 and logoSize 80 give left 160, so the logo fills 160 to 240 on
        // both axes.
        int left = (codeSize - logoSize) / 2;
        new Canvas(result).drawBitmap(logo, null, new Rect(left, left, left + logoSize, left + logoSize), null);
        return result;
    }
}
