/*
 * Reads one stroke object from a streaming JSON reader and builds a ShapeStroke from it. Each key
 * is matched by index against a fixed name table. Recognised values are read directly or through
 * KeyframeParsers, and unknown keys are skipped. The dash array is split into an offset and a list
 * of dash values, and reading any dash value marks the composition as having a dash pattern.
 * Opacity falls back to a constant 100 when the stroke has none.
 */
package unnamed;

import com.airbnb.lottie.value.Keyframe;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.model.animatable.AnimatableColorValue;
import com.airbnb.lottie.model.animatable.AnimatableIntegerValue;
import com.airbnb.lottie.model.content.ShapeStroke;
import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class ShapeStrokeParser {
  private ShapeStrokeParser() {
  }

  /**
   * Order matters here: selectName returns the position in this list, so case 0 is nm, case 1 is
   * c, and so on up to case 8 for d.
   */
  private static final JsonReader.Options NAMES = JsonReader.Options.of("nm", "c", "w", "o", "lc", "lj", "ml", "hd", "d");
  private static final JsonReader.Options DASH_PATTERN_NAMES = JsonReader.Options.of("n", "v");

  /**
   * Expects the reader to be positioned inside the stroke object. It reads keys until none are
   * left but never calls beginObject or endObject itself.
   */
  static ShapeStroke parse(JsonReader jsonReader, LottieComposition composition) throws IOException {
    List<FloatKeyframeAnimation> lineDashPattern = new ArrayList<>();

    String name = null;
    FloatKeyframeAnimation dashOffset = null;
    AnimatableColorValue color = null;
    FloatKeyframeAnimation width = null;
    ShapeStroke.LineCapType capType = null;
    ShapeStroke.LineJoinType joinType = null;
    float miterLimit = 0f;
    boolean hidden = false;
    AnimatableIntegerValue opacity = null;

    while (jsonReader.hasNext()) {
      int id = jsonReader.selectName(NAMES);
      switch (id) {
        case 0:
          name = jsonReader.nextString();
          break;
        case 1:
          color = KeyframeParsers.parseFloatProperty(jsonReader, composition);
          break;
        case 2:
          width = KeyframeParsers.parseScalable(jsonReader, composition);
          break;
        case 3:
          opacity = KeyframeParsers.parseShapeProperty(jsonReader, composition);
          break;
        case 4:
          // The stored number is 1-based: 1 selects the first LineCapType constant and 2 the
          // second. The join type below follows the same rule.
          capType = ShapeStroke.LineCapType.values()[jsonReader.nextInt() - 1];
          break;
        case 5:
          joinType = ShapeStroke.LineJoinType.values()[jsonReader.nextInt() - 1];
          break;
        case 6:
          miterLimit = (float) jsonReader.nextDouble();
          break;
        case 7:
          hidden = jsonReader.nextBoolean();
          break;
        case 8:
          jsonReader.beginArray();
          while (jsonReader.hasNext()) {
            String n = null;
            FloatKeyframeAnimation val = null;
            // Each dash entry is an object with a name n and an animated value v. Any other key is
            // skipped as a name plus its value.
            jsonReader.beginObject();
            while (jsonReader.hasNext()) {
              switch (jsonReader.selectName(DASH_PATTERN_NAMES)) {
                case 0:
                  n = jsonReader.nextString();
                  break;
                case 1:
                  val = KeyframeParsers.parseScalable(jsonReader, composition);
                  break;
                default:
                  jsonReader.skipName();
                  jsonReader.skipValue();
              }
            }
            jsonReader.endObject();
            // An entry named o becomes the dash offset. Entries named d or g are appended to the
            // pattern in their original order, and any other name is dropped.
            switch (n) {
              case "o":
                dashOffset = val;
                break;
              case "d":
              case "g":
                composition.setHasDashPattern(true);
                lineDashPattern.add(val);
                break;
            }
          }
          jsonReader.endArray();
          // A lone entry is repeated, so a pattern of [4] becomes [4, 4].
          if (lineDashPattern.size() == 1) {
            lineDashPattern.add(lineDashPattern.get(0));
          }
          break;
        default:
          jsonReader.skipValue();
      }
    }

    // Without an o key, the stroke gets a single static keyframe of 100.
    if (opacity == null) {
      opacity = new AnimatableIntegerValue(Collections.singletonList(
          new Keyframe<>(100)));
    }

    return new ShapeStroke(name, dashOffset, lineDashPattern, color, opacity, width, capType, joinType, miterLimit, hidden);
  }
}
