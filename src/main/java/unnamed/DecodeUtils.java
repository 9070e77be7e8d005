/*
 * Decodes barcodes from images with zxing. The file and uri paths first read the image size and
 * pick a power-of-two sample size. They then decode a scaled bitmap and hand it to
 * decodeFromBitmap, which copies its pixels into an RGB luminance source for decodeMulti. Both
 * decode helpers try the hybrid binarizer first and, when multi is set, retry with the global
 * histogram one.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.InputStream;

/** Barcode decoding with zxing: from a luminance source, a bitmap, a file or a content uri. */
public final class DecodeUtils {

    private DecodeUtils() {
    }

    /** Decodes with the hybrid binarizer and, when multi is set and nothing is found, the histogram one. */
    public static Result decodeQr(QRCodeReader reader, LuminanceSource source, boolean multi) throws Exception {
        try {
            return reader.decode(new BinaryBitmap(new HybridBinarizer(source)), DecodeFormats.DEFAULT_HINTS);
        } catch (NotFoundException e) {
            if (!multi) {
                return null;
            }
            // Only NotFoundException reaches this retry. Other zxing errors from the first pass,
            // and any error from the retry, go to the caller.
            return reader.decode(new BinaryBitmap(new GlobalHistogramBinarizer(source)), DecodeFormats.DEFAULT_HINTS);
        }
    }

    public static Result decodeMulti(MultiFormatReader reader, LuminanceSource source, boolean multi) throws Exception {
        try {
            // decodeWithState uses the hints already set on the reader, so callers set them first,
            // as decodeFromBitmap does.
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (NotFoundException e) {
            if (!multi) {
                return null;
            }
            return reader.decodeWithState(new BinaryBitmap(new GlobalHistogramBinarizer(source)));
        }
    }

    /** Null when the bitmap is null or holds no code. */
    public static Result decodeFromBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One ARGB int per pixel: a 2000 by 1500 bitmap needs 3,000,000 ints, about 12 MB. The
        // file and uri paths scale down before reaching this.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(DecodeFormats.DEFAULT_HINTS);
        try {
            return decodeMulti(reader, new RGBLuminanceSource(width, height, pixels), true);
        } catch (Exception e) {
            return null;
        } finally {
            // reset runs whether a result, null or an exception came back.
            reader.reset();
        }
    }

    /** Decodes the picture at filePath, scaled down to at most maxWidth by maxHeight. */
    public static Result decodeFromString(String filePath, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = sampleSize(options, maxWidth, maxHeight);
        options.inJustDecodeBounds = false;
        return decodeFromBitmap(BitmapFactory.decodeFile(filePath, options));
    }

    public static Result decodeFromUri(Context context, Uri uri, int maxWidth, int maxHeight) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inSampleSize = sampleSize(options, maxWidth, maxHeight);
            options.inJustDecodeBounds = false;
            // The stream is opened a second time because the bounds pass has already read the
            // first one.
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                return decodeFromBitmap(BitmapFactory.decodeStream(in, null, options));
            }
        } catch (Exception e) {
            return null;
        }
    }

    private static int sampleSize(BitmapFactory.Options options, int maxWidth, int maxHeight) {
        int sample = 1;
        // Doubles only while one more halving keeps both sides at or above the limits. For
        // example, 4000x3000 with limits 1000x1000 stops at 2, since 4000/4=1000 passes but
        // 3000/4=750 fails, so it decodes at 2000x1500.
        while (options.outWidth / (sample * 2) >= maxWidth && options.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        return sample;
    }
}
