package unnamed;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.annotation.Nullable;

import com.airbnb.lottie.model.layer.BaseLayer;

/**
 * 用于专门处理阴影效果的 animator
 */
public class ShadowLayerAnimator implements BaseKeyframeAnimation.AnimationListener {

    private static final double DEG_TO_RAD = 0.017453292519943295;
    private final BaseKeyframeAnimation.AnimationListener owner;
    private final BaseKeyframeAnimation<Integer, Integer> colorAnim;
    private final BaseKeyframeAnimation<Float, Float> alphaAnim;
    private final BaseKeyframeAnimation<Float, Float> angleAnim;
    private final BaseKeyframeAnimation<Float, Float> distanceAnim;
    private final BaseKeyframeAnimation<Float, Float> radiusAnim;

    private boolean dirty = true;

    public ShadowLayerAnimator(BaseKeyframeAnimation.AnimationListener owner, BaseLayer layer, TransformBundle collection) {
        this.owner = owner;
        colorAnim = collection.getAnchorPoint().createAnimation();
        colorAnim.addUpdateListener(this);
        layer.addAnimation(colorAnim);

        alphaAnim = collection.getPosition().createAnimation();
        alphaAnim.addUpdateListener(this);
        layer.addAnimation(alphaAnim);

        angleAnim = collection.getScale().createAnimation();
        angleAnim.addUpdateListener(this);
        layer.addAnimation(angleAnim);

        distanceAnim = collection.getRotation().createAnimation();
        distanceAnim.addUpdateListener(this);
        layer.addAnimation(distanceAnim);

        radiusAnim = collection.getOpacity().createAnimation();
        radiusAnim.addUpdateListener(this);
        layer.addAnimation(radiusAnim);
    }

    @Override
    public void onValueChanged() {
        dirty = true;
        owner.onValueChanged();
    }

    public void applyShadow(Paint paint) {
        if (!dirty) {
            return;
        }
        dirty = false;
        double angle = (double) angleAnim.getValue() * DEG_TO_RAD;
        float distance = distanceAnim.getValue().floatValue();
        float dx = (float) Math.sin(angle) * distance;
        float dy = (float) Math.cos(angle + Math.PI) * distance;
        int color = colorAnim.getValue();
        int alpha = Math.round(alphaAnim.getValue());
        int argb = Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
        paint.setShadowLayer(radiusAnim.getValue(), dx, dy, argb);
    }

    public void setColorCallback(@Nullable BaseValue<Integer> callback) {
        colorAnim.setValueCallback(callback);
    }

    public void setAngleCallback(@Nullable BaseValue<Float> callback) {
        angleAnim.setValueCallback(callback);
    }

    public void setDistanceCallback(@Nullable BaseValue<Float> callback) {
        distanceAnim.setValueCallback(callback);
    }

    public void setOpacityCallback(@Nullable final BaseValue<Float> callback) {
        if (callback == null) {
            alphaAnim.setValueCallback(null);
            return;
        }
        alphaAnim.setValueCallback(new BaseValue<Float>() {
            @Nullable
            @Override
            public Float getValue(FrameInfo<Float> frameInfo) {
                Float originalValue = callback.getValue(frameInfo);
                if (originalValue == null) {
                    return null;
                }
                // 不透明度由 0-100 换算为 0-255
                return originalValue * 2.55f;
            }
        });
    }

    public void setRadiusCallback(@Nullable BaseValue<Float> callback) {
        radiusAnim.setValueCallback(callback);
    }
}
