/*
 * A Lottie Content that maps one ShapeData to another shape.
 */
package unnamed;

import com.airbnb.lottie.animation.content.Content;
import com.airbnb.lottie.model.content.ShapeData;

public interface ItemTransformer extends Content {
    ShapeData transform(ShapeData data);
}
