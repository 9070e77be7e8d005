package unnamed;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

/**
 * Points along the Bezier curve that a list of control points defines (any degree), evaluated
 * with De Casteljau's algorithm at evenly spaced parameters.
 */
public final class BezierUtil {
    private BezierUtil() {
    }

    /**
     * frameCount points from the first control point (t = 0) to the last (t = 1); an empty list
     * for no control points or a frame count below 1.
     */
    public static List<PointF> calculateBezierPoints(List<PointF> controlPoints, int frameCount) {
        List<PointF> result = new ArrayList<>();
        if (controlPoints == null || controlPoints.isEmpty() || frameCount < 1) {
            return result;
        }
        int n = controlPoints.size();
        float[] xs = new float[n];
        float[] ys = new float[n];
        for (int frame = 0; frame < frameCount; frame++) {
            float t = frameCount == 1 ? 1f : (float) frame / (frameCount - 1);
            for (int i = 0; i < n; i++) {
                xs[i] = controlPoints.get(i).x;
                ys[i] = controlPoints.get(i).y;
            }
            for (int level = n - 1; level > 0; level--) {
                for (int i = 0; i < level; i++) {
                    xs[i] = xs[i] + (xs[i + 1] - xs[i]) * t;
                    ys[i] = ys[i] + (ys[i + 1] - ys[i]) * t;
                }
            }
            result.add(new PointF(xs[0], ys[0]));
        }
        return result;
    }
}
