package unnamed;

import java.util.List;

public class FloatKeyframeAnimation extends yj<Float, Float> {

  public FloatKeyframeAnimation(List<ek1<Float>> keyframes) {
    super(keyframes);
  }

  @Override
  public qk<Float, Float> a() {
    return new ru0(a);
  }
}
