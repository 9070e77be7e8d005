/*
 * Adapts Android's DecelerateInterpolator to the TimingFunction interface. With the default factor
 * the curve is 1 - (1 - t)^2, so an input of 0.5 gives 0.75.
 */
package unnamed;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.tencent.ams.mosaic.jsengine.animation.timefunction.TimingFunction;

public class DecelerateTimingFunction implements TimingFunction {
    private final Interpolator interpolator = new DecelerateInterpolator();

    @Override // com.tencent.ams.mosaic.jsengine.animation.timefunction.TimingFunction
    public float getInterpolation(float input) {
        return this.interpolator.getInterpolation(input);
    }
}
