/*
 * Holds an animation value as a list of keyframes, which getItems hands out as is; a constant
 * value becomes a one-element list.
 */
package unnamed;

import com.airbnb.lottie.value.Keyframe;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

abstract class BaseValueHolder<V, O> implements ItemSource<V, O> {
    final List<Keyframe<V>> keyframes;

    BaseValueHolder(V staticValue) {
        this(Collections.singletonList(new Keyframe<>(staticValue)));
    }

    BaseValueHolder(List<Keyframe<V>> keyframes) {
        this.keyframes = keyframes;
    }

    /**
     * @return all items of value holder
     */
    @Override
    public List<Keyframe<V>> getItems() {
        return keyframes;
    }

    @Override
    public boolean isReady() {
        // Ready only when there is nothing to animate: no keyframes, or exactly one that is
        // static. A list of two or more keyframes is never ready.
        return keyframes.isEmpty() || keyframes.size() == 1 && keyframes.get(0).isStatic();
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        if (!keyframes.isEmpty()) {
            stringBuilder.append("values=").append(Arrays.toString(keyframes.toArray()));
        }
        return stringBuilder.toString();
    }
}
