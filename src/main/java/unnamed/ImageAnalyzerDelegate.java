/*
 * Adapts CameraX's ImageAnalysis.Analyzer onto ImageAnalysisController. Each frame goes to the
 * controller's static analyzeImage together with the owner passed at construction. The remaining
 * analyzer hooks defer to AnalyzerDefaults.
 */
package unnamed;

import android.graphics.Matrix;
import android.util.Size;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;

public final class ImageAnalyzerDelegate implements ImageAnalysis.Analyzer {

    public final ImageAnalysisController owner;

    public ImageAnalyzerDelegate(ImageAnalysisController owner) {
        this.owner = owner;
    }

    @Override
    public final void analyze(ImageProxy image) {
        // Nothing here closes the ImageProxy. Under CameraX's default backpressure, no new frame
        // arrives until it is closed, so that is left to analyzeImage.
        ImageAnalysisController.analyzeImage(owner, image);
    }

    @Override
    public Size getDefaultTargetResolution() {
        return AnalyzerDefaults.getDefaultTargetResolution(this);
    }

    @Override
    public int getTargetCoordinateSystem() {
        return AnalyzerDefaults.getTargetCoordinateSystem(this);
    }

    @Override
    public void updateTransform(Matrix matrix) {
        AnalyzerDefaults.updateTransform(this, matrix);
    }
}
