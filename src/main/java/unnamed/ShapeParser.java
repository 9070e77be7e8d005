/*
 * Reads one shape object from a JSON stream. It scans keys up to the type key and picks a
 * type-specific parser, which reads the rest of the same object. It then skips whatever that
 * parser left and closes the object. An unknown type is logged and yields null, and an object with
 * no type key also returns null.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

class ShapeParser {
  private static final JsonReader.Options SHAPE_TYPE_KEYS = JsonReader.Options.of("ty", "d");

  private ShapeParser() {}

  @Nullable
  static ContentFactory parseShape(JsonReader reader, Composition composition)
      throws IOException {
    String type = null;

    int d = 2;

    reader.beginObject();

    // The loop stops at the first type key so the chosen parser starts inside the same object. A
    // "d" value only counts if it comes before "ty"; otherwise d stays 2.
    loop:
    while (reader.hasNext()) {
      int selectedName = reader.selectName(SHAPE_TYPE_KEYS);
      switch (selectedName) {
        case 0:
          type = reader.nextString();
          break loop;
        case 1:
          d = reader.nextInt();
          break;
        default:
          reader.skipName();
          reader.skipValue();
      }
    }
    if (type == null) {
      return null;
    }

    ContentFactory shape = null;

    switch (type) {
      case "gr":
        shape = ContentGroupParser.parse(reader, composition);
        break;
      case "st":
        shape = ShapeStrokeParser.parse(reader, composition);
        break;
      case "gs":
        shape = GradientStrokeParser.parse(reader, composition);
        break;
      case "fl":
        shape = ShapeFillParser.parse(reader, composition);
        break;
      case "gf":
        shape = GradientFillParser.parse(reader, composition);
        break;
      case "tr":
        shape = TransformParser.parse(reader, composition);
        break;
      case "sh":
        shape = ShapeLayerParser.parseShapeLayer(reader, composition);
        break;
      case "el":
        // Only the ellipse and polystar parsers receive d.
        shape = EllipseParser.parse(reader, composition, d);
        break;
      case "rc":
        shape = RectangleShapeParser.parse(reader, composition);
        break;
      case "tm":
        shape = ShapeTrimPathParser.parse(reader, composition);
        break;
      case "sr":
        shape = PolystarShapeParser.parse(reader, composition, d);
        break;
      case "mm":
        shape = MergePathsParser.parse(reader);
        // The merge-paths shape is still returned; the warning is recorded on the composition for
        // the caller.
        composition.addWarning("Animation contains merge paths. Merge paths are only " +
                        "supported on KitKat+ and must be manually enabled by calling " +
                        "enableMergePathsForKitKatAndAbove()."
                );
        break;
      case "rd":
        shape = RoundedCornersParser.parse(reader, composition);
        break;
      case "rp":
        shape = ShapeGroupParser.parseShapeGroup(reader, composition);
        break;
      default:
        LottieLogger.e("Unknown shape type " + type);
    }

    // Skips the remaining entries so endObject pairs with beginObject, even for an unknown type or
    // a parser that stopped early.
    while (reader.hasNext()) {
      reader.skipValue();
    }

    reader.endObject();
    return shape;
  }
}
