package unnamed;

import android.hardware.camera2.CaptureResult;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.impl.CameraCaptureResult;
import androidx.camera.core.impl.utils.ExifData;

/**
 * CameraCaptureResult 相关的转换工具
 */
public final class CameraResultConverter {

    /**
     * 获取 CameraCaptureResult 对应的 CaptureResult，当前始终返回 null
     *
     * @param result CameraCaptureResult
     * @return null
     */
    @Nullable
    public static CaptureResult toCaptureResult(CameraCaptureResult result) {
        return null;
    }

    /**
     * 从 CameraCaptureResult 中拷贝 flash 信息到 Exif Builder 中。
     *
     * @param captureResultImageInfo CameraCaptureResult 中携带 flash 信息
     * @param builder                Exif Builder
     */
    public static void copyFlashState(CameraCaptureResult captureResultImageInfo,
                                      @NonNull ExifData.Builder builder) {
            // captureResultImageInfo is not null-checked. A null argument throws before
            // setFlashState runs, so the builder is left unchanged.
            builder.setFlashState(captureResultImageInfo.getFlashState());
    }

}
