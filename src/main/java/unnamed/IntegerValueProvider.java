/*
 * Lottie integer callback that interpolates between keyframes and then adds a fixed offset to the
 * result.
 */
package unnamed;

import com.airbnb.lottie.value.LottieFrameInfo;
import com.airbnb.lottie.value.LottieValueCallback;
import com.airbnb.lottie.utils.MiscUtils;

public class IntegerValueProvider extends LottieValueCallback<Integer> {
  public Integer getStaticValue(LottieFrameInfo<Integer> frameInfo) {
    // Throws when no static value has been set, so getValue fails the same way.
    if (value == null) {
      throw new IllegalArgumentException(
          "You must provide a static value in the constructor , call setValue, or override getValue.");
    }
    return value;
  }

  @Override
  public Integer getValue(LottieFrameInfo<Integer> frameInfo) {
    int startValue = frameInfo.getStartValue();
    int endValue = frameInfo.getEndValue();
    float progress = frameInfo.getInterpolatedKeyframeProgress();
    Integer startNumber = MiscUtils.lerp(startValue, endValue, progress);
    // With start 10, end 20, progress 0.5 and static value 3, lerp gives 15 and the result is 18.
    return startNumber + getStaticValue(frameInfo);
  }
}
