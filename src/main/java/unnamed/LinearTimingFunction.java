/*
 * Adapts Android's LinearInterpolator to the TimingFunction interface, so progress passes through
 * unchanged: an input of 0.3 yields 0.3.
 */
package unnamed;

import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.tencent.ams.mosaic.jsengine.animation.timefunction.TimingFunction;

public class LinearTimingFunction implements TimingFunction {

    private final Interpolator interpolator = new LinearInterpolator();

    @Override
    public float getInterpolation(float input) {
        return interpolator.getInterpolation(input);
    }

}
