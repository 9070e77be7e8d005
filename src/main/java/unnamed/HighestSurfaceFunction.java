/*
 * Wraps MaterialDynamicColors.highestSurface as a raw java.util.function.Function, so that it can
 * be stored or chained where a scheme-to-color mapper is expected; andThen and compose only
 * forward to the interface defaults.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.function.Function;

public final class HighestSurfaceFunction
    implements Function
{
    public final MaterialDynamicColors materialColors;
    
    public HighestSurfaceFunction(final MaterialDynamicColors materialColors) {
        this.materialColors = materialColors;
    }

    public Function andThen(Function function) {
        return Function.super.andThen(function);
    }
    
    @Override
    public final Object apply(final Object o) {
        // The input must be a DynamicScheme; any other type throws ClassCastException.
        return this.materialColors.highestSurface((DynamicScheme)o);
    }

    public Function compose(Function function) {
        return Function.super.compose(function);
    }
}
