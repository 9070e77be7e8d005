/*
 * Wraps Camera.isUseCasesCombinationSupported with its boolean flag fixed to true or to false. A
 * third variant skips the query and reports support for any input.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.camera.core.Camera;
import androidx.camera.core.UseCase;

public final class CameraUseCaseUtil {

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public static boolean isConcurrentSupported(Camera camera, @NonNull UseCase... useCaseArr) {
        return camera.isUseCasesCombinationSupported(true, useCaseArr);
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public static boolean isNonConcurrentSupported(Camera camera, @NonNull UseCase... useCaseArr) {
        return camera.isUseCasesCombinationSupported(false, useCaseArr);
    }

    /**
     * Returns true without consulting the camera, whatever arguments are passed.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public static boolean isCombinationSupportedStub(Camera camera, boolean z, @NonNull UseCase... useCaseArr) {
        return true;
    }
}
