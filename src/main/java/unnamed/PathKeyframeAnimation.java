package unnamed;

import android.graphics.Path;

import java.util.List;

public class PathKeyframeAnimation extends BaseKeyframeAnimation<ShapeData, Path> {

    public PathKeyframeAnimation(List<Keyframe<ShapeData>> keyframes) {
        super(keyframes);
    }

    @Override
    public PathKeyframeAnimator createAnimation() {
        // Builds a new animator on every call, all sharing the same keyframes list.
        return new PathKeyframeAnimator(keyframes);
    }

}
