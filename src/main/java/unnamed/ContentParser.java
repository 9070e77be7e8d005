/*
 * Parses one keyframe value from a Lottie JSON reader and wraps it, together with its composition,
 * in a CompositionKeyframe.
 */
package unnamed;

import com.airbnb.lottie.value.Keyframe;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

class ContentParser {
    private ContentParser() {
    }

    static CompositionKeyframe parse(JsonReader reader, LottieComposition composition)
            throws IOException {
        // peek does not consume the token; whether the value starts as a JSON object is passed on
        // to KeyframeReader.read as a flag.
        boolean isObject = reader.peek() == JsonReader.Token.BEGIN_OBJECT;
        Keyframe keyframe =
                KeyframeReader.read(reader, composition, ScaleUtils.getScale(), PointFParser3.INSTANCE,
                        isObject, false);
        return new CompositionKeyframe(composition, keyframe);
    }
}
