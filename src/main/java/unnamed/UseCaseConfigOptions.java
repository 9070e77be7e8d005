package unnamed;

import android.util.Range;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.impl.CaptureConfig;
import androidx.camera.core.impl.SessionConfig;
import androidx.camera.core.impl.UseCaseConfig;
import androidx.camera.core.impl.UseCaseConfigFactory;

/**
 * 配置项
 */
public final class UseCaseConfigOptions {

    /**
     * Return {@code true} if high resolution mode is disabled, and {@code false} otherwise.
     */
    public static boolean isHighResolutionDisabled(UseCaseConfig useCaseConfig, boolean valueIfMissing) {
        // Every helper reads a single option from the given config, so a null config fails on this
        // call. The caller picks valueIfMissing because the sensible default depends on the use
        // case.
        return useCaseConfig.retrieveOption(UseCaseConfig.OPTION_HIGH_RESOLUTION_DISABLED, valueIfMissing);
    }

    /**
     * Return {@code true} if ZSL should be disabled, and {@code false} otherwise.
     */
    public static boolean isZslDisabled(UseCaseConfig useCaseConfig, boolean valueIfMissing) {
        return useCaseConfig.retrieveOption(UseCaseConfig.OPTION_ZSL_DISABLED, valueIfMissing);
    }

    /**
     * Returns the video stabilization mode, or 0 if it is not set.
     */
    public static int getVideoStabilizationMode(UseCaseConfig useCaseConfig) {
        // The stored Integer is unboxed to int, and 0 is returned when the option is absent.
        return useCaseConfig.retrieveOption(UseCaseConfig.OPTION_VIDEO_STABILIZATION_MODE, 0);
    }

    /**
     * Returns the preview stabilization mode, or 0 if it is not set.
     */
    public static int getPreviewStabilizationMode(UseCaseConfig useCaseConfig) {
        return useCaseConfig.retrieveOption(UseCaseConfig.OPTION_PREVIEW_STABILIZATION_MODE, 0);
    }

    /**
     * Returns the {@link UseCaseConfigFactory.CaptureType} of the use case.
     */
    @NonNull
    public static UseCaseConfigFactory.CaptureType getCaptureType(UseCaseConfig useCaseConfig) {
        // The single-argument retrieveOption throws IllegalArgumentException when the option is
        // absent. The getters without a default therefore require the option to be set; use the
        // OrDefault variants otherwise.
        return useCaseConfig.retrieveOption(UseCaseConfig.OPTION_CAPTURE_TYPE);
    }

    /**
     * Returns the {@link CaptureConfig.OptionUnpacker} that is used to unpack
     * {@link UseCaseConfig} options into a {@link CaptureConfig}.
     */
    @NonNull
    public static CaptureConfig.OptionUnpacker getCaptureOptionUnpacker(UseCaseConfig useCaseConfig) {
        return useCaseConfig.retrieveOption(UseCaseConfig.OPTION_CAPTURE_CONFIG_UNPACKER);
    }

    /**
     * Returns the {@link CaptureConfig.OptionUnpacker} that is used to unpack
     * {@link UseCaseConfig} options into a {@link CaptureConfig}.
     *
     * @param valueIfMissing The value that will be returned if the config does not contain the
     *                       option.
     */
    @Nullable
    public static CaptureConfig.OptionUnpacker getCaptureOptionUnpackerOrDefault(UseCaseConfig useCaseConfig, @Nullable CaptureConfig.OptionUnpacker valueIfMissing) {
        // Passing null as valueIfMissing makes null the result for an absent option, which is why
        // the return is @Nullable.
        return useCaseConfig.retrieveOption(UseCaseConfig.OPTION_CAPTURE_CONFIG_UNPACKER, valueIfMissing);
    }

    /**
     * Returns the default {@link CaptureConfig} of the use case.
     */
    @NonNull
    public static CaptureConfig getDefaultCaptureConfig(UseCaseConfig useCaseConfig) {
        return useCaseConfig.retrieveOption(UseCaseConfig.OPTION_DEFAULT_CAPTURE_CONFIG);
    }

