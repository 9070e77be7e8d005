/*
 * Holds a fixed set of optional transform properties for a Lottie layer: anchor, position, scale,
 * rotation, opacity, skew, skew angle and start and end opacity. Each property is set once in the
 * constructor and read back through a getter that returns null when the property was not supplied.
 * createTransform hands the whole holder to a TransformAnimation. The ContentFactory path through
 * createAnimation produces no content.
 */
package unnamed;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.animation.content.Content;
import com.airbnb.lottie.model.animatable.AnimatableIntegerValue;
import com.airbnb.lottie.model.animatable.AnimatableScaleValue;
import android.graphics.PointF;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.model.layer.BaseLayer;

public class AnimatableTransform implements ContentFactory, TransformOwner {
    @Nullable
    private final AnimatableAnchorValue anchor;
    @Nullable
    private final ItemSource<PointF, PointF> position;
    @Nullable
    private final AnimatableScaleValue scale;
    @Nullable
    private final FloatKeyframeAnimation rotation;
    @Nullable
    private final AnimatableIntegerValue opacity;
    @Nullable
    private final FloatKeyframeAnimation skew;
    @Nullable
    private final FloatKeyframeAnimation skewAngle;
    @Nullable
    private final FloatKeyframeAnimation startOpacity;
    @Nullable
    private final FloatKeyframeAnimation endOpacity;

    @Override
    @Nullable
    public Content createAnimation(LottieDrawable drawable, LottieComposition composition, BaseLayer layer) {
        return null;
    }

    public TransformAnimation createTransform() {
        // The new TransformAnimation receives this holder itself, and the fields are final, so it
        // always sees the values fixed at construction.
        return new TransformAnimation(this);
    }

    @Nullable
    public AnimatableAnchorValue getAnchorPoint() {
        return this.anchor;
    }

    @Nullable
    public FloatKeyframeAnimation getSkewAngle() {
        return this.skewAngle;
    }

    @Nullable
    public AnimatableIntegerValue getOpacity() {
        return this.opacity;
    }

    @Nullable
    public ItemSource<PointF, PointF> getPosition() {
        return this.position;
    }

    @Nullable
    public FloatKeyframeAnimation getRotation() {
        return this.rotation;
    }

    @Nullable
    public AnimatableScaleValue getScale() {
        return this.scale;
    }

    @Nullable
    public FloatKeyframeAnimation getStartOpacity() {
        return this.startOpacity;
    }

    @Nullable
    public FloatKeyframeAnimation getEndOpacity() {
        return this.endOpacity;
    }

    @Nullable
    public FloatKeyframeAnimation getSkew() {
        return this.skew;
    }

    public AnimatableTransform() {
        // Builds a transform with every property absent, so every getter of this instance returns
        // null.
        this(null, null, null, null, null, null, null, null, null);
    }

    /**
     * Each argument is stored by reference exactly as passed, with no null checks, so any property
     * may stay null and callers of the getters must handle that.
     */
    public AnimatableTransform(@Nullable AnimatableAnchorValue anchor, @Nullable ItemSource<PointF, PointF> position, @Nullable AnimatableScaleValue scale, @Nullable FloatKeyframeAnimation rotation, @Nullable AnimatableIntegerValue opacity, @Nullable FloatKeyframeAnimation skew, @Nullable FloatKeyframeAnimation skewAngle, @Nullable FloatKeyframeAnimation startOpacity, @Nullable FloatKeyframeAnimation endOpacity) {
        this.anchor = anchor;
        this.position = position;
        this.scale = scale;
        this.rotation = rotation;
        this.opacity = opacity;
        this.skew = skew;
        this.skewAngle = skewAngle;
        this.startOpacity = startOpacity;
        this.endOpacity = endOpacity;
    }
}
