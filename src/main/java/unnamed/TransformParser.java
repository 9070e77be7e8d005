/*
 * Reads a Lottie transform from JSON into an AnimatableTransform. parse walks the keys in
 * TRANSFORM_NAMES, sends each to the matching keyframe parser, and patches an empty or valueless
 * rotation. The isDefault checks then replace null or static identity components with null before
 * the transform is built. Opacity and its start and end values pass through unchecked.
 */
package unnamed;

import com.airbnb.lottie.model.animatable.AnimatableIntegerValue;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.model.animatable.AnimatablePathValue;
import com.airbnb.lottie.model.animatable.AnimatableScaleValue;
import com.airbnb.lottie.value.Keyframe;
import android.graphics.PointF;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

public class TransformParser {
    /**
     * Index order drives the switch in parse, from "a" at 0 to "sa" at 9; a key not in the list
     * gives -1 and is skipped.
     */
    private static final JsonReader.Options TRANSFORM_NAMES = JsonReader.Options.of("a", "p", "s", "rz", "r", "o", "so", "eo", "sk", "sa");
    private static final JsonReader.Options KEYFRAME_NAME = JsonReader.Options.of("k");

    private TransformParser() {
    }

    private static boolean isDefaultAnchor(AnimatablePathValue anchor) {
        // Only a static anchor whose first keyframe starts at (0, 0) counts as default; get(0) is
        // reached only once isStatic has returned true.
        return anchor == null || (anchor.isStatic() && ((PointF) ((Keyframe) anchor.getKeyframes().get(0)).startValue).equals(0.0f, 0.0f));
    }

    private static boolean isDefaultPosition(ItemSource<PointF, PointF> position) {
        // A split-dimension position is always kept, even at (0, 0); only a static, unsplit
        // position at the origin is default.
        return position == null || (!(position instanceof AnimatableSplitDimensionPathValue) && position.isStatic() && ((PointF) ((Keyframe) position.getKeyframes().get(0)).startValue).equals(0.0f, 0.0f));
    }

    private static boolean isDefaultRotation(FloatKeyframeAnimation rotation) {
        return rotation == null || (rotation.isStatic() && ((Float) ((Keyframe) rotation.getKeyframes().get(0)).startValue).floatValue() == 0.0f);
    }

    private static boolean isDefaultScale(AnimatableScaleValue scale) {
        // Scale is default only at 1 by 1, not 0, since it multiplies.
        return scale == null || (scale.isStatic() && ((FloatSize) ((Keyframe) scale.getKeyframes().get(0)).startValue).matches(1.0f, 1.0f));
    }

    private static boolean isDefaultSkewAxis(FloatKeyframeAnimation skewAxis) {
        return skewAxis == null || (skewAxis.isStatic() && ((Float) ((Keyframe) skewAxis.getKeyframes().get(0)).startValue).floatValue() == 0.0f);
    }

    private static boolean isDefaultSkew(FloatKeyframeAnimation skew) {
        return skew == null || (skew.isStatic() && ((Float) ((Keyframe) skew.getKeyframes().get(0)).startValue).floatValue() == 0.0f);
    }

