/*
 * Rounds sharp corners of a Lottie shape path by an animated radius. The constructor passes the
 * radius animation to layer.f and adds itself as the animation's update listener, so each radius
 * change invalidates the drawable. transform replaces every corner whose incoming and outgoing
 * handles sit on the vertex with two curves that form an arc, and copies all other curves. Before
 * writing, resizeCachedShapeData counts the output curves and keeps one cached ShapeData while
 * that count is unchanged. transform therefore returns the same shared object each time,
 * overwritten on every call.
 */
package unnamed;

import com.airbnb.lottie.model.content.ShapeData;
import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import android.graphics.PointF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.model.CubicCurveData;

import java.util.ArrayList;
import java.util.List;

public class RoundedCornersContent implements ItemTransformer, BaseKeyframeAnimation.AnimationListener {
    // Bezier control point factor approximating a circular arc.
    private static final float CONTROL_POINT_FACTOR = 0.5519f;
    /**
     * Output shape reused across transform calls and rebuilt only when the needed curve count
     * changes; null until the first rounding pass.
     */
    @Nullable
    private ShapeData cachedShapeData;
    private final String name;
    private final LottieDrawable lottieDrawable;
    private final BaseKeyframeAnimation<Float, Float> radiusAnimation;

    public RoundedCornersContent(LottieDrawable lottieDrawable, com.airbnb.lottie.model.layer.a layer, ShapeRoundedCorners shapeRoundedCorners) {
        this.lottieDrawable = lottieDrawable;
        this.name = shapeRoundedCorners.getName();
        BaseKeyframeAnimation<Float, Float> animation = shapeRoundedCorners.getCornerRadius().createAnimation();
        this.radiusAnimation = animation;
        layer.f(animation);
        animation.addUpdateListener(this);
    }

    /**
     * Remainder with the sign of the divisor, used to wrap curve indexes: floorMod(-1, 5) = -1 -
     * (-1 * 5) = 4, so index 0's predecessor is the last curve.
     */
    private static int floorMod(int i, int i2) {
        return i - (floorDiv(i, i2) * i2);
    }

    /**
     * Java's / truncates toward zero; when the signs differ and the division is inexact,
     * subtracting one rounds toward negative infinity instead. Example: -1 / 5 gives 0, corrected
     * to -1. A zero divisor throws ArithmeticException.
     */
    private static int floorDiv(int i, int i2) {
        int quotient = i / i2;
        if ((i ^ i2) >= 0 || i2 * quotient == i) {
            return quotient;
        }
        return quotient - 1;
    }

    @NonNull
    private ShapeData resizeCachedShapeData(ShapeData shapeData) {
        List<CubicCurveData> curves = shapeData.getCurves();
        boolean closed = shapeData.isClosed();
        int size = 0;
        int lastIndex = curves.size() - 1;
        for (int i = lastIndex; i >= 0; i--) {
            CubicCurveData current = curves.get(i);
            CubicCurveData previous = curves.get(floorMod(i - 1, curves.size()));
            PointF vertex = i == 0 && !closed ? shapeData.getInitialPoint() : previous.getVertex();
            PointF controlPoint2 = i == 0 && !closed ? vertex : previous.getControlPoint2();
            PointF controlPoint1 = current.getControlPoint1();
            boolean isOpenEnd = false;
            // Only the first curve of an open path is flagged here. This test must match the one in
            // transform, or the counts differ and the indexes go out of range.
            if (!shapeData.isClosed() && i == 0) {
                isOpenEnd = true;
            }
            if (controlPoint2.equals(vertex) && controlPoint1.equals(vertex) && !isOpenEnd) {
                size += 2;
            } else {
                size++;
            }
        }
        // A list of blank curves is allocated only when the count changes; otherwise transform
        // overwrites the previous result's curve objects in place.
        ShapeData cached = this.cachedShapeData;
        if (cached == null || cached.getCurves().size() != size) {
            ArrayList arrayList = new ArrayList(size);
            for (int i2 = 0; i2 < size; i2++) {
                arrayList.add(new CubicCurveData());
            }
            this.cachedShapeData = new ShapeData(new PointF(0.0f, 0.0f), false, arrayList);
        }
        // The closed flag is refreshed on every call because a cached shape may have been built
        // for a path with a different flag.
        this.cachedShapeData.setClosed(closed);
        return this.cachedShapeData;
    }

    @Override
    public void onValueChanged() {
        this.lottieDrawable.invalidateSelf();
    }

    public BaseKeyframeAnimation<Float, Float> getRadiusAnimation() {
        return this.radiusAnimation;
    }

