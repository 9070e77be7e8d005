package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

/**
 * Helper for Bitmap allocation size and mipmap methods.
 */

public final class BitmapCompat {

    private BitmapCompat() {
    }

    /**
     * Returns the size of the allocated memory used to store this bitmap's pixels.
     *
     * @return the size of the allocation used to store this Bitmap's pixels
     */
    public static int getAllocationSize(@NonNull Bitmap bitmap) {
        // This can exceed what the current pixels need when a bitmap was reconfigured to a smaller
        // size.
        return bitmap.getAllocationByteCount();
    }

    /**
     * Returns whether the bitmap has mipmaps.
     */
    public static boolean hasMipMap(@NonNull Bitmap bitmap) {
        return bitmap.hasMipMap();
    }

    /**
     * Marks whether the bitmap has valid mipmaps.
     */
    public static void setHasMipMap(@NonNull Bitmap bitmap, boolean hasMipMap) {
        // This is only a hint to the renderer to try mipmaps for this bitmap.
        bitmap.setHasMipMap(hasMipMap);
    }
}
