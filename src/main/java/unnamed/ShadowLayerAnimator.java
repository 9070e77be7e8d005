/*
 * Builds a Paint drop shadow from five keyframe animations (color, opacity, direction, distance,
 * radius) that come from a DropShadowEffect and are registered on the layer. Each value change
 * marks the shadow dirty and is forwarded to the owner listener. applyShadow recomputes and sets
 * the shadow layer only when it is dirty, so the owner calls it before drawing. The setter methods
 * install value callbacks that override single animations.
 */
package unnamed;

import com.airbnb.lottie.value.LottieFrameInfo;
import com.airbnb.lottie.value.LottieValueCallback;
import com.airbnb.lottie.parser.DropShadowEffect;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.annotation.Nullable;

import com.airbnb.lottie.model.layer.BaseLayer;

/**
 * 用于专门处理阴影效果的 animator
 */
public class ShadowLayerAnimator implements BaseKeyframeAnimation.AnimationListener {

    /**
     * Factor from degrees to radians, pi/180.
     */
    private static final double DEG_TO_RAD = 0.017453292519943295;
    private final BaseKeyframeAnimation.AnimationListener owner;
    private final BaseKeyframeAnimation<Integer, Integer> colorAnim;
    private final BaseKeyframeAnimation<Float, Float> alphaAnim;
    private final BaseKeyframeAnimation<Float, Float> angleAnim;
    private final BaseKeyframeAnimation<Float, Float> distanceAnim;
    private final BaseKeyframeAnimation<Float, Float> radiusAnim;

    /**
     * Starts true so the first applyShadow always sets up the paint.
     */
    private boolean dirty = true;

    public ShadowLayerAnimator(BaseKeyframeAnimation.AnimationListener owner, BaseLayer layer, DropShadowEffect collection) {
        this.owner = owner;
        colorAnim = collection.getColor().createAnimation();
        colorAnim.addUpdateListener(this);
        layer.addAnimation(colorAnim);

        alphaAnim = collection.getOpacity().createAnimation();
        alphaAnim.addUpdateListener(this);
        layer.addAnimation(alphaAnim);

        angleAnim = collection.getDirection().createAnimation();
        angleAnim.addUpdateListener(this);
        layer.addAnimation(angleAnim);

        distanceAnim = collection.getDistance().createAnimation();
        distanceAnim.addUpdateListener(this);
        layer.addAnimation(distanceAnim);

        radiusAnim = collection.getRadius().createAnimation();
        radiusAnim.addUpdateListener(this);
        layer.addAnimation(radiusAnim);
    }

    @Override
    public void onValueChanged() {
        dirty = true;
        owner.onValueChanged();
    }

    public void applyShadow(Paint paint) {
        // When nothing has changed the paint keeps its earlier shadow, so the same Paint must be
        // passed each time for this shortcut to hold.
        if (!dirty) {
            return;
        }
        dirty = false;
        double angle = (double) angleAnim.getValue() * DEG_TO_RAD;
        float distance = distanceAnim.getValue().floatValue();
        // Direction runs clockwise from straight up: at 0 degrees dx = 0 and dy = -distance, and
        // at 90 degrees dx = distance and dy = 0.
        float dx = (float) Math.sin(angle) * distance;
        float dy = (float) Math.cos(angle + Math.PI) * distance;
        int color = colorAnim.getValue();
        // Opacity is rounded to an int alpha and so is expected in 0-255; setOpacityCallback
        // scales user values into that range.
        int alpha = Math.round(alphaAnim.getValue());
        int argb = Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
        paint.setShadowLayer(radiusAnim.getValue(), dx, dy, argb);
    }

    public void setColorCallback(@Nullable LottieValueCallback<Integer> callback) {
        colorAnim.setValueCallback(callback);
    }

    public void setAngleCallback(@Nullable LottieValueCallback<Float> callback) {
        angleAnim.setValueCallback(callback);
    }

    public void setDistanceCallback(@Nullable LottieValueCallback<Float> callback) {
        distanceAnim.setValueCallback(callback);
    }

    public void setOpacityCallback(@Nullable final LottieValueCallback<Float> callback) {
        if (callback == null) {
            alphaAnim.setValueCallback(null);
            return;
        }
        // The user callback is wrapped so its 0-100 values are scaled: 50 gives 127.5, which
        // applyShadow rounds to 128.
        alphaAnim.setValueCallback(new LottieValueCallback<Float>() {
            @Nullable
            @Override
            public Float getValue(LottieFrameInfo<Float> frameInfo) {
                Float originalValue = callback.getValue(frameInfo);
                if (originalValue == null) {
                    return null;
                }
                // 不透明度由 0-100 换算为 0-255
                return originalValue * 2.55f;
            }
        });
    }

    public void setRadiusCallback(@Nullable LottieValueCallback<Float> callback) {
        radiusAnim.setValueCallback(callback);
    }
}
