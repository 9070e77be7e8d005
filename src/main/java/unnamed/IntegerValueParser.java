/*
 * Singleton Lottie parser that reads one float from the JSON reader, multiplies it by the scale
 * and rounds to the nearest Integer.
 */
package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

public class IntegerValueParser implements Parser<Integer> {

    public static final IntegerValueParser INSTANCE = new IntegerValueParser();

    private IntegerValueParser() {
    }

    @Override
    public Integer parse(JsonReader reader, float scale) throws IOException {
        // Example: a value of 2.4 with scale 3 gives 7.2, which rounds to 7.
        return Math.round(JsonReaderUtils.readFloat(reader) * scale);
    }

}
