/*
 * Supplies a Lottie keyframe animation together with its keyframe list and reports whether it is
 * ready.
 */
package unnamed;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.value.Keyframe;
import java.util.List;

public interface ItemSource<T, V> {
    BaseKeyframeAnimation<T, V> getEntry();

    List<Keyframe<T>> getItems();

    boolean isReady();
}