    @Override
    public void setContents(List<ContentItem> list, List<ContentItem> list2) {
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public ShapeData transform(ShapeData shapeData) {
        int isOpenEnd;
        List<CubicCurveData> curves = shapeData.getCurves();
        // Paths of two or fewer curves, and a zero radius, return the input object itself
        // untouched.
        if (curves.size() <= 2) {
            return shapeData;
        }
        float radius = this.radiusAnimation.getValue().floatValue();
        if (radius == 0.0f) {
            return shapeData;
        }
        ShapeData resizeCachedShapeData = resizeCachedShapeData(shapeData);
        // Starts from the input's initial point; a rounded corner at index 0 of a closed path
        // overwrites it below.
        resizeCachedShapeData.setInitialPoint(shapeData.getInitialPoint().x, shapeData.getInitialPoint().y);
        List<CubicCurveData> targetCurves = resizeCachedShapeData.getCurves();
        boolean closed = shapeData.isClosed();
        int outIndex = 0;
        // outIndex advances by two per rounded corner and by one otherwise, so it ends at the size
        // counted in resizeCachedShapeData.
        for (int index = 0; index < curves.size(); index++) {
            CubicCurveData current = curves.get(index);
            CubicCurveData previous = curves.get(floorMod(index - 1, curves.size()));
            CubicCurveData beforePrevious = curves.get(floorMod(index - 2, curves.size()));
            // For an open path, curve 0 starts at the initial point with a handle equal to it, and
            // it is never rounded.
            PointF vertex = index == 0 && !closed ? shapeData.getInitialPoint() : previous.getVertex();
            PointF controlPoint2 = index == 0 && !closed ? vertex : previous.getControlPoint2();
            PointF controlPoint1 = current.getControlPoint1();
            PointF previousVertex = beforePrevious.getVertex();
            PointF nextVertex = current.getVertex();
            if (shapeData.isClosed() || index != 0) {
                isOpenEnd = 0;
            } else {
                isOpenEnd = 1;
            }
            if (controlPoint2.equals(vertex) && controlPoint1.equals(vertex) && isOpenEnd == 0) {
                float x = vertex.x;
                float dx1 = x - previousVertex.x;
                float y = vertex.y;
                float dy1 = y - previousVertex.y;
                float dx2 = nextVertex.x - x;
                float dy2 = nextVertex.y - y;
                float previousDistance = (float) Math.hypot((double) dx1, (double) dy1);
                float nextDistance = (float) Math.hypot((double) dx2, (double) dy2);
                // Each ratio is capped at half the edge, so arcs from the two corners of one edge
                // cannot overlap. Radius 10 on an edge of length 100 gives 0.1, which puts the arc
                // 10 units from the corner; on an edge of length 8 the cap gives 0.5, the
                // midpoint.
                float previousRatio = Math.min(radius / previousDistance, 0.5f);
                float nextRatio = Math.min(radius / nextDistance, 0.5f);
                float cornerX = vertex.x;
                float cornerY = vertex.y;
                // Arc endpoints lie on the straight lines to the neighbouring vertices. With
                // corner (0,0), previous vertex (100,0), next vertex (0,100) and radius 10, start
                // is (10,0) and end is (0,10).
                float startX = ((previousVertex.x - cornerX) * previousRatio) + cornerX;
                float startY = ((previousVertex.y - cornerY) * previousRatio) + cornerY;
                float endX = ((nextVertex.x - cornerX) * nextRatio) + cornerX;
                float endY = ((nextVertex.y - cornerY) * nextRatio) + cornerY;
                // Handles are pulled toward the corner by CONTROL_POINT_FACTOR: start (10,0) gets
                // control (10 - 10 * 0.5519, 0) = (4.481, 0).
                float startControlX = startX - ((startX - cornerX) * CONTROL_POINT_FACTOR);
                float startControlY = startY - ((startY - cornerY) * CONTROL_POINT_FACTOR);
                float endControlX = endX - ((endX - cornerX) * CONTROL_POINT_FACTOR);
                float endControlY = endY - ((endY - cornerY) * CONTROL_POINT_FACTOR);
                // The preceding output curve now ends at the arc start with a handle on that
                // point; at outIndex 0, floorMod wraps to the last output curve.
                CubicCurveData previousOut = targetCurves.get(floorMod(outIndex - 1, targetCurves.size()));
                CubicCurveData currentOut = targetCurves.get(outIndex);
                previousOut.setControlPoint2(startX, startY);
                previousOut.setVertex(startX, startY);
                // Only a closed path gets here at index 0; the arc start becomes its initial point.
                if (index == 0) {
                    resizeCachedShapeData.setInitialPoint(startX, startY);
                }
                currentOut.setControlPoint1(startControlX, startControlY);
                // outIndex + 1 exists because two slots were counted for this corner; its first
                // handle is set to the arc end so the following segment leaves in a straight line.
                CubicCurveData nextOut = targetCurves.get(outIndex + 1);
                currentOut.setControlPoint2(endControlX, endControlY);
                currentOut.setVertex(endX, endY);
                nextOut.setControlPoint1(endX, endY);
                outIndex += 2;
            } else {
                // A non-rounded corner is copied: the previous input curve's end and second handle
                // go into the previous output slot, and the current curve's first handle into this
                // one.
                CubicCurveData previousOut = targetCurves.get(floorMod(outIndex - 1, targetCurves.size()));
                CubicCurveData currentOut = targetCurves.get(outIndex);
                previousOut.setControlPoint2(previous.getControlPoint2().x, previous.getControlPoint2().y);
                previousOut.setVertex(previous.getVertex().x, previous.getVertex().y);
                currentOut.setControlPoint1(current.getControlPoint1().x, current.getControlPoint1().y);
                outIndex++;
            }
        }
        // Returns the shared cached shape, not a copy; the next call overwrites it.
        return resizeCachedShapeData;
    }
}
