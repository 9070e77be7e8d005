/*
 * Static factories that read a Lottie keyframe list from a JsonReader with a value parser and wrap
 * it in a typed animatable. Every list comes from hk1.a, with either ScaleUtils.getScale() or 1 as
 * the scale. Only parseMultiDimensional passes true as the final argument.
 */
package unnamed;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.model.animatable.AnimatableColorValue;
import com.airbnb.lottie.model.animatable.AnimatableIntegerValue;
import com.airbnb.lottie.value.Keyframe;
import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;
import java.util.List;

public class KeyframeParsers {
  /**
   * Private constructor, since the class has only static members.
   */
  private KeyframeParsers() {
  }

  /**
   * Uses the given scale and passes false as the final flag.
   */
  private static <T> List<Keyframe<T>> parseKeyframes(
      JsonReader reader, float scale,
      LottieComposition composition,
      Parser<T> parser) throws IOException {
    return hk1.a(reader, composition, scale, parser, false);
  }

  /**
   * Same as parseKeyframes but with a fixed scale of 1.
   */
  private static <T> List<Keyframe<T>> parseUnscaledKeyframes(
      JsonReader reader, LottieComposition composition, Parser<T> parser) throws IOException {
    return hk1.a(reader, composition, 1f, parser, false);
  }

  /**
   * Reads unscaled keyframes with ColorParser into an AnimatableColorValue.
   */
  static AnimatableColorValue parseFloatProperty(JsonReader reader, LottieComposition composition) throws IOException {
    return new AnimatableColorValue(parseUnscaledKeyframes(reader, composition, ColorParser.INSTANCE));
  }

  /**
   * Reads keyframes at the current scale with ShapeParser and wraps them in sd.
   */
  static sd parseColorProperty(JsonReader reader, LottieComposition composition) throws IOException {
    return new sd(parseKeyframes(reader, ScaleUtils.getScale(), composition, ShapeParser.INSTANCE));
  }

  /**
   * Shortcut for parseScalableWithFlag with scaling on.
   */
  public static FloatKeyframeAnimation parseScalable(JsonReader reader, LottieComposition composition) throws IOException {
    return parseScalableWithFlag(reader, composition, true);
  }

  /**
   * Float keyframes read at ScaleUtils.getScale() when isNeedScale is true, and at 1 otherwise.
   */
  public static FloatKeyframeAnimation parseScalableWithFlag(JsonReader reader, LottieComposition composition, boolean isNeedScale) throws IOException {
    return new FloatKeyframeAnimation(parseKeyframes(reader, isNeedScale ? ScaleUtils.getScale() : 1f, composition, FloatParser.INSTANCE));
  }

  /**
   * Builds a fresh IndexedValueParser for the given index on each call; the keyframes are
   * unscaled.
   */
  static IndexedValue parseIndexed(JsonReader reader, LottieComposition composition, int index) throws IOException {
    return new IndexedValue(
        parseUnscaledKeyframes(reader, composition, new IndexedValueParser(index)));
  }

  /**
   * Reads unscaled keyframes with IntegerValueParser into an AnimatableIntegerValue.
   */
  static AnimatableIntegerValue parseShapeProperty(JsonReader reader, LottieComposition composition) throws IOException {
    return new AnimatableIntegerValue(parseUnscaledKeyframes(reader, composition, IntegerValueParser.INSTANCE));
  }

  /**
   * Reads points at the current scale with PointFParser2, passing true as the final flag.
   */
  static PointKeyframeAnimator parseMultiDimensional(JsonReader reader, LottieComposition composition) throws IOException {
    return new PointKeyframeAnimator(hk1.a(reader, composition, ScaleUtils.getScale(), PointFParser2.INSTANCE, true));
  }

  /**
   * Reads unscaled keyframes with c03.a into an AnimatableVectorValue.
   */
  static AnimatableVectorValue parseGradientProperty(JsonReader reader, LottieComposition composition) throws IOException {
    return new AnimatableVectorValue(parseUnscaledKeyframes(reader, composition, c03.a));
  }

  /**
   * Reads keyframes at the current scale with PathParser and wraps them in qd.
   */
  static qd parseTransformProperty(JsonReader reader, LottieComposition composition) throws IOException {
    return new qd(parseKeyframes(reader, ScaleUtils.getScale(), composition, PathParser.INSTANCE));
  }
}
