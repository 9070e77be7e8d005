/*
 * Reads one ellipse object from a Lottie JSON stream into a CircleShape, matching keys by their
 * index in NAMES and skipping any other key together with its value. The cd argument sets the
 * starting direction and a "d" key overrides it: cd 3 with no "d" gives reversed true, while cd 3
 * followed by "d":1 gives false. Keys that are absent leave name, position and size null.
 */
package unnamed;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.model.content.CircleShape;
import android.graphics.PointF;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

class EllipseParser {
  private static final JsonReader.Options NAMES = JsonReader.Options.of("nm", "p", "s", "hd", "d");

  static CircleShape parse(JsonReader reader, LottieComposition composition, int cd) throws IOException {
    String name = null;
    ItemSource<PointF, PointF> position = null;
    PointKeyframeAnimator size = null;
    boolean hidden = false;

    // a direction value of 3 marks the shape as reversed
    boolean reversed = cd == 3;

    while (reader.hasNext()) {
      switch (reader.selectName(NAMES)) {
        case 0:
          name = reader.nextString();
          break;
        case 1:
          position = AnimatablePathValueParser.parseSplitPath(reader, composition);
          break;
        case 2:
          size = KeyframeParsers.parseMultiDimensional(reader, composition);
          break;
        case 3:
          hidden = reader.nextBoolean();
          break;
        case 4:
          reversed = reader.nextInt() == 3;
          break;
        default:
          reader.skipName();
          reader.skipValue();
      }
    }

    return new CircleShape(name, position, size, reversed, hidden);
  }

  private EllipseParser() {
  }
}
