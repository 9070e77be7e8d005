/*
 * Holds a rectangle's name, position, size, corner radius and hidden flag in final fields set once
 * by the constructor. toContent returns a new k built from the drawable, the layer and this shape.
 */
package unnamed;

import android.graphics.PointF;

import com.airbnb.lottie.LottieDrawable;

/**
 * A class to represent a Rectangle 2D shape
 */
public class RectangleShape implements ContentFactory {
  private final String name;
  private final ItemSource<PointF,PointF> position;
  private final ItemSource<PointF,PointF> size;
  private final jd cornerRadius;
  private final boolean hidden;

  public RectangleShape(
      String name, ItemSource<PointF,PointF> position, ItemSource<PointF,PointF> size,
      jd cornerRadius, boolean hidden) {
    this.name = name;
    this.position = position;
    this.size = size;
    this.cornerRadius = cornerRadius;
    this.hidden = hidden;
  }

  public jd getCornerRadius() {
    return cornerRadius;
  }

  public String getName() {
    return name;
  }

  public ItemSource<PointF,PointF> getPosition() {
    return position;
  }

  public ItemSource<PointF,PointF> getSize() {
    return size;
  }

  public boolean isHidden() {
    return hidden;
  }

  @Override public m90 toContent(LottieDrawable drawable, kp1 composition,
      com.airbnb.lottie.model.layer.a layer) {
    return new com.airbnb.lottie.animation.content.k(drawable, layer, this);
  }

  @Override public String toString() {
    // Only position and size are printed; the name, corner radius and hidden flag are left out.
    return "RectangleShape{" + "position=" + position + ", size=" + size + '}';
  }
}
