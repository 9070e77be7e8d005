/*
 * Gson adapter that always reads a non-null String and writes null as JSON null.
 */
package unnamed;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class NullToEmptyStringAdapter extends TypeAdapter<String> {

    @Override
    public String read(JsonReader in) {
        String value = "";
        try {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                value = "";
            } else if (in.peek() != JsonToken.STRING && in.peek() != JsonToken.NUMBER) {
                in.skipValue();
                value = "";
            } else {
                // A number comes back as its text, so 12 gives "12".
                value = in.nextString();
                if (value.equals("null"))
                    value = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            value = "";
        }
        return value;
    }

    @Override
    public void write(JsonWriter out, String value) throws IOException {
        if (value == null) {
            // A value written here as null is read back as an empty string.
            out.nullValue();
        } else {
            out.value(value);
        }
    }

}
