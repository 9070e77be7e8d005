package unnamed;

import android.graphics.PointF;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

public class PointFParser2 implements Parser<PointF> {

  public static final PointFParser2 INSTANCE = new PointFParser2();

  private PointFParser2() {}

  @Override
  public PointF parse(JsonReader reader, float scale) throws IOException {
    JsonReader.Token token = reader.peek();
    // Arrays and objects are both parsed by JsonReaderUtils.jsonToPoint.
    if (token == JsonReader.Token.BEGIN_ARRAY) {
      return JsonReaderUtils.jsonToPoint(reader, scale);
    } else if (token == JsonReader.Token.BEGIN_OBJECT) {
      return JsonReaderUtils.jsonToPoint(reader, scale);
    } else if (token == JsonReader.Token.NUMBER) {
      // A bare number is read as x followed by y, both multiplied by scale. Further values are
      // consumed with skipValue() until hasNext() is false.
      PointF point = new PointF(((float) reader.nextDouble() * scale), ((float) reader.nextDouble() * scale));
      while (reader.hasNext()) {
        reader.skipValue();
      }
      return point;
    } else {
      throw new IllegalArgumentException(
          "Cannot convert json to point. Next token is " + token);
    }
  }
}
