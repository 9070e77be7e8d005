/*
 * Provides static hook methods that take a CameraX OnImageSavedCallback as an explicit first
 * argument; each one ignores its arguments and does nothing, giving callers a no-op default.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.camera.core.ImageCapture;

public final class ImageCaptureCallbacks {

    public static void onCaptureStarted(ImageCapture.OnImageSavedCallback self) {
        // no-op default
    }

    public static void onCaptureError(ImageCapture.OnImageSavedCallback self, int errorCode) {
        // no-op default
    }

    public static void onCaptureBitmap(ImageCapture.OnImageSavedCallback self,
                                       @NonNull Bitmap bitmap) {
        // no-op default
    }

}
