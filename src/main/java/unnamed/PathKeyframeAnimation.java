/*
 * Lottie keyframe animation turning ShapeData keyframes into Path values; createAnimation hands
 * the same keyframe list to a new PathKeyframeAnimator.
 */
package unnamed;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.model.content.ShapeData;
import com.airbnb.lottie.value.Keyframe;
import android.graphics.Path;

import java.util.List;

public class PathKeyframeAnimation extends BaseKeyframeAnimation<ShapeData, Path> {

    public PathKeyframeAnimation(List<Keyframe<ShapeData>> keyframes) {
        super(keyframes);
    }

    @Override
    public PathKeyframeAnimator createAnimation() {
        return new PathKeyframeAnimator(keyframes);
    }

}
