/*
 * Singleton Lottie parser that reads two numbers, either bare or inside an array, into a
 * FloatSize. Each number is divided by 100 and multiplied by the scale.
 */
package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

public class PointFParser implements Parser<FloatSize> {

    public static final PointFParser instance = new PointFParser();

    private PointFParser() {

    }

    @Override
    public FloatSize parse(JsonReader reader, float scale) throws IOException {
        // The array flag is remembered so endArray runs only when beginArray did; elements after
        // the first two are skipped.
        boolean isArray = reader.peek() == JsonReader.Token.BEGIN_ARRAY;
        if (isArray) {
            reader.beginArray();
        }
        float x = (float) reader.nextDouble();
        float y = (float) reader.nextDouble();
        while (reader.hasNext()) {
            reader.skipValue();
        }
        if (isArray) {
            reader.endArray();
        }
        // For example, [50, 200] with scale 2 gives (50/100*2, 200/100*2) = (1.0, 4.0).
        return new FloatSize((x / 100f) * scale, (y / 100f) * scale);
    }

}
