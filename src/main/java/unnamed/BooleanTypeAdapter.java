/*
 * Converts JSON boolean, null, number and string tokens to a Boolean for Gson, choosing the branch
 * from the peeked token before consuming it, and writes Booleans back as JSON booleans or nulls.
 */
package unnamed;

import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class BooleanTypeAdapter extends TypeAdapter<Boolean> {
   @Override
   public Boolean read(JsonReader reader) throws IOException {
      JsonToken peek = reader.peek();
      boolean trueValue = true;
      switch (peek) {
         case BOOLEAN:
            return reader.nextBoolean();
         case NULL:
            // Consuming the null token leaves the reader positioned on the next value.
            reader.nextNull();
            return null;
         // nextInt accepts only whole numbers in int range, so 2 reads as true while 1.5 throws.
         case NUMBER:
            // any non-zero number counts as true
            return reader.nextInt() == 0 ? false : trueValue;
         case STRING:
            return NumberParser.parseBoolean(reader.nextString(), false);
         default:
            throw new JsonParseException("Expected BOOLEAN or NUMBER but was " + peek);
      }
   }

   @Override
   public void write(JsonWriter writer, Boolean value) throws IOException {
      if (value == null) {
         writer.nullValue();
      } else {
         writer.value(value);
      }
   }
}
