package unnamed;

import android.graphics.Matrix;

import androidx.annotation.NonNull;
import androidx.camera.core.ImageInfo;

/**
 * Transform-related functions for {@link ImageInfo}.
 */
public final class ImageTransforms {
    /**
     * Creates a {@link Matrix} for the given {@link ImageInfo}.
     *
     * @param imageInfo source of transformation, not used.
     * @return an identity transform matrix.
     */
    @NonNull
    public static Matrix createTransformMatrix(ImageInfo imageInfo) {
        // Ignores imageInfo and returns a fresh identity matrix on every call, so callers may
        // modify it.
        return new Matrix();
    }
}
