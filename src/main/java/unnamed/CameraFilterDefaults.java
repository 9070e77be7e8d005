/*
 * Supplies the default CameraX filter identifier; getDefaultId ignores its filter argument and
 * always returns CameraFilter.DEFAULT_ID.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.camera.core.CameraFilter;
import androidx.camera.core.impl.Identifier;

public final class CameraFilterDefaults {
    @NonNull
    @RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
    public static Identifier getDefaultId(CameraFilter filter) {
        return CameraFilter.DEFAULT_ID;
    }
}
