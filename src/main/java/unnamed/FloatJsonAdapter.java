/*
 * Gson adapter for Float that reads any value through its string form and writes it back as a JSON
 * number.
 */
package unnamed;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class FloatJsonAdapter implements JsonSerializer<Float>, JsonDeserializer<Float> {

    @Override
    public Float deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        try {
            // Parsing the string form means both 1.5 and "1.5" are accepted; 0.0 is the fallback
            // handed to MathUtil.
            return MathUtil.parseFloat(json.getAsString(), 0.0F);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any thrown error, such as getAsString on an object or array, is printed and gives 0.
        return 0.f;
    }

    @Override
    public JsonElement serialize(Float src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src);
    }
}
