/*
 * Adapts a Lottie float keyframe list to ItemSource. getEntry builds a new keyframe animation on
 * every call, getItems returns the keyframes, and isReady reports whether the value is static.
 */
package unnamed;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.model.animatable.AnimatableFloatValue;
import com.airbnb.lottie.value.Keyframe;

import java.util.List;

public class FloatKeyframeAnimation extends AnimatableFloatValue implements ItemSource<Float, Float> {

  public FloatKeyframeAnimation(List<Keyframe<Float>> keyframes) {
    super(keyframes);
  }

  @Override
  public BaseKeyframeAnimation<Float, Float> getEntry() {
    return createAnimation();
  }

  @Override
  public List<Keyframe<Float>> getItems() {
    return getKeyframes();
  }

  @Override
  public boolean isReady() {
    return isStatic();
  }
}
