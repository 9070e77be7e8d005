/*
 * Named, hideable Lottie shape group holding child ContentFactory items. createContent builds a
 * com.airbnb.lottie.animation.content.c from the drawable, the layer, this group and the
 * composition.
 */
package unnamed;

import com.airbnb.lottie.LottieDrawable;

import java.util.Arrays;
import java.util.List;

public class ShapeGroup2 implements ContentFactory {
    private final String name;
    private final List<ContentFactory> items;
    private final boolean hidden;

    public ShapeGroup2(String name, List<ContentFactory> items, boolean hidden) {
        this.name = name;
        // The list is stored as given, and getItems returns that same list, so later changes made
        // through any holder show here.
        this.items = items;
        this.hidden = hidden;
    }

    @Override
    public m90 createContent(LottieDrawable drawable, kp1 composition, com.airbnb.lottie.model.layer.a layer) {
        return new com.airbnb.lottie.animation.content.c(drawable, layer, this, composition);
    }

    public List<ContentFactory> getItems() {
        return this.items;
    }

    public String getName() {
        return this.name;
    }

    public boolean isHidden() {
        return this.hidden;
    }

    @Override
    public String toString() {
        // Each item prints through its own toString; a group named "g" with no items prints
        // "ShapeGroup{name='g' Shapes: []}".
        return "ShapeGroup{name='" + this.name + "' Shapes: " + Arrays.toString(this.items.toArray()) + '}';
    }
}
