/*
 * Reads animation JSON values from Lottie's moshi JsonReader. readFloat takes a number, or the
 * first element of an array. jsonToPoint takes three layouts, and for the object layout it calls
 * readFloat for each member, so "x" or "y" may itself be an array. Tokens of any other kind throw
 * IllegalArgumentException.
 */
package unnamed;

import android.graphics.PointF;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

/**
 * Number and point readers shared by the animation value parsers.
 */
final class JsonReaderUtils {
    /**
     * Built once, so selectName matches names by their index (0 for "x", 1 for "y") without
     * building strings on each call.
     */
    private static final JsonReader.Options POINT_NAMES = JsonReader.Options.of("x", "y");

    private JsonReaderUtils() {
    }

    /**
     * Reads a number, or the first number of an array (the rest of the array is skipped).
     */
    static float readFloat(JsonReader reader) throws IOException {
        JsonReader.Token token = reader.peek();
        switch (token) {
            case NUMBER:
                return (float) reader.nextDouble();
            case BEGIN_ARRAY:
                reader.beginArray();
                float value = (float) reader.nextDouble();
                // For [3, 7], 3 is returned and 7 is skipped, so the reader ends past the array.
                while (reader.hasNext()) {
                    reader.skipValue();
                }
                reader.endArray();
                return value;
            default:
                throw new IllegalArgumentException("Unknown value for token of type " + token);
        }
    }

    /**
     * Reads a point written as two bare numbers, as an array [x, y, ...] or as an object {"x", "y"},
     * and multiplies both coordinates by scale.
     */
    static PointF jsonToPoint(JsonReader reader, float scale) throws IOException {
        JsonReader.Token token = reader.peek();
        float x = 0f;
        float y = 0f;
        switch (token) {
            // Here the caller has already opened the array, for example [10, 20]. Both numbers are
            // read and the rest is skipped up to the end, and the caller then closes the array.
            case NUMBER:
                x = (float) reader.nextDouble();
                y = (float) reader.nextDouble();
                while (reader.hasNext()) {
                    reader.skipValue();
                }
                break;
            case BEGIN_ARRAY:
                reader.beginArray();
                x = (float) reader.nextDouble();
                y = (float) reader.nextDouble();
                // For [10, 20, 0], the third value is skipped before the array is closed.
                while (reader.peek() != JsonReader.Token.END_ARRAY) {
                    reader.skipValue();
                }
                reader.endArray();
                break;
            case BEGIN_OBJECT:
                reader.beginObject();
                while (reader.hasNext()) {
                    // Names other than x and y are skipped along with their values; a missing key
                    // leaves its coordinate at 0.
                    switch (reader.selectName(POINT_NAMES)) {
                        case 0:
                            x = readFloat(reader);
                            break;
                        case 1:
                            y = readFloat(reader);
                            break;
                        default:
                            reader.skipName();
                            reader.skipValue();
                    }
                }
                reader.endObject();
                break;
            default:
                throw new IllegalArgumentException("Unknown point starts with " + token);
        }
        // {"x": 2, "y": 3} with a scale of 1.5 gives (3, 4.5).
        return new PointF(x * scale, y * scale);
    }
}
