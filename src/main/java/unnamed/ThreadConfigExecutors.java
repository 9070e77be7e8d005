/*
 * Reads the background executor option from a CameraX ThreadConfig.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.internal.ThreadConfig;

import java.util.concurrent.Executor;

public final class ThreadConfigExecutors {
    @NonNull
    public static Executor getBackgroundExecutor(ThreadConfig config) {
        // This form expects the option to be set in the config.
        return config.retrieveOption(ThreadConfig.OPTION_BACKGROUND_EXECUTOR);
    }

    @Nullable
    public static Executor getBackgroundExecutorOrDefault(ThreadConfig config, @Nullable Executor defaultExecutor) {
        // When the option is absent, returns defaultExecutor, which may itself be null.
        return config.retrieveOption(ThreadConfig.OPTION_BACKGROUND_EXECUTOR, defaultExecutor);
    }
}
