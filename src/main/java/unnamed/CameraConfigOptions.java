/*
 * Reads typed CameraX options from a CameraConfig. Every lookup except the plain session-processor
 * getter supplies a fallback: 0 for the combination rule, the empty factory, and false for the two
 * feature flags.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.impl.CameraConfig;
import androidx.camera.core.impl.SessionProcessor;
import androidx.camera.core.impl.UseCaseConfigFactory;

public final class CameraConfigOptions {
    @NonNull
    public static SessionProcessor getSessionProcessor(CameraConfig cameraConfig) {
        // No fallback here, unlike every other getter in this class, so the caller should only use
        // it when the option is known to be set.
        return cameraConfig.retrieveOption(CameraConfig.OPTION_SESSION_PROCESSOR);
    }

    @Nullable
    public static SessionProcessor getSessionProcessorOrDefault(CameraConfig cameraConfig, @Nullable SessionProcessor sessionProcessor) {
        // Returns the supplied fallback, which may be null, when the config holds no session
        // processor.
        return cameraConfig.retrieveOption(CameraConfig.OPTION_SESSION_PROCESSOR, sessionProcessor);
    }

    public static int getUseCaseCombinationRequiredRule(CameraConfig cameraConfig) {
        return cameraConfig.retrieveOption(CameraConfig.OPTION_USE_CASE_COMBINATION_REQUIRED_RULE, 0).intValue();
    }

    @NonNull
    public static UseCaseConfigFactory getUseCaseConfigFactory(CameraConfig cameraConfig) {
        return cameraConfig.retrieveOption(CameraConfig.OPTION_USECASE_CONFIG_FACTORY, UseCaseConfigFactory.EMPTY_INSTANCE);
    }

    public static boolean isCaptureProcessProgressSupported(CameraConfig cameraConfig) {
        return cameraConfig.retrieveOption(CameraConfig.OPTION_CAPTURE_PROCESS_PROGRESS_SUPPORTED, Boolean.FALSE).booleanValue();
    }

    public static boolean isPostviewSupported(CameraConfig cameraConfig) {
        return cameraConfig.retrieveOption(CameraConfig.OPTION_POSTVIEW_SUPPORTED, Boolean.FALSE).booleanValue();
    }
}
