/*
 * Reads one font JSON object into a Font by matching each key against a fixed option list and
 * skipping unknown keys. The reader must sit at the object's opening brace, and it is left just
 * past the closing brace.
 */
package unnamed;

import com.airbnb.lottie.model.Font;
import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

class FontParser {

    /**
     * The order here sets the index selectName returns, so cases 0 to 3 depend on it: family,
     * name, style, ascent.
     */
    private static final JsonReader.Options FIELD_NAMES = JsonReader.Options.of(
            "fFamily",
            "fName",
            "fStyle",
            "ascent"
    );

    private FontParser() {
    }

    static Font parse(JsonReader reader) throws IOException {
        reader.beginObject();

        String family = null;
        String name = null;
        String style = null;
        // Keys absent from the JSON leave the strings null and the ascent at 0.
        float ascent = 0f;
        while (reader.hasNext()) {
            switch (reader.selectName(FIELD_NAMES)) {
                case 0:
                    family = reader.nextString();
                    break;
                case 1:
                    name = reader.nextString();
                    break;
                case 2:
                    style = reader.nextString();
                    break;
                case 3:
                    ascent = (float) reader.nextDouble();
                    break;
                default:
                    // An unmatched key is skipped together with its value, which keeps the reader
                    // aligned on the next name.
                    reader.skipName();
                    reader.skipValue();
            }
        }

        reader.endObject();

        return new Font(family, name, style, ascent);
    }
}
