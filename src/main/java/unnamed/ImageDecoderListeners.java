/*
 * Casts an untyped object to ImageDecoder.OnHeaderDecodedListener; any other type throws
 * ClassCastException.
 */
package unnamed;

import android.graphics.ImageDecoder;

public final class ImageDecoderListeners {
    public static ImageDecoder.OnHeaderDecodedListener asHeaderListener(Object listener) {
        return (ImageDecoder.OnHeaderDecodedListener) listener;
    }
}
