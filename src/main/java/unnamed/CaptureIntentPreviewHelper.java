/*
 * Helpers for CameraX's CaptureIntentPreviewQuirk: one reports whether any loaded quirk asks for
 * the capture-intent-preview workaround.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.camera.camera2.internal.compat.quirk.CaptureIntentPreviewQuirk;
import androidx.camera.core.impl.Quirks;

import java.util.Iterator;

public final class CaptureIntentPreviewHelper {
    /**
     * Returns true for any argument, including null.
     */
    public static boolean supportsCaptureIntentPreview(CaptureIntentPreviewQuirk quirk) {
        return true;
    }

    /**
     * Stops at the first quirk whose workaround flag is true; returns false when no such quirk is
     * loaded.
     */
    public static boolean hasCaptureIntentPreviewQuirk(@NonNull Quirks quirks) {
        Iterator it = quirks.getAll(CaptureIntentPreviewQuirk.class).iterator();
        while (it.hasNext()) {
            if (((CaptureIntentPreviewQuirk) it.next()).workaroundByCaptureIntentPreview()) {
                return true;
            }
        }
        return false;
    }
}
