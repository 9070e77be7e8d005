/*
 * Reads one rounded-corners shape object from Lottie JSON, picking out the name, the corner radius
 * keyframes and the hidden flag by key.
 */
package unnamed;

import com.airbnb.lottie.LottieComposition;
import androidx.annotation.Nullable;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

public class RoundedCornersParser {

    private RoundedCornersParser() {
    }

    private static final JsonReader.Options NAMES = JsonReader.Options.of("nm", "r", "hd");

    @Nullable
    static ShapeRoundedCorners parse(JsonReader reader, LottieComposition composition) throws IOException {

        String name = null;
        boolean hd = false;
        FloatKeyframeAnimation cornerRadius = null;

        while (reader.hasNext()) {
            // selectName gives the index of the key in NAMES (0 for nm, 1 for r, 2 for hd), and
            // any other key lands in default so its value is skipped.
            switch (reader.selectName(NAMES)) {
                case 0:
                    name = reader.nextString();
                    break;
                case 1:
                    cornerRadius = KeyframeParsers.parseScalableWithFlag(reader, composition, true);
                    break;
                case 2:
                    hd = reader.nextBoolean();
                    break;
                default:
                    reader.skipValue();
            }
        }
        // A shape with hd true is dropped as null, so callers must handle a null result; without
        // an r key the radius passed on stays null.
        return hd ? null : new ShapeRoundedCorners(name, cornerRadius);

    }
}
