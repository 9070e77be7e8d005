/*
 * Produces float values for a keyframe animation: the base class supplies the current keyframe and
 * its interpolated progress, and interpolateValue turns them into a float, letting a value
 * callback override plain linear interpolation.
 */
package unnamed;

import java.util.List;

public class FloatKeyframeAnimation extends KeyframeAnimation<Float> {

    public FloatKeyframeAnimation(List<Keyframe<Float>> keyframes) {
        super(keyframes);
    }

    public float currentValue() {
        return interpolateValue(getCurrentKeyframe(), getInterpolatedKeyframeProgress());
    }

    /**
     * Throws if either end value is null; otherwise a non-null callback result wins, else lerp
     * runs, e.g. start 10, end 20, progress 0.25 gives 12.5.
     */
    float interpolateValue(Keyframe<Float> keyframe, float keyframeProgress) {
        if (keyframe.startValue == null || keyframe.endValue == null) {
            throw new IllegalStateException("Missing values for keyframe.");
        }

        // A value callback, if set, may supply the value instead of the linear interpolation.
        if (valueCallback != null) {
            Float value = valueCallback.resolveValue(keyframe.startFrame, keyframe.endFrame, keyframe.startValue,
                    keyframe.endValue, keyframeProgress, getLinearKeyframeProgress(), getProgress());
            if (value != null) {
                return value;
            }
        }

        return MathUtils.lerp(keyframe.getStartValueFloat(), keyframe.getEndValueFloat(), keyframeProgress);
    }

    @Override
    Float getValue(Keyframe<Float> keyframe, float keyframeProgress) {
        // Routes the base-class hook through interpolateValue, so it applies the same callback and
        // lerp rules as currentValue.
        return interpolateValue(keyframe, keyframeProgress);
    }
}
