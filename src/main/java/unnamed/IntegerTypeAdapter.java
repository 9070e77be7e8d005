/*
 * A Gson adapter that reads integers leniently from an element's string form and writes them back
 * as plain JSON numbers.
 */
package unnamed;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class IntegerTypeAdapter implements JsonSerializer<Integer>, JsonDeserializer<Integer> {

	@Override
	public Integer deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) {
		try {
			// Because it uses getAsString, a quoted "42" is read as well as 42. Exceptions, such
			// as getAsString on a JSON object, are caught and give -1, the same default passed to
			// NumberParser.
			return NumberParser.parseIntOrDefault(jsonElement.getAsString(), -1);
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}

	}

	@Override
	public JsonElement serialize(Integer src, Type typeOfSrc, JsonSerializationContext context) {
		return new JsonPrimitive(src);
	}
}
