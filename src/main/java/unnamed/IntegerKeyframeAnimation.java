/*
 * Integer keyframe animation: reads the current keyframe at its eased progress and produces an
 * int. A value callback may override the result before it falls back to MathUtils.lerp between the
 * keyframe's start and end.
 */
package unnamed;

import com.airbnb.lottie.value.Keyframe;
import java.util.List;

public class IntegerKeyframeAnimation extends KeyframeAnimation<Integer> {
    public IntegerKeyframeAnimation(List<Keyframe<Integer>> keyframes) {
        super(keyframes);
    }

    public int getValue() {
        return interpolateValue(getCurrentKeyframe(), getInterpolatedCurrentKeyframeProgress());
    }

    int interpolateValue(Keyframe<Integer> keyframe, float keyframeProgress) {
        // Both ends are required because the fallback reads them as ints, so a keyframe missing
        // either fails fast with IllegalStateException.
        if (keyframe.startValue == null || keyframe.endValue == null) {
            throw new IllegalStateException("Missing values for keyframe.");
        }
        LottieValueCallback<Integer> valueCallback = this.valueCallback;
        if (valueCallback != null) {
            Integer value = valueCallback.getValueInternal(keyframe.startFrame, keyframe.endFrame, keyframe.startValue, keyframe.endValue, keyframeProgress, getLinearCurrentKeyframeProgress(), getProgress());
            // A callback that returns null defers to interpolation instead of replacing the value.
            if (value != null) {
                return value;
            }
        }
        return MathUtils.lerp(keyframe.getStartValueInt(), keyframe.getEndValueInt(), keyframeProgress);
    }

    @Override
    Integer getValueAt(Keyframe<Integer> keyframe, float keyframeProgress) {
        // Routes the parent's frame lookups through the same callback-then-lerp path.
        return interpolateValue(keyframe, keyframeProgress);
    }
}
