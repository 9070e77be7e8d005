/*
 * Wraps a CameraX image analyzer so that every frame goes straight to the wrapped analyzer. The
 * resolution, coordinate-system and transform hooks are handed to static helpers in
 * AnalyzerDefaults, which receive this wrapper as their argument.
 */
package unnamed;

import android.graphics.Matrix;
import android.util.Size;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;

public final class AnalyzerWrapper implements ImageAnalysis.Analyzer {
    public final ImageAnalysis.Analyzer analyzer;

    public AnalyzerWrapper(ImageAnalysis.Analyzer analyzer) {
        this.analyzer = analyzer;
    }

    /**
     * Adds no work of its own, so the wrapped analyzer must be non-null or this throws
     * NullPointerException.
     */
    public final void analyze(ImageProxy imageProxy) {
        this.analyzer.analyze(imageProxy);
    }

    public Size getDefaultTargetResolution() {
        return AnalyzerDefaults.getDefaultTargetResolution(this);
    }

    public int getTargetCoordinateSystem() {
        return AnalyzerDefaults.getTargetCoordinateSystem(this);
    }

    public void updateTransform(Matrix matrix) {
        AnalyzerDefaults.updateTransform(this, matrix);
    }
}
