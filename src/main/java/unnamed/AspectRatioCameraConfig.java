/*
 * Chooses 4:3 or 16:9 once, at construction, from the display's pixel size, and applies it only to
 * image analysis. There, the resolution selector prefers that ratio and lets CameraX fall back
 * automatically when the camera cannot supply it. The camera selector and preview are passed to
 * the parent factory unchanged.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;
import androidx.camera.core.AspectRatio;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.Preview;
import androidx.camera.core.resolutionselector.AspectRatioStrategy;
import androidx.camera.core.resolutionselector.ResolutionSelector;

import com.zallalia.android.lib.log.ZLog;

public final class AspectRatioCameraConfig extends CameraUseCaseFactory {

    /**
     * Holds a CameraX AspectRatio constant. It is final, so a later rotation or display change
     * does not update it.
     */
    private final int aspectRatio;

    public AspectRatioCameraConfig(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        aspectRatio = computeAspectRatio(
                metrics.widthPixels,
                metrics.heightPixels
        );
        ZLog.e( "aspectRatio:" + aspectRatio);
    }

    /**
     * Works in either orientation: the long side is divided by the short one and the nearer ratio
     * wins, with ties going to 16:9. For example, 1080x2400 gives 2.22, which is 0.89 from 4:3 and
     * 0.44 from 16:9, so the result is 16:9. A zero side gives infinity, or NaN for 0/0, and both
     * also end at 16:9.
     */
    private int computeAspectRatio(float width, float height) {
        float ar = Math.max(width, height) / Math.min(width, height);
        float ratio43 = 4.0f / 3.0f;
        float ratio169 = 16.0f / 9.0f;
        if (Math.abs(ar - ratio43) < Math.abs(ar - ratio169)) {
            return AspectRatio.RATIO_4_3;
        }
        return AspectRatio.RATIO_16_9;
    }

    @NonNull
    @Override
    public CameraSelector buildCameraSelector(@NonNull CameraSelector.Builder builder) {
        return super.buildCameraSelector(builder);
    }

    @NonNull
    @Override
    public ImageAnalysis buildImageAnalysis(@NonNull ImageAnalysis.Builder builder) {
        // The selector is set on the builder before the builder goes to the parent, so it is part
        // of what the parent builds.
        builder.setResolutionSelector(
                new ResolutionSelector.Builder()
                        .setAspectRatioStrategy(new AspectRatioStrategy(
                                aspectRatio,
                                AspectRatioStrategy.FALLBACK_RULE_AUTO))
                        .build());
        return super.buildImageAnalysis(builder);
    }

    @NonNull
    @Override
    public Preview buildPreview(@NonNull Preview.Builder builder) {
        return super.buildPreview(builder);
    }
}
