/*
 * Reads one Lottie polystar (star or polygon) shape into a PolystarShape. parse walks the
 * properties of an object the caller has already opened and matches each name against
 * PROPERTY_NAMES. It keeps each value in a local and skips unknown names. Any field that never
 * appears stays null or keeps its default when the shape is built.
 */
package unnamed;

import com.airbnb.lottie.LottieComposition;
import android.graphics.PointF;

import com.airbnb.lottie.model.content.PolystarShape;
import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

class PolystarShapeParser {
    /**
     * selectName returns the index of the matched name in this list, so this order fixes the case
     * numbers in parse; reordering it means renumbering the switch.
     */
    private static final JsonReader.Options PROPERTY_NAMES = JsonReader.Options.of("nm", "sy", "pt", "p", "r", "or", "os", "ir", "is", "hd", "d");

    private PolystarShapeParser() {
    }

    static PolystarShape parse(JsonReader jsonReader, LottieComposition composition, int fileVersion) throws IOException {
        String name = null;
        PolystarShape.Type type = null;
        FloatKeyframeAnimation points = null;
        ItemSource<PointF, PointF> position = null;
        FloatKeyframeAnimation rotation = null;
        FloatKeyframeAnimation innerRadius = null;
        FloatKeyframeAnimation outerRadius = null;
        FloatKeyframeAnimation innerRoundedness = null;
        FloatKeyframeAnimation outerRoundedness = null;
        // direction value 3 means reversed
        boolean reversed = fileVersion == 3;
        boolean hidden = false;

        // A "d" entry replaces the starting reversed value. With fileVersion 3 and "d": 1,
        // reversed ends false; with any fileVersion and "d": 3, it ends true.
        while (jsonReader.hasNext()) {
            switch (jsonReader.selectName(PROPERTY_NAMES)) {
                case 0:
                    name = jsonReader.nextString();
                    break;
                case 1:
                    type = PolystarShape.Type.forValue(jsonReader.nextInt());
                    break;
                case 2:
                    points = KeyframeParsers.parseScalableWithFlag(jsonReader, composition, false);
                    break;
                case 3:
                    position = PositionParser.parse(jsonReader, composition);
                    break;
                case 4:
                    rotation = KeyframeParsers.parseScalableWithFlag(jsonReader, composition, false);
                    break;
                case 5:
                    // Both radii are read with parseScalable, while points, rotation and both
                    // roundedness values use parseScalableWithFlag with false.
                    outerRadius = KeyframeParsers.parseScalable(jsonReader, composition);
                    break;
                case 6:
                    outerRoundedness = KeyframeParsers.parseScalableWithFlag(jsonReader, composition, false);
                    break;
                case 7:
                    innerRadius = KeyframeParsers.parseScalable(jsonReader, composition);
                    break;
                case 8:
                    innerRoundedness = KeyframeParsers.parseScalableWithFlag(jsonReader, composition, false);
                    break;
                case 9:
                    hidden = jsonReader.nextBoolean();
                    break;
                case 10:
                    // "d"
                    reversed = jsonReader.nextInt() == 3;
                    break;
                // For a name not in PROPERTY_NAMES, selectName returns -1; both the name and its
                // value are skipped so the loop stays aligned on the next property.
                default:
                    jsonReader.skipName();
                    jsonReader.skipValue();
                    break;
            }
        }

        // The constructor takes innerRadius before outerRadius and innerRoundedness before
        // outerRoundedness, the reverse of the key order in PROPERTY_NAMES.
        return new PolystarShape(name, type, points, position, rotation, innerRadius, outerRadius, innerRoundedness, outerRoundedness, hidden, reversed);
    }
}
