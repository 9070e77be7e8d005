package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

/**
 * Reads one animation value of type V from the reader, multiplying lengths by scale.
 */
public interface Parser<V> {
    V parse(JsonReader reader, float scale) throws IOException;
}
