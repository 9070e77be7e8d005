/*
 * Stateless singleton that parses a Lottie JSON point into a PointF scaled by scale, delegating to
 * JsonReaderUtils.jsonToPoint.
 */
package unnamed;

import android.graphics.PointF;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

public class PointFParser3 implements Parser<PointF> {
    public static final PointFParser3 INSTANCE = new PointFParser3();

    private PointFParser3() {
    }

    @Override
    public PointF parse(JsonReader reader, float scale) throws IOException {
        return JsonReaderUtils.jsonToPoint(reader, scale);
    }
}
