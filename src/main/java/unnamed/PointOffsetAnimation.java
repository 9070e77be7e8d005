/*
 * Lottie calls getValue for each frame. It blends the keyframe start and end points by the
 * interpolated progress, then adds the point returned by resolveStaticValue. Because getValue is
 * final, a subclass can change the offset only by overriding resolveStaticValue.
 */
package unnamed;

import com.airbnb.lottie.value.LottieFrameInfo;
import com.airbnb.lottie.value.LottieValueCallback;
import com.airbnb.lottie.utils.MiscUtils;

import android.graphics.PointF;

import androidx.annotation.NonNull;

/**
 * Interpolates between the start and end points of a frame and offsets the result by a static value.
 */
public class PointOffsetAnimation extends LottieValueCallback<PointF> {

    /**
     * The same object is returned by every getValue call, so each frame overwrites the point
     * handed out before; a caller that keeps a result must copy it.
     */
    private final PointF offsetPoint = new PointF();

    /**
     * @param point 指定的值，运行时用来偏移
     *
     * @see LottieValueCallback#LottieValueCallback(Object)
     */
    public PointOffsetAnimation(@NonNull PointF point) {
        super(point);
    }

    /**
     * 不设置静态值；需要重写 {@link #resolveStaticValue(LottieFrameInfo)} 提供偏移值。
     *
     * @see LottieValueCallback#LottieValueCallback()
     */
    public PointOffsetAnimation() { }

    public PointF resolveStaticValue(LottieFrameInfo frameInfo) {
        // A callback built with the no-argument constructor reaches this branch unless setValue
        // was called or this method is overridden.
        if (value == null) {  // dynamic
            throw new IllegalArgumentException("You must provide a " +
                    "static value in the constructor , call setValue, or override getValue.");
        }
        return (PointF) value;
    }

    @Override
    public final PointF getValue(LottieFrameInfo<PointF> frameInfo) {
        // Example: start (0,0), end (10,20) and progress 0.5 give (5,10); an offset of (3,-2) then
        // makes (8,8).
        float x = MiscUtils.lerp(
                frameInfo.getStartValue().x, frameInfo.getEndValue().x, frameInfo.getInterpolatedKeyframeProgress());
        float y = MiscUtils.lerp(
                frameInfo.getStartValue().y, frameInfo.getEndValue().y, frameInfo.getInterpolatedKeyframeProgress());
        offsetPoint.set(x, y);
        PointF d = resolveStaticValue(frameInfo);
        offsetPoint.offset(d.x, d.y);
        return offsetPoint;
    }
}
