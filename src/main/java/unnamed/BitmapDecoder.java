package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

/**
 * BitmapDecoder 将一个 {@link BitmapSource} 解码为 {@link Bitmap}。
 */
public interface BitmapDecoder {
    /**
     * May return null per the annotation; callers must handle that case.
     */
    @Nullable Bitmap decode(BitmapSource src);
}
