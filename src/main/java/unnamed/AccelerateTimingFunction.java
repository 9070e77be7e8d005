/*
 * Adapts Android's AccelerateInterpolator to the TimingFunction interface: each progress value is
 * eased by the one interpolator created in the constructor.
 */
package unnamed;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;

import com.tencent.ams.mosaic.jsengine.animation.timefunction.TimingFunction;

public class AccelerateTimingFunction implements TimingFunction {
    private final Interpolator interpolator;

    public AccelerateTimingFunction() {
        interpolator = new AccelerateInterpolator();
    }

    @Override
    public float getInterpolation(float progress) {
        return interpolator.getInterpolation(progress);
    }
}
