/*
 * Wraps the camera2 constructor that takes a surface size and class instead of an existing
 * Surface.
 */
package unnamed;

import android.hardware.camera2.params.OutputConfiguration;
import android.util.Size;

public final class OutputConfigurations {
    public static OutputConfiguration createOutputConfiguration(Size surfaceSize,
            Class<?> klass) {
        return new OutputConfiguration(surfaceSize, klass);
    }
}
