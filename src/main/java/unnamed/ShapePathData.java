/*
 * Immutable Lottie model for a named shape path. It stores the name, index, shape and hidden flag,
 * and createContent turns it into drawable content by passing the drawable, the layer and itself
 * to m.
 */
package unnamed;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.animation.content.m;

public class ShapePathData implements ContentFactory {
    private final String name;
    private final int index;
    private final qd shape;
    private final boolean hidden;

    public ShapePathData(String name, int index, qd shape, boolean hidden) {
        this.name = name;
        this.index = index;
        this.shape = shape;
        this.hidden = hidden;
    }

    @Override
    public m90 createContent(LottieDrawable drawable, kp1 composition, com.airbnb.lottie.model.layer.a layer) {
        return new m(drawable, layer, this);
    }

    public String getName() {
        return name;
    }

    public qd getShape() {
        return shape;
    }

    public boolean isHidden() {
        return hidden;
    }

    /**
     * Prints only name and index, leaving out shape and hidden; index has no getter, so this is
     * the only place in the class that reads it.
     */
    @Override public String toString() {
        return "ShapePath{" +
            "name=" + name +
            ", index=" + index +
            '}';
    }
}
