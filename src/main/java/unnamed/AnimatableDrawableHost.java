package unnamed;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

/**
 * DrawableHost for Drawable support Play count
 */
public interface AnimatableDrawableHost extends Animatable{

    /**
     * Pass to setRepeatCount to repeat without end instead of a fixed count.
     */
    int REPEAT_INFINITE = -1;

    /** Auto play Animation*/
    void setAutoPlay(boolean autoPlay);

    void setRepeatCount(int count);

    /** Register real-play Animation-callback*/
    void registerCallback(AnimationCallback callback);

    Drawable getDrawable();

    /**
     * Whether resource is animatable Drawable
     */
    boolean isAnimatable();

    /**
     * Both methods receive the drawable whose animation started or ended.
     */
    interface AnimationCallback {
        void onAnimationStart(Drawable drawable);
        void onAnimationEnd(Drawable drawable);
    }
}