    public static AnimatableTransform parse(JsonReader reader, LottieComposition composition) throws IOException {
        // A transform may arrive as its own object or as keys inline in the enclosing object; only
        // the first case opens and later closes an object here.
        boolean animated = reader.peek() == JsonReader.Token.BEGIN_OBJECT;
        if (animated) {
            reader.beginObject();
        }
        FloatKeyframeAnimation rotationAnimation = null;
        AnimatablePathValue anchor = null;
        ItemSource<PointF, PointF> position = null;
        AnimatableScaleValue scale = null;
        FloatKeyframeAnimation rotationAnimation2 = null;
        FloatKeyframeAnimation skewAnimation = null;
        AnimatableIntegerValue opacity = null;
        FloatKeyframeAnimation startOpacity = null;
        FloatKeyframeAnimation endOpacity = null;
        while (reader.hasNext()) {
            switch (reader.selectName(TRANSFORM_NAMES)) {
                case 0:
                    reader.beginObject();
                    while (reader.hasNext()) {
                        // Inside "a" only "k" is read and other members are skipped; a repeated
                        // "k" replaces the earlier anchor.
                        if (reader.selectName(KEYFRAME_NAME) != 0) {
                            reader.skipName();
                            reader.skipValue();
                        } else {
                            anchor = AnimatablePathValueParser.parse(reader, composition);
                        }
                    }
                    reader.endObject();
                    break;
                case 1:
                    position = AnimatablePathValueParser.parseSplitPath(reader, composition);
                    break;
                case 2:
                    scale = KeyframeParsers.parseScale(reader, composition);
                    break;
                case 3:
                    // "rz" only adds a warning and then falls through to the "r" case, so both
                    // keys fill rotationAnimation2 and whichever comes last wins.
                    composition.addWarning("Lottie doesn't support 3D layers.");
                case 4:
                    rotationAnimation2 = KeyframeParsers.parseFloat(reader, composition, false);
                    // An empty keyframe list gets one keyframe of 0 to 0 from frame 0 to the
                    // composition's end frame, and a first keyframe with no start value is
                    // replaced by that same keyframe.
                    if (!rotationAnimation2.getKeyframes().isEmpty()) {
                        if (((Keyframe) rotationAnimation2.getKeyframes().get(0)).startValue == null) {
                            rotationAnimation2.getKeyframes().set(0, new Keyframe(composition, Float.valueOf(0.0f), Float.valueOf(0.0f), null, 0.0f, Float.valueOf(composition.getEndFrame())));
                            break;
                        }
                    } else {
                        rotationAnimation2.getKeyframes().add(new Keyframe(composition, Float.valueOf(0.0f), Float.valueOf(0.0f), null, 0.0f, Float.valueOf(composition.getEndFrame())));
                        break;
                    }
                    break;
                case 5:
                    opacity = KeyframeParsers.parseInteger(reader, composition);
                    break;
                case 6:
                    startOpacity = KeyframeParsers.parseFloat(reader, composition, false);
                    break;
                case 7:
                    endOpacity = KeyframeParsers.parseFloat(reader, composition, false);
                    break;
                case 8:
                    // rotationAnimation holds the "sk" value and is later checked by
                    // isDefaultSkew; skewAnimation holds "sa" and is checked by isDefaultSkewAxis.
                    rotationAnimation = KeyframeParsers.parseFloat(reader, composition, false);
                    break;
                case 9:
                    skewAnimation = KeyframeParsers.parseFloat(reader, composition, false);
                    break;
                default:
                    reader.skipName();
                    reader.skipValue();
                    break;
            }
        }
        // Closes only the object opened above; inline transforms leave the enclosing object for
        // the caller to close.
        if (animated) {
            reader.endObject();
        }
        AnimatablePathValue anchor2 = isDefaultAnchor(anchor) ? null : anchor;
        ItemSource<PointF, PointF> position2 = isDefaultPosition(position) ? null : position;
        FloatKeyframeAnimation rotationAnimation3 = isDefaultRotation(rotationAnimation2) ? null : rotationAnimation2;
        AnimatableScaleValue scale2 = isDefaultScale(scale) ? null : scale;
        FloatKeyframeAnimation rotationAnimation4 = isDefaultSkew(rotationAnimation) ? null : rotationAnimation;
        FloatKeyframeAnimation rotationAnimation5 = isDefaultSkewAxis(skewAnimation) ? null : skewAnimation;
        // Argument order matters: after the three opacity values come the "sk" value and then the
        // "sa" value.
        return new AnimatableTransform(anchor2, position2, scale2, rotationAnimation3, opacity, startOpacity, endOpacity, rotationAnimation4, rotationAnimation5);
    }
}
