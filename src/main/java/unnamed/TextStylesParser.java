/*
 * Reads a Lottie text-style JSON object whose "a" entry holds the properties "fc", "sc", "sw" and
 * "t", and returns them as a ResultPair. parseTextStyles walks the outer object and hands the "a"
 * value to parseTextStyle, which reads each known property through KeyframeParsers.
 */
package unnamed;

import com.airbnb.lottie.model.animatable.AnimatableColorValue;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

public class TextStylesParser {
    private static final JsonReader.Options SHAPE_KEY = JsonReader.Options.of("a");
    private static final JsonReader.Options PROPERTY_KEYS = JsonReader.Options.of("fc", "sc", "sw", "t");

    private TextStylesParser() {
    }

    public static ResultPair parseTextStyles(JsonReader reader, LottieComposition composition) throws IOException {
        ResultPair fontPair = null;
        reader.beginObject();
        // If "a" appears more than once, the last parsed style wins.
        while (reader.hasNext()) {
            switch (reader.selectName(SHAPE_KEY)) {
                case 0:
                    //parse style
                    fontPair = parseTextStyle(reader, composition);
                    break;
                // selectName returns -1 without consuming an unmatched name, so both the name and
                // its value must be skipped.
                default:
                    reader.skipName();
                    reader.skipValue();
            }
        }
        reader.endObject();
        // Without an "a" entry, a ResultPair of four nulls is returned rather than null.
        if (fontPair == null) {
            return new ResultPair(null, null, null, null);
        }
        return fontPair;
    }

    private static ResultPair parseTextStyle(JsonReader reader, LottieComposition composition) throws IOException {
        AnimatableColorValue fillColor = null;
        AnimatableColorValue strokeColor = null;
        FloatKeyframeAnimation strokeWidth = null;
        FloatKeyframeAnimation letterSpacing = null;
        reader.beginObject();
        while (reader.hasNext()) {
            // Case indices follow the order of names in PROPERTY_KEYS.
            switch (reader.selectName(PROPERTY_KEYS)) {
                case 0:
                    fillColor = KeyframeParsers.parseFloatProperty(reader, composition);
                    break;
                case 1:
                    strokeColor = KeyframeParsers.parseFloatProperty(reader, composition);
                    break;
                case 2:
                    strokeWidth = KeyframeParsers.parseScalable(reader, composition);
                    break;
                case 3:
                    letterSpacing = KeyframeParsers.parseScalable(reader, composition);
                    break;
                default:
                    reader.skipName();
                    reader.skipValue();
            }
        }
        reader.endObject();
        // Properties absent from the JSON stay null in the result.
        return new ResultPair(fillColor, strokeColor, strokeWidth, letterSpacing);
    }


}
