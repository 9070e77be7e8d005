/*
 * Converts a CameraX ImageProxy to a Bitmap by delegating to CameraX's internal
 * ImageUtil.createBitmapFromImageProxy.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.internal.utils.ImageUtil;

public final class ImageProxyBitmaps {

    @NonNull
    public static Bitmap toBitmap(ImageProxy imageProxy) {
        return ImageUtil.createBitmapFromImageProxy(imageProxy);
    }
}
