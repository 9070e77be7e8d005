/*
 * Lottie keyframe animator that turns shape keyframes into an Android Path. For each frame it
 * blends the keyframe's start and end shapes at the given progress and passes the result through
 * any modifiers. It then writes the shape into one reused Path.
 */
package unnamed;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.model.content.ShapeData;
import com.airbnb.lottie.value.Keyframe;
import android.graphics.Path;

import androidx.annotation.Nullable;

import java.util.List;

public class PathKeyframeAnimator extends BaseKeyframeAnimation<ShapeData, Path> {

  /**
   * lerpedShape and path are reused on every call, so each getValue overwrites the Path returned
   * last time, and callers that keep it must copy it.
   */
  private final ShapeData lerpedShape = new ShapeData();
  private final Path path = new Path();

  private List<ItemTransformer>  modifiers;

  public PathKeyframeAnimator(List<Keyframe<ShapeData>> keyframes) {
    super(keyframes);
  }

  @Override
  public Path getValue(Keyframe<ShapeData> keyframe, float keyframeProgress) {
    ShapeData startShapeData = keyframe.startValue;
    ShapeData endShapeData = keyframe.endValue;

    lerpedShape.c(startShapeData, endShapeData, keyframeProgress);
    ShapeData shapeData = lerpedShape;
    if (modifiers != null) {
      // modifiers are applied from last to first
      for (int i = modifiers.size() - 1; i >= 0; i--) {
        //noinspection ConstantConditions
        shapeData = modifiers.get(i).transform(shapeData);
      }
    }

    // Converts the final shape into the shared path, which is returned as is.
    MathUtils.toPath(shapeData, path);
    return path;
  }

  /**
   * Null clears the modifiers, so getValue then converts the blended shape directly.
   */
  public void setModifiers( @Nullable List<ItemTransformer> modifiers) {
    this.modifiers = modifiers;
  }
}
