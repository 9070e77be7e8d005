/*
 * Reads EXIF metadata from a stream through android.media.ExifInterface; I/O errors reach the
 * caller.
 */
package unnamed;

import android.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;

public final class ExifHelper {

    public static ExifInterface readExif(final InputStream inputStream) throws IOException {
        return new ExifInterface(inputStream);
    }
}
