package unnamed;

import android.content.Context;

import androidx.camera.core.CameraInfo;
import androidx.camera.core.impl.CameraConfig;
import androidx.camera.core.impl.CameraConfigProvider;

/**
 * @see CameraConfig
 * @see CameraConfigProvider
 */
public final class CameraConfigFactory {
    static {
        CameraConfigProvider provider = CameraConfigProvider.EMPTY;
    }

    /**
     * No {@link CameraConfig} is provided.
     *
     * @param cameraInfo {@link CameraInfo} of the camera
     * @param context application {@link Context}
     * @return always {@code null}
     */
    public static CameraConfig getCameraConfig(
            CameraInfo cameraInfo,
            Context context) {
        // Returns null for every camera and context, so callers must supply their own fallback
        // configuration.
        return null;
    }
}
