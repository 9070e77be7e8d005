/*
 * Combines separate x and y float animations into one PointF path animation for Lottie. getEntry
 * pairs the two entries into a SplitDimensionPathKeyframeAnimation, and isReady requires both
 * sources to be ready.
 */
package unnamed;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.value.Keyframe;
import android.graphics.PointF;

import java.util.List;

public class AnimatableSplitDimensionPathValue implements ItemSource<PointF, PointF> {

    private final FloatKeyframeAnimation xAnimation;
    private final FloatKeyframeAnimation yAnimation;

    public AnimatableSplitDimensionPathValue(FloatKeyframeAnimation xAnimation,
            FloatKeyframeAnimation yAnimation) {
        this.xAnimation = xAnimation;
        this.yAnimation = yAnimation;
    }

    @Override
    public List<Keyframe<PointF>> getItems() {
        // Always throws, because there is no combined PointF keyframe list; callers must use
        // getEntry.
        throw new UnsupportedOperationException("Cannot call getKeyframes on AnimatableSplitDimensionPathValue.");
    }

    @Override public BaseKeyframeAnimation<PointF, PointF> getEntry() {
        // A new combining animation is built on every call, so callers should keep the one
        // returned.
        return new com.airbnb.lottie.animation.keyframe.SplitDimensionPathKeyframeAnimation(xAnimation.getEntry(), yAnimation.getEntry());
    }

    @Override public boolean isReady() {
        return xAnimation.isReady() && yAnimation.isReady();
    }
}
