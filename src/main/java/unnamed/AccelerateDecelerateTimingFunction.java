/*
 * Adapts Android's AccelerateDecelerateInterpolator to the TimingFunction interface, so progress
 * starts slowly, speeds up in the middle and slows again near the end.
 */
package unnamed;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.tencent.ams.mosaic.jsengine.animation.timefunction.TimingFunction;

public class AccelerateDecelerateTimingFunction implements TimingFunction {

    private final Interpolator interpolator = new AccelerateDecelerateInterpolator();

    @Override
    public float getInterpolation(float input) {
        return interpolator.getInterpolation(input);
    }

}
