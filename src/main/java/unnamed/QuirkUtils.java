package unnamed;

import androidx.annotation.NonNull;
import androidx.camera.core.impl.Quirks;
import androidx.camera.core.internal.compat.quirk.SurfaceProcessingQuirk;

public final class QuirkUtils {
    public static boolean supportsSurfaceProcessing(SurfaceProcessingQuirk quirk) {
        // Ignores its argument and always returns true.
        return true;
    }

    /**
     * Returns if any of the {@link SurfaceProcessingQuirk} requires apply workaround.
     *
     * @param quirks the {@link Quirks} of the device.
     * @return true if any {@link SurfaceProcessingQuirk} needs workaround.
     */
    public static boolean hasSurfaceProcessingWorkaround(@NonNull Quirks quirks) {
        // Returns true at the first quirk needing the workaround. An empty quirk list gives false.
        for (SurfaceProcessingQuirk quirk : quirks.getAll(SurfaceProcessingQuirk.class)) {
            if (quirk.workaroundBySurfaceProcessing()) {
                return true;
            }
        }
        return false;
    }
}
