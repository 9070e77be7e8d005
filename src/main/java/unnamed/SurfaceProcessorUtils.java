/*
 * Gives CameraX surface-processing callers a ListenableFuture of Void whose value is null.
 */
package unnamed;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.camera.core.impl.utils.futures.Futures;
import androidx.camera.core.processing.SurfaceProcessorInternal;

import com.google.common.util.concurrent.ListenableFuture;

public final class SurfaceProcessorUtils {

    // Always returns an already completed future; the arguments are not used.
    @NonNull
    public static ListenableFuture<Void> processSurface(SurfaceProcessorInternal surfaceProcessor,
            @IntRange(from = 0, to = 100) int code, @IntRange(from = 0, to = 359) int sensorRotationDegrees) {
        // The IntRange bounds are lint hints only; out-of-range values are not checked at runtime.
        return Futures.immediateFuture(null);
    }
}
