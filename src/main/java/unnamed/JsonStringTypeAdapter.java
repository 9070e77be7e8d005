/*
 * Gson adapter that keeps a JSON value as raw JSON text: writing emits the string as literal JSON,
 * and reading parses any value and returns its JSON text, or "" after a failure.
 */
package unnamed;

import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

public class JsonStringTypeAdapter extends TypeAdapter<String> {

    @Override
    public void write(JsonWriter out, String value) {
        try {
            out.jsonValue(value);
        } catch (Exception e) {
           e.printStackTrace();
        }
    }

    @Override
    public String read(JsonReader in) {
        try {
           return new JsonParser().parse(in).toString();
        } catch (Exception e) {
          e.printStackTrace();
        }
        return "";
    }
}
