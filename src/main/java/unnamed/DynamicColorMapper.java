/*
 * Raw Function adapter that casts its input to DynamicScheme and returns MaterialDynamicColors.h0
 * applied to the stored colors and that scheme.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.function.Function;

public final class DynamicColorMapper implements Function {
    public final MaterialDynamicColors materialColors;

    public DynamicColorMapper(MaterialDynamicColors materialColors) {
        this.materialColors = materialColors;
    }

    /**
     * Delegates to the interface default.
     */
    public Function andThen(Function function) {
        return Function.super.andThen(function);
    }

    @Override
    public final Object apply(Object scheme) {
        // Input that is not a DynamicScheme throws ClassCastException.
        return MaterialDynamicColors.h0(materialColors, (DynamicScheme) scheme);
    }

    public Function compose(Function function) {
        return Function.super.compose(function);
    }
}
