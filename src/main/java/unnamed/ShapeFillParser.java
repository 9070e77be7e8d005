/*
 * Builds a ShapeFill from the fields of one Lottie shape object, read in a single streaming pass.
 * Keys are matched by their position in NAMES, known values are parsed, and other keys are
 * skipped. After the loop a missing opacity gets a constant default, and the integer fill rule is
 * mapped to an Android Path.FillType before the ShapeFill is built.
 */
package unnamed;

import com.airbnb.lottie.value.Keyframe;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.model.animatable.AnimatableColorValue;
import com.airbnb.lottie.model.animatable.AnimatableIntegerValue;
import android.graphics.Path;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;
import java.util.Collections;

class ShapeFillParser {
    /**
     * Order matters: selectName returns the position in this list, and the switch cases 0 to 5
     * depend on it.
     */
    private static final JsonReader.Options NAMES = JsonReader.Options.of("nm", "c", "o", "fillEnabled", "r", "hd");

    private ShapeFillParser() {
    }

    /**
     * The reader must already be inside the object, because the loop only walks its remaining
     * fields and nothing here opens or closes it, so the caller handles the braces.
     */
    static ShapeFill parse(JsonReader reader, LottieComposition composition) throws IOException {
        String name = null;
        // Stays null when the "c" key is missing, and unlike opacity it gets no default.
        AnimatableColorValue color = null;
        AnimatableIntegerValue opacity = null;
        boolean fillEnabled = false;
        boolean hidden = false;
        // Starts at 1, so a missing "r" key yields WINDING.
        int fillTypeInt = 1;

        while(reader.hasNext()) {
            int nameIndex = reader.selectName(NAMES);
            switch (nameIndex) {
                case 0:
                    name = reader.nextString();
                    break;
                case 1:
                    color = AnimatableValueParser.parseColor(reader, composition);
                    break;
                case 2:
                    opacity = AnimatableValueParser.parseInteger(reader, composition);
                    break;
                case 3:
                    fillEnabled = reader.nextBoolean();
                    break;
                case 4:
                    fillTypeInt = reader.nextInt();
                    break;
                case 5:
                    hidden = reader.nextBoolean();
                    break;
                default:
                    // Unknown keys are consumed as a name plus its value so the reader stays
                    // aligned for the next hasNext.
                    reader.skipName();
                    reader.skipValue();
            }
        }

        // Missing opacity means fully opaque.
        if (opacity == null) {
            opacity = new AnimatableIntegerValue(Collections.singletonList(new Keyframe<>(100)));
        }

        Path.FillType fillType;
        // Only 1 maps to WINDING, and any other value, such as 0 or 2, gives EVEN_ODD.
        if (fillTypeInt == 1) {
            fillType = Path.FillType.WINDING;
        } else {
            fillType = Path.FillType.EVEN_ODD;
        }

        return new ShapeFill(name, fillEnabled, fillType, color, opacity, hidden);
    }
}
