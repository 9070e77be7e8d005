/*
 * A stateless singleton that reads one float and multiplies it by the caller's scale. For example,
 * 2.5 with scale 2 gives 5.0.
 */
package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

public class FloatParser implements Parser<Float> {
  public static final FloatParser INSTANCE = new FloatParser();

  private FloatParser() {}

  @Override
  public Float parse(JsonReader reader, float scale) throws IOException {
    return JsonReaderUtils.readFloat(reader) * scale;
  }
}
