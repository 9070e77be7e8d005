/*
 * A Lottie value callback for Float properties that adds a fixed offset to the animation's own
 * interpolated value on each frame, instead of replacing that value.
 */
package unnamed;

import com.airbnb.lottie.value.LottieFrameInfo;
import com.airbnb.lottie.value.LottieValueCallback;
import com.airbnb.lottie.utils.MiscUtils;

import androidx.annotation.NonNull;

public class StaticFloatValue extends LottieValueCallback<Float> {
    public StaticFloatValue() {
        super();
    }

    public StaticFloatValue(@NonNull Float value) {
        super(value);
    }

    /**
     * Returns the value given to the constructor or to setValue. It throws when none was set, so
     * an instance made with the no-argument constructor needs setValue before its first frame.
     */
    public Float getStaticValue(LottieFrameInfo<Float> frameInfo) {
        if (value == null) {
            throw new IllegalArgumentException("You must provide a static value in the constructor , " +
                    "call setValue, or override getValue.");
        }
        return value;
    }

    @Override
    public Float getValue(LottieFrameInfo<Float> frameInfo) {
        // Example: a start value of 10, an end value of 20 and a progress of 0.5 interpolate to
        // 15. With a static value of 5, the property becomes 20.
        return MiscUtils.lerp(frameInfo.getStartValue(),
                frameInfo.getEndValue(), frameInfo.getInterpolatedKeyframeProgress()) + getStaticValue(frameInfo);
    }
}
