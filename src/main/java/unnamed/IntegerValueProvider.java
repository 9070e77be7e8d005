package unnamed;

public class IntegerValueProvider extends BaseValue<Integer> {
  public Integer getStaticValue(FrameInfo<Integer> frameInfo) {
    // Throws unless a static value was set.
    if (value == null) {
      throw new IllegalArgumentException(
          "You must provide a static value in the constructor , call setValue, or override getValue.");
    }
    return value;
  }

  @Override
  public Integer computeValue(FrameInfo<Integer> frameInfo) {
    int startValue = frameInfo.getStartValue();
    int endValue = frameInfo.getEndValue();
    float progress = frameInfo.getProgress();
    Integer startNumber = MathUtils.lerp(startValue, endValue, progress);
    // The static value is added as an offset to the interpolated value, so a missing static value
    // throws.
    return startNumber + getStaticValue(frameInfo);
  }
}
