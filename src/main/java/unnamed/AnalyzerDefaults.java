/*
 * Holds static fallbacks for the optional ImageAnalysis.Analyzer hooks, which
 * ImageAnalyzerDelegate forwards to instead of implementing them itself.
 */
package unnamed;

import android.graphics.Matrix;
import android.util.Size;

import androidx.annotation.Nullable;
import androidx.camera.core.ImageAnalysis;

public final class AnalyzerDefaults {

    // Default implementation of Analyzer#getDefaultTargetResolution()
    @Nullable
    public static Size getDefaultTargetResolution(final ImageAnalysis.Analyzer analyzer) {
        // Null means the analyzer asks for no preferred resolution.
        return null;
    }

    // Default implementation of Analyzer#getTargetCoordinateSystem()
    public static int getTargetCoordinateSystem(final ImageAnalysis.Analyzer analyzer) {
        // Zero is the value of ImageAnalysis.COORDINATE_SYSTEM_ORIGINAL.
        return 0;
    }

    // Default implementation of Analyzer#updateTransform()
    public static void updateTransform(final ImageAnalysis.Analyzer analyzer,
                                @Nullable Matrix matrix) {
    }
}
