/*
 * Reads the fields of one JSON object into a ShapePathData, keeping four known keys and skipping
 * all others.
 */
package unnamed;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

class ShapeLayerParser {
    private ShapeLayerParser() {
    }

    /**
     * The order here fixes the indices that selectName returns to the switch: nm=0, ind=1, ks=2,
     * hd=3. Reordering these names means reordering the cases.
     */
    static JsonReader.Options NAMES_OPTIONS =
            JsonReader.Options.of("nm", "ind", "ks", "hd");

    /**
     * Expects the reader to be inside an object already, because it never calls beginObject or
     * endObject. Keys that are absent keep their defaults: null name, 0, null animation and false.
     */
    static ShapePathData parseShapeLayer(JsonReader reader, LottieComposition composition)
            throws IOException {
        String name = null;
        int ind = 0;
        PathKeyframeAnimation pathAnimation = null;
        boolean hd = false;

        while (reader.hasNext()) {
            switch (reader.selectName(NAMES_OPTIONS)) {
                case 0:
                    name = reader.nextString();
                    break;
                case 1:
                    ind = reader.nextInt();
                    break;
                case 2:
                    pathAnimation = KeyframeParsers.parseTransformProperty(reader, composition);
                    break;
                case 3:
                    hd = reader.nextBoolean();
                    break;
                default:
                    reader.skipValue();
            }
        }

        return new ShapePathData(name, ind, pathAnimation, hd);
    }

}