    /**
     * Returns the default {@link CaptureConfig} of the use case.
     *
     * @param valueIfMissing The value that will be returned if the config does not contain the
     *                       option.
     */
    @Nullable
    public static CaptureConfig getDefaultCaptureConfigOrDefault(UseCaseConfig useCaseConfig, @Nullable CaptureConfig valueIfMissing) {
        return useCaseConfig.retrieveOption(UseCaseConfig.OPTION_DEFAULT_CAPTURE_CONFIG, valueIfMissing);
    }

    /**
     * Returns the {@link SessionConfig.OptionUnpacker} that is used to unpack
     * {@link UseCaseConfig} options into a {@link SessionConfig}.
     */
    @NonNull
    public static SessionConfig.OptionUnpacker getSessionOptionUnpacker(UseCaseConfig useCaseConfig) {
        return useCaseConfig.retrieveOption(UseCaseConfig.OPTION_SESSION_CONFIG_UNPACKER);
    }

    /**
     * Returns the {@link SessionConfig.OptionUnpacker} that is used to unpack
     * {@link UseCaseConfig} options into a {@link SessionConfig}.
     *
     * @param valueIfMissing The value that will be returned if the config does not contain the
     *                       option.
     */
    @Nullable
    public static SessionConfig.OptionUnpacker getSessionOptionUnpackerOrDefault(UseCaseConfig useCaseConfig, @Nullable SessionConfig.OptionUnpacker valueIfMissing) {
        return useCaseConfig.retrieveOption(UseCaseConfig.OPTION_SESSION_CONFIG_UNPACKER, valueIfMissing);
    }

    /**
     * Returns the default {@link SessionConfig} of the use case.
     */
    @NonNull
    public static SessionConfig getDefaultSessionConfig(UseCaseConfig useCaseConfig) {
        return useCaseConfig.retrieveOption(UseCaseConfig.OPTION_DEFAULT_SESSION_CONFIG);
    }

    /**
     * Returns the default {@link SessionConfig} of the use case.
     *
     * @param valueIfMissing The value that will be returned if the config does not contain the
     *                       option.
     */
    @Nullable
    public static SessionConfig getDefaultSessionConfigOrDefault(UseCaseConfig useCaseConfig, @Nullable SessionConfig valueIfMissing) {
        return useCaseConfig.retrieveOption(UseCaseConfig.OPTION_DEFAULT_SESSION_CONFIG, valueIfMissing);
    }

    /**
     * Returns the surface occupancy priority of the use case.
     */
    public static int getSurfaceOccupancyPriority(UseCaseConfig useCaseConfig) {
        // There is no default here: an absent option throws rather than returning 0, and the
        // stored Integer is unboxed to int.
        return useCaseConfig.retrieveOption(UseCaseConfig.OPTION_SURFACE_OCCUPANCY_PRIORITY);
    }

    /**
     * Returns the surface occupancy priority of the use case.
     *
     * @param valueIfMissing The value that will be returned if the config does not contain the
     *                       option.
     */
    public static int getSurfaceOccupancyPriorityOrDefault(UseCaseConfig useCaseConfig, int valueIfMissing) {
        // valueIfMissing is boxed for the lookup, and the result is unboxed back to int.
        return useCaseConfig.retrieveOption(UseCaseConfig.OPTION_SURFACE_OCCUPANCY_PRIORITY, valueIfMissing);
    }

    /**
     * Returns the target frame rate range.
     */
    @NonNull
    public static Range getTargetFrameRate(UseCaseConfig useCaseConfig) {
        // Range is used as a raw type, so callers receive untyped bounds and must cast them to the
        // element type they stored.
        return useCaseConfig.retrieveOption(UseCaseConfig.OPTION_TARGET_FRAME_RATE);
    }

    /**
     * Returns the target frame rate range.
     *
     * @param valueIfMissing The value that will be returned if the config does not contain the
     *                       option.
     */
    @Nullable
    public static Range getTargetFrameRateOrDefault(UseCaseConfig useCaseConfig, @Nullable Range valueIfMissing) {
        return useCaseConfig.retrieveOption(UseCaseConfig.OPTION_TARGET_FRAME_RATE, valueIfMissing);
    }


}
